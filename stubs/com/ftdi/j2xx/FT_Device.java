// Stand-in for FTDI's D2XX device handle (com.ftdi.j2xx, not served by any registry): keeps its settings, has no hardware behind it.
package com.ftdi.j2xx;

public class FT_Device {
    private final D2xxManager.FtDeviceInfoListNode info;
    private boolean open = true;
    private byte bitMode, bitModeMask, dataBits, stopBits, parity, latencyTimer, xon, xoff;
    private int baudRate;
    private short flowControl;
    private boolean inTaskStopped;

    FT_Device(D2xxManager.FtDeviceInfoListNode info) {
        this.info = info;
    }

    public synchronized boolean isOpen() { return open; }
    public synchronized void close() { open = false; }

    public synchronized boolean setBitMode(byte mask, byte mode) {
        if (!open) return false;
        bitModeMask = mask;
        bitMode = mode;
        return true;
    }

    public synchronized boolean setBaudRate(int baudRate) {
        if (!open) return false;
        this.baudRate = baudRate;
        return true;
    }

    public synchronized boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        if (!open) return false;
        this.flowControl = flowControl;
        this.xon = xon;
        this.xoff = xoff;
        return true;
    }

    public synchronized boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        if (!open) return false;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
        return true;
    }

    public synchronized boolean setLatencyTimer(byte latency) {
        if (!open) return false;
        latencyTimer = latency;
        return true;
    }

    /** Empties the receive/transmit buffers; there is nothing buffered. */
    public synchronized boolean purge(byte flags) { return open; }
    public synchronized void stopInTask() { inTaskStopped = true; }
    public synchronized void restartInTask() { inTaskStopped = false; }

    /** Bytes waiting to be read: none arrive without hardware. */
    public synchronized int getQueueStatus() { return 0; }

    /** Waits up to waitMillis for data; none arrives, so 0 bytes are read (-1 when closed). */
    public int read(byte[] data, int length, long waitMillis) {
        if (!isOpen()) return -1;
        if (waitMillis > 0) {
            try {
                Thread.sleep(waitMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return 0;
    }

    /** Writes to the device; with no hardware behind it, nothing is written when closed. */
    public synchronized int write(byte[] data) {
        if (!open || data == null) return -1;
        return data.length;
    }

    @Override
    public String toString() {
        return "FT_Device[" + (info == null ? "?" : info.serialNumber) + ", open=" + open + ", baud=" + baudRate + "]";
    }
}
