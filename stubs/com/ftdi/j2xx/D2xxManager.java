// Stand-in for FTDI's D2XX driver manager (com.ftdi.j2xx, not served by any registry): a host with no FTDI device attached.
package com.ftdi.j2xx;

import android.content.Context;

public class D2xxManager {
    private static D2xxManager instance;
    private FtDeviceInfoListNode[] lastList = new FtDeviceInfoListNode[0];

    /** Thrown when the driver cannot be loaded. */
    public static class D2xxException extends Exception {
        public D2xxException() {
            super();
        }

        public D2xxException(String message) {
            super(message);
        }
    }

    /** One entry of the driver's device list. */
    public static class FtDeviceInfoListNode {
        public int flags;
        public String serialNumber;
        public String description;
        public int id;
        public int location;
        public int type;
    }

    private D2xxManager() {
    }

    public static synchronized D2xxManager getInstance(Context context) throws D2xxException {
        if (context == null) {
            throw new D2xxException("D2xxManager needs a context");
        }
        if (instance == null) {
            instance = new D2xxManager();
        }
        return instance;
    }

    /** Rebuilds the device list; no FTDI device is ever attached here, so it is empty. */
    public synchronized int createDeviceInfoList(Context context) {
        lastList = new FtDeviceInfoListNode[0];
        return lastList.length;
    }

    /** Copies up to numDevs entries of the last list built into deviceList; returns how many. */
    public synchronized int getDeviceInfoList(int numDevs, FtDeviceInfoListNode[] deviceList) {
        int n = Math.min(Math.min(numDevs, lastList.length), deviceList == null ? 0 : deviceList.length);
        System.arraycopy(lastList, 0, deviceList, 0, n);
        return n;
    }

    /** Opens the device with that serial number; none is attached, so this is always null. */
    public synchronized FT_Device openBySerialNumber(Context context, String serialNumber) {
        for (FtDeviceInfoListNode node : lastList) {
            if (node.serialNumber != null && node.serialNumber.equals(serialNumber)) {
                return new FT_Device(node);
            }
        }
        return null;
    }
}
