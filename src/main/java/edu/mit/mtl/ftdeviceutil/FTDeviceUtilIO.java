/*
 * Wraps an FTDI FT_Device so a consumer can write bytes directly and pull received bytes as blocks
 * produced by a background reader thread. open purges the device buffers, creates two queues and
 * starts the reader. Each readBlock posts its timeout to a request queue, the reader does one
 * device read per request, and the reader puts the bytes on a data queue that readBlock takes
 * from. close, or any exception in the reader, ends the thread and clears the queues, so isOpened
 * turns false and later reads throw.
 */
package edu.mit.mtl.ftdeviceutil;

import android.util.Log;

import com.ftdi.j2xx.FT_Device;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FTDeviceUtilIO
{
	private static String LOG_TAG = "FTDeviceutilIO";
	private final FT_Device ftDev;
	/**
	 * Filled only by the reader thread, one block per request taken from
	 * consumerWaitingToReadQueue; a zero-length block means nothing was read.
	 */
	private BlockingQueue<byte[]> readingQueue;
	/**
	 * Each entry is one pending read's timeout in milliseconds; -1 tells the reader to stop.
	 */
	private BlockingQueue<Long> consumerWaitingToReadQueue;
	/**
	 * Minimum milliseconds from the end of one read to the start of the next; 0 or less turns
	 * pacing off.
	 */
	private long timeBetweenReads;
	private Thread readerThread;
	
	//the minimum amount of data to read. This value will ensure bigger packets are read
	private int minBufferReadSize = 1; 

	public FTDeviceUtilIO()
	{
		this(null, 0, 1);
	}	
	
	public FTDeviceUtilIO(final FT_Device ftDev)
	{
		this(ftDev, 0, 1);
	}
	
	public FTDeviceUtilIO(final FT_Device ftDev, final int minBufferReadSize)
	{
		this(ftDev, 0, minBufferReadSize);
	}
	
	public FTDeviceUtilIO(final long timeBetweenReads)
	{
		this(null, timeBetweenReads, 1);
	}
	
	public FTDeviceUtilIO(final FT_Device ftDev, final long timeBetweenReads, final int minBufferReadSize)
	{
		this.ftDev = ftDev;
		this.timeBetweenReads = timeBetweenReads;
		this.minBufferReadSize = minBufferReadSize;
	}
	
	public long getTimeBetweenReads() 
	{
		return timeBetweenReads;
	}

	public void setTimeBetweenReads(long timeBetweenReads) 
	{
		this.timeBetweenReads = timeBetweenReads;
	}

	public boolean open() throws IOException
	{
		// Calling open again while open does not restart the reader or purge again.
		if(isOpened())
		{
			return false;
		}
		// Runs before the queues exist, so a null or closed device throws and leaves this object
		// unopened.
		purgeChannels(ftDev);
		readingQueue = new LinkedBlockingQueue<byte[]>();
		consumerWaitingToReadQueue = new LinkedBlockingQueue<Long>();
		
		readerThread = new FTReaderThread(readingQueue, consumerWaitingToReadQueue);
		readerThread.start();
		return true;
	}
	
	public static void purgeChannels(FT_Device ftDev) throws IOException
	{
		if(ftDev == null || !ftDev.isOpen())
		{
			throw new IOException("ftDevice is not accessible: " + ftDev);
		}
		ftDev.stopInTask();
		// purge both the RX and TX buffers
		ftDev.purge((byte) 3);
		ftDev.restartInTask();
	}
	
	public boolean isOpened()
	{
		// Open means a device is set and the queues exist; close and reader failure both clear the
		// queues.
		return ftDev != null && readingQueue != null;
	}
	
	public boolean close()
	{
		if(isOpened())
		{
			// The overridden interrupt also queues a stop request and an empty block, so a blocked
			// readBlock returns.
			readerThread.interrupt();
			ftDev.purge((byte) 3);
			readingQueue = null;
			consumerWaitingToReadQueue = null;
			return true;
		}
		return false;
	}

	
	public int writeBlock(byte[] data) throws IOException
	{
		if(!isOpened())
		{
			throw new IOException("FTDeviceUtilReader not opened yet! Can't Write.");
		}
		
		return ftDev.write(data);
	}
	
	/**
	 * Skips the open check, so this works before open, and returns 0 when no device is set.
	 */
	public int putInWriteChannel(byte[] data) {
		if(ftDev != null) {
			return ftDev.write(data);
		}
		return 0;
	}
	
	
	public byte[] readBlock() throws InterruptedException, IOException
	{
		return readBlock(Long.MAX_VALUE);
	}
	
	public byte[] readBlock(long timeoutMillis) throws InterruptedException, IOException
	{
			// Local copies keep a concurrent close from nulling the queues between the check and
			// their use.
			final BlockingQueue<byte[]> readQueue = readingQueue;
			final BlockingQueue<Long> waitQueue = consumerWaitingToReadQueue;
			if(!isOpened() || readQueue == null || waitQueue == null)
			{
				throw new IOException("FTDeviceUtilReader not opened yet! Can't Read.");
			}
			
			// Each call adds exactly one request, so readBlock() with Long.MAX_VALUE waits until
			// the reader answers that request.
			waitQueue.add(timeoutMillis);
			return readQueue.take();
	}
	
	/** This class is responsible for reading the Data from the FT Device when the consumer is hungry **/
	private class FTReaderThread extends Thread {
		private BlockingQueue<byte[]> mreadingQueue;
		private BlockingQueue<Long> mconsumerWaitingToReadQueue;
		
		public FTReaderThread(BlockingQueue<byte[]> readingQueue,
					BlockingQueue<Long> consumerWaitingToReadQueue) {
			mreadingQueue = readingQueue;
			mconsumerWaitingToReadQueue = consumerWaitingToReadQueue;
		}
		
		public void interrupt() {
			// A -1 stops the loop at its next take, and the empty block releases any waiting
			// consumer before the thread is interrupted.
			mconsumerWaitingToReadQueue.add(-1L);
			mreadingQueue.add(new byte[0]);
			super.interrupt();
		}
		
		public void run() {
			try {
			long nextReadTime = System.currentTimeMillis() + timeBetweenReads;
			long waitTime = 0L;
			while((waitTime = mconsumerWaitingToReadQueue.take()) > -1) {
				long methodStartTime = System.currentTimeMillis();
				int lastRead = 0;
				
				//wait for the correct time to read the next block
				if(timeBetweenReads > 0) {
					// With timeBetweenReads 100, a read that ended at 1000 and a request at 1030
					// give a 70 ms sleep; a request at 1150 gives none.
					Thread.sleep(Math.max(0, nextReadTime - System.currentTimeMillis()));
				}
				
				if(ftDev == null || !ftDev.isOpen()) {
					Log.w(LOG_TAG, "Device closed or null: ftdev["+ftDev+"]"+(ftDev != null ? "ftDev.isOpen()=false":""));
					mreadingQueue.put(new byte[0]);
					continue;
				}
				int number_bytes_to_read = ftDev.getQueueStatus();
				
				// Asks for at least minBufferReadSize bytes even when nothing is queued: with 0
				// queued and a minimum of 64, a 64-byte read is requested.
				number_bytes_to_read = Math.max(minBufferReadSize, number_bytes_to_read); 
				byte [] rx_read_data_back = new byte[number_bytes_to_read];
				
				lastRead = ftDev.read(rx_read_data_back, number_bytes_to_read, waitTime);
				// Bytes read are always delivered, trimmed to the count read; a read that yields
				// nothing gives the caller a zero-length block.
				if(lastRead > 0) {
					mreadingQueue.add(Arrays.copyOf(rx_read_data_back, lastRead));
					if(timeBetweenReads > 0) {
						nextReadTime = System.currentTimeMillis() + timeBetweenReads;
					} 
				} else {
					mreadingQueue.add("".getBytes());
					if(timeBetweenReads > 0) {
						nextReadTime = System.currentTimeMillis() + timeBetweenReads;
					} 
				}
			}
			} catch (Exception e) {
				Log.w(LOG_TAG, "Reading interrupted");
				// The reader is gone: a waiting consumer wakes with an empty block, and isOpened
				// turns false unless close or a newer open has replaced the queues already.
				mreadingQueue.add(new byte[0]);
				// Clears the fields only if they still belong to this reader, so a newer open's
				// queues are left alone.
				if (readingQueue == mreadingQueue) {
					readingQueue = null;
					consumerWaitingToReadQueue = null;
				}
			} 
			
		}
	}
	
	/**
	 * Returns the exception's printed stack trace as a single string.
	 */
	static String stackFrameToString(Exception e )
	{
		 
	  final Writer result = new StringWriter();
	  final PrintWriter printWriter = new PrintWriter(result);
	  e.printStackTrace(printWriter);
	
	  return result.toString();  // stack trace as a string
	
	}


	
	
}
