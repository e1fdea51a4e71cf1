package edu.mit.mtl.ftdeviceutil;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * <code>FTDeviceUtil</code> is a wrapper that makes easy the communication
 * between an {@link Activity} running on an Android Device and a U232C or
 * similar device using the FT Chipset (FTDI).
 * 
 * Several methods are called automatically w/o interfering with the behavior of
 * an {@link Activity}. As a result this class installs a
 * {@link BroadcastReceiver} that listens for:
 * <li><code>android.hardware.usb.action.USB_DEVICE_ATTACHED</code> a device has
 * been attached.</li>
 * <li><code>android.hardware.usb.action.USB_DEVICE_DETACHED</code> a device has
 * been detached.</li>
 * <li><code>com.android.example.USB_PERMISSION</code> permission to access a
 * device has been granted.</li>
 * 
 * Due to the nature of Android, the {@link Activity} instantiating an object of
 * this type, needs to forward the events:<br/>
 * <code>onCreate()</code>{@link #FTDeviceUtil_OnCreate(Activity)}<br/>
 * <code>onStart()</code>{@link #FTDeviceUtil_OnStart(android.content.Context)}<br/>
 * <code>onStop()</code>{@link #FTDeviceUtil_OnStop()}<br/>
 * <code>onDestroy()</code>{@link #FTDeviceUtil_OnDestroy(Activity)}<br/>
 * 
 * Failure to do so, <b>WILL</b> cause undesired behavior.<br/>
 * 
 * Concerning the possibility to connect & disconnect the USB device while an
 * {@link Activity} is running:<br/>
 * The method {@link FTDeviceUtil#FTDeviceUtil_OnStart(Context)} will detect if a
 * device is plugged at start (or reconnection) and based on the configuration,
 * it will call itself {@link #openIO()} and the onFTDeviceIoOpened
 * callback will be called.
 * 
 * On Activities having {android:configChanges="keyboard|orientation"} in the
 * AndroidManifest.xml, onStop(), onStart(), onDestroy(), onCreate() should be
 * called right before/after Activity#onConfigurationChanged(Configuration)
 * 
 */
public class FTDeviceUtil
{
	private static final String									LOG_TAG	=
																		"FTDeviceUtil";
	public static final double									VERSION_NUM=1.6;
	/**
	 * A static list of all D2XX capable devices connected to Android.
	 */
	private static ConcurrentSkipListSet<String>	DEVICES			=
																		new ConcurrentSkipListSet<String>();

	/**
	 * The action identifier that listens to permission enabled on USB
	 * devices.
	 */
	private static final String									ACTION_USB_PERMISSION	=
																				"com.android.example.USB_PERMISSION";

	private final FTDeviceUtilConfig							config;

	/**
	 * The {@link FT_Device}
	 */
	private FT_Device											ftDev			=
																		null;

	/**
	 * The USB {@link BroadcastReceiver} to listen for USB actions.
	 * 
	 * @see FTDeviceUtil#createFTDeviceUtilBroadcastReceiver() for more info.
	 */
	private final BroadcastReceiver								mUsbBroadcastReceiver;

	/**
	 * Callbacks shared by all {@link FTDeviceUtil} instances.
	 */
	private static FTCallback									OnAnyFTDeviceAttached, OnAnyFTDeviceDettached;
	/**
	 * Per-instance callbacks, run through FTCallback.runFTCallBack. Most receive the serial
	 * number; onFTDeviceOpenedFailed receives the Status first.
	 */
	private FTCallback											onFTDeviceAttached, // per device
																onFTDeviceOpened, // Opened for D2XX
																onFTDeviceIoOpened, // Opened for IO
																onFTDeviceDetached, // Detached
																onFTDeviceConfigured, // configure() called
																onFTDeviceReConfigured, // configure() called on same config
																onFTDeviceClosed, // device closed
																onFTDeviceIoClosed, // Io closed
																onFTDeviceOpenedFailed, // Failure when opening Device
																onFTDeviceIoReOpened, // Io re-opened
																onFTDeviceIoReClosed, // Io re-closed
																onFTDeviceReOpened;

	/**
	 * Used to make sure the device hasn't being re configured with the same
	 * parameters
	 */
	private FTDeviceUtilConfig									oldParams		=
																		null;

	/**
	 * The USB {@link UsbManager}. Used to find which devices are attached.
	 */
	private final UsbManager									mUsbManager;

	/**
	 * True if the FTDevice defers to the user of this class to decide which
	 * device it will open when plugged to an {@link Activity}.
	 * 
	 * If true, the behavior of the {@link FTDeviceUtil} will be the following:
	 * <p>
	 * {@link FTDeviceUtil#FTDeviceUtil_OnCreate(Activity)} will initialize the
	 * {@link BroadcastReceiver} needed to detect attachment events from Android
	 * and grab {@link UsbDevice} permission.
	 * </p>
	 * <p>
	 * {@link FTDeviceUtil#FTDeviceUtil_OnStart(Context)} will inspect all the
	 * connected {@link UsbDevice} devices, which serial number's correspond to
	 * a FTDevice and will try to interact with the first device that's free. If
	 * so configured, it will then call {@link FTDeviceUtil#openIO()}.
	 * </p>
	 * If false, the behavior will be the opposite.
	 * 
	 * <br/>
	 * 
	 */
	private boolean												isGenericFTDeviceUtil;

	/**
	 * As the name suggests. Stands between the I/O and the rest of the class.
	 * Picks receptacles and pipes and all the trivialities you'd prefer to hide
	 * as household hygiene:D
	 */
	private FTDeviceUtilIO										io					=
																		new FTDeviceUtilIO();

	/**
	 * Unless configure is used, this constructor just instantiates an object.
	 * Use FTDeviceUtil_OnStart/onStop to start using these.
	 * 
	 * @see FTDeviceUtil#FTDeviceUtil_OnStart(Context)
	 * @see FTDeviceUtil#FTDeviceUtil_OnStop()
	 * @param context The context to create the D2XX Manager
	 * @throws D2xxManager.D2xxException Exception occurs if the D2XX Driver
	 *             could not be loaded.
	 * @param config the {@link FTDeviceUtilConfig}
	 */
	private FTDeviceUtil(Context context, FTDeviceUtilConfig config)
			throws D2xxManager.D2xxException
	{
		// init pointers
		ftD2xxManager = D2xxManager.getInstance(context);
		this.config=config;
		// An empty serial number selects generic mode, where any free device is accepted. A null
		// serial number throws here.
		isGenericFTDeviceUtil=config.deviceSerialNumber.equals("");
		mUsbManager=(UsbManager)context.getSystemService(Context.USB_SERVICE);
		mUsbBroadcastReceiver=createFTDeviceUtilBroadcastReceiver();
		Log.i(LOG_TAG, "New FTDeviceUtil Object instantiated:"
				+ this.toString());
	}

	/**
	 * On creation, this guarantees the {@link FTDeviceUtil} object, its
	 * {@link BroadcastReceiver} is subscribed to listen to system events
	 * related to USB devices. Additionally it requests for this application
	 * permission to access all USB devices attached to Android.<br/>
	 * 
	 * @param activity The <code>this</code> of your activity. For the moment,
	 *            exclusively for receiving USB events.
	 */
	public void FTDeviceUtil_OnCreate(Activity activity)
	{
		Log.v(LOG_TAG, "FTDevice_OnCreate Called on:" + this.toString());
		final IntentFilter filter=new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(ACTION_USB_PERMISSION);
		// The priority only matters for ordered broadcasts among receivers of the same action.
		filter.setPriority(500);
		// The receiver is registered before permissions are requested, so the
		// ACTION_USB_PERMISSION broadcasts from the request below are received.
		activity.registerReceiver(this.mUsbBroadcastReceiver, filter);
		getPermissionForAllUsbDevices(activity);
	}

	/**
	 * Initializes the internal state of the FTDevice. Also opens the device
	 * and, if so configured, its I/O.
	 * 
	 * @param context The context needed to perform device discovery & reading of
	 *            settings.
	 * @return the result of opening the device, one of {@link Status}.
	 * @see FTDeviceUtil#checkUSBDeviceStillConnected(Context)
	 * @see FTDeviceUtil#getFT_Device()
	 */
	public synchronized FTDeviceUtil.Status FTDeviceUtil_OnStart(Context context)
	{
		Log.v(LOG_TAG, "FTDeviceUtil_OnStart Called on:" + this.toString());
		updateDEVICES(context);
		try
		{
			// Whether IO opens at start is decided by the builder's openIoOnDeviceAttached, not by
			// open() or openNoIO().
			return _open(context, config.openIoOnDeviceAttached);
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// An IOException from building the IO layer is reported as UNABLE_TO_OPEN_DEVICE,
			// although the device itself may already be open at this point.
			return FTDeviceUtil.Status.UNABLE_TO_OPEN_DEVICE;
		}
	}

	/**
	 * Safely stops the FTDevice. Interrupting all IO operations & closing the
	 * connection to the D2XX driver.
	 * 
	 */
	public synchronized void FTDeviceUtil_OnStop()
	{
		Log.v(LOG_TAG, "FTDeviceUtil_OnStop Called on: \n" + this.toString());
		this.close();
	}

	/**
	 * Unregisters the {@link FTDeviceUtil#mUsbBroadcastReceiver} so that it no
	 * longer listens to system broadcasts.
	 * 
	 * @param activity The activity to unregister the receiver to.
	 */
	public void FTDeviceUtil_OnDestroy(Activity activity)
	{
		Log.v(LOG_TAG, "FTDevice_OnDestroy Called on:" + this.toString());
		// Android throws IllegalArgumentException when the receiver is not registered with this
		// activity. OnCreate and OnDestroy must therefore be paired on the same activity.
		activity.unregisterReceiver(this.mUsbBroadcastReceiver);
	}

	/**
	 * Sets up the FTD2XX chip's IO configuration. Subsequent calls to this
	 * method, don't trigger the onFTDeviceConfigured Callback unless the
	 * configuration is different than before.
	 * 
	 * @return True if configuration was successful.
	 * @see FTDeviceUtil#setOnFTDeviceConfigured(FTCallback)
	 * @see FTDeviceUtil#setOnFTDeviceReConfigured(FTCallback)
	 */
	public synchronized boolean configure()
	{
		Log.v(LOG_TAG, "configure called on: " + this.toString());
		// A null or closed handle makes configure() return false, which also stops _open from
		// opening the IO.
		if (ftDev == null || !ftDev.isOpen())
		{
			Log.v(LOG_TAG, "configure(): null or closed");
			return false;
		}
		// The chip settings are pushed on every call, even when the configuration equals the
		// previous one. The setters below only change stored values, and those take effect at the
		// next configure().
		ftDev.setBitMode(config.bitModeMask, config.bitMode);
		ftDev.setBaudRate(config.baudRate);
		ftDev.setFlowControl(config.flowControlSettings,
				config.flowControlSettingsXon, config.flowControlSettingsXoff);
		ftDev.setDataCharacteristics(config.dataBits, config.stopBits,
				config.parity);
		ftDev.setLatencyTimer(config.latencyTimerMillis);
		// Equality is checked against a clone taken at the last new configuration. Changes made
		// through the setters since then make the config differ and count as new.
		if (config.equals(oldParams))
		{
			Log.v(LOG_TAG, "configure(): this was a reconfiguration.");
			// Callbacks receive clones, so a callback changing its argument does not alter the
			// live configuration.
			FTCallback.runFTCallBack(onFTDeviceReConfigured, config.clone());
		}
		else
		{
			Log.v(LOG_TAG, "configure(): this was a new configuration.");
			oldParams=config.clone();
			FTCallback.runFTCallBack(onFTDeviceConfigured, config.clone());
			// On a new configuration both callbacks fire, first Configured, then ReConfigured. On
			// a repeat only ReConfigured fires, so ReConfigured runs on every successful
			// configure().
			FTCallback.runFTCallBack(onFTDeviceReConfigured, config.clone());
		}
		return true;
	}

	/**
	 * Opens the device and its I/O.
	 * 
	 * @param context The context needed to perform device discovery.
	 * @return the result of opening the device, one of {@link Status}.
	 * @throws IOException when I/O objects can not be instantiated.
	 * @see FTDeviceUtil#FTDeviceUtil_OnStart(Context)
	 * @see FTDeviceUtil.Status
	 */
	public Status open(Context context) throws IOException
	{
		return _open(context, true);
	}

	/**
	 * Opens the I/O component of the device.
	 * 
	 * @return true, if openIO was executed.
	 * @throws IOException
	 */
	public boolean openIO() throws IOException
	{
		Log.v(LOG_TAG, "openIO called on: " + this.toString());
		// In advanced mode IO is never opened here and false is returned; the caller works on the
		// handle from getFT_Device() instead.
		if (config.advanced)
		{
			Log.v(LOG_TAG, "Was on advanced mode no openIo execution");
			return false;
		}
		// The callback fires only when io.open() reports true, so opening twice does not notify
		// twice.
		if (io.open())
		{
			Log.v(LOG_TAG, "OpenIo just opened the device io, so calling onFTDeviceIoOpened");
			FTCallback.runFTCallBack(onFTDeviceIoOpened, config.deviceSerialNumber);
			return true;
		}
		else
		{
			Log.v(LOG_TAG, "OpenIo deviceio was already openned. so NOT calling onFTDeviceIoOpened");
		}
		return false;
	}

	/**
	 * Opens the device and leaves its I/O closed.
	 * 
	 * @param context The context needed to perform device discovery.
	 * @return the result of opening the device, one of {@link Status}.
	 * @throws IOException when I/O objects can not be instantiated.
	 * @see FTDeviceUtil#FTDeviceUtil_OnStart(Context)
	 * @see FTDeviceUtil.Status
	 */
	public Status openNoIO(Context context) throws IOException
	{
		return _open(context, false);
	}

	/**
	 * Opens and Prepares everything to open the device. Finds the target D2XX
	 * Compatible device (or the first free one if generic), and then opens it.
	 * 
	 * @see FTDeviceUtil#openNoIO(Context)
	 * @see FTDeviceUtil#open(Context)
	 * @return <code>OK</code> or <code>DEVICE_IN_USE</code>, or
	 *         <code>UNABLE_TO_OPEN_DEVICE</code> depending whether the target
	 *         device can be used.
	 * @throws IOException if DeviceIO objects can not be instantiated.
	 */
	private synchronized Status _open(Context context, boolean openIo)
			throws IOException
	{
		Log.v(LOG_TAG, "open() Called on:" + this.toString());
		if (ftDev != null && ftDev.isOpen())
		{
			Log.v(LOG_TAG, "open() our FTDev was already opened, not triggering onFTDeviceOpened");
			// configure, then open the IO if requested
			if (this.configure() && openIo)
			{
				this.openIO();
			}
			// OK is returned even when configure() fails here, so the status alone does not show
			// whether settings were applied.
			return Status.OK;
		}
		Status status=findAndOpenFTDevice(context);
		Log.v(LOG_TAG, "findAndOpenFTDevice return:" + status.toString());

		if (status == Status.OK)
		{
			Log.v(LOG_TAG, "open() our FTDev was previously closed, triggering onFTDeviceOpened");
			FTCallback.runFTCallBack(onFTDeviceOpened, config.deviceSerialNumber);

			if (this.configure() && openIo)
			{
				this.openIO();
			}
		}
		else
		{
			// Every non-OK status, including DEVICE_NOT_FOUND and NO_FREE_DEVICE, is reported
			// through onFTDeviceOpenedFailed along with the current serial number.
			FTCallback.runFTCallBack(onFTDeviceOpenedFailed, status,
					config.deviceSerialNumber);
		}
		return status;
	}

	/**
	 * Checks it if Input and Output are opened.
	 * 
	 * @return True if IO is opened
	 */
	public boolean iOisOpened()
	{
		return io.isOpened();
	}

	/**
	 * Closes the connection to the D2XX driver.
	 */
	public synchronized void close()
	{
		Log.v(LOG_TAG, "close() Called on: \n" + this.toString());
		if (ftDev != null && ftDev.isOpen())
		{
			Log.v(LOG_TAG, "close() closing Device");
			// IO is closed before the device handle, so the IO layer stops while its handle is
			// still open.
			this.closeIO();
			ftDev.close();
			FTCallback.runFTCallBack(onFTDeviceClosed);
		}
		// The handle is cleared even when it was already closed. doOnAttached and
		// doOnPermissionDone then treat the device as not held.
		ftDev=null;
	}

	/**
	 * Closes the connection to the D2XX driver input and output streams.
	 */
	public void closeIO()
	{
		Log.v(LOG_TAG, "closeIO called on " + this.toString());
		// In advanced mode closeIO does nothing and no IO-closed callback runs, matching openIO
		// which never opens IO there.
		if (config.advanced)
		{
			return;
		}
		if (io.close())
		{
			Log.v(LOG_TAG, "closeIo deviceIO was opened and just got closed, so onFTDeviceIoClosed callback triggered.");
			FTCallback.runFTCallBack(onFTDeviceIoClosed, config.deviceSerialNumber);
		}
		else
		{
			Log.v(LOG_TAG, "closeIo deviceIO was already opened. onFTDeviceIoClosed Callback not triggered.");
		}
	}

	/**
	 * Read a block of data, waiting the default timeout.
	 * 
	 * @return the data read or null if timeout occurred.
	 * @throws InterruptedException In case of interruption on the BlockingQueue
	 * @throws IOException
	 */
	public byte[] readBlock() throws InterruptedException, IOException
	{
		return io.readBlock();
	}

	/**
	 * Read for a block of data.
	 * 
	 * @param timeoutMillis Timeout to read.
	 * @return the data read or null if timeout occurred.
	 * @throws InterruptedException In case of interruption on the BlockingQueue
	 * @throws IOException When the read through the D2xx Driver blocks.
	 */
	public byte[] readBlock(long timeoutMillis) throws InterruptedException, IOException
	{
		return io.readBlock(timeoutMillis);
	}

	/**
	 * Write data to device.
	 * 
	 * @param data The data to write
	 * @return the number of bytes written.
	 * @throws IOException Failed to write due to an exception.
	 */
	public int writeBlock(byte[] data) throws IOException
	{
		return io.writeBlock(data);
	}

	/**
	 * Put data in write channel
	 * 
	 * @param data the data to be written in the write channel.
	 * @return the result reported by the IO layer.
	 */
	public int putInWriteChannel(byte[] data)
	{
		return io.putInWriteChannel(data);
	}

	/* === Helper Methods === */

	/**
	 * True if the FTDevice defers to the user of this class to decide which
	 * device it will open when plugged to an {@link Activity}.
	 * 
	 * If true, the behavior of the {@link FTDeviceUtil} will be the following:
	 * <p>
	 * {@link FTDeviceUtil#FTDeviceUtil_OnCreate(Activity)} will initialize the
	 * {@link BroadcastReceiver} needed to detect attachment events from Android
	 * and grab {@link UsbDevice} permission.
	 * </p>
	 * <p>
	 * {@link FTDeviceUtil#FTDeviceUtil_OnStart(Context)} will inspect all the
	 * connected {@link UsbDevice} devices, which serial number's correspond to
	 * a FTDevice and will try to interact with the first device that's free.
	 * </p>
	 * If false, the behavior will be the opposite.
	 * 
	 * <br/>
	 * 
	 * @return whether any free device is accepted
	 */
	public synchronized boolean isGenericFTDeviceUtil()
	{
		return isGenericFTDeviceUtil;
	}

	/**
	 * Sets whether your setup accepts any serial/USB device that's D2XX
	 * compatible (true), or not (false). Initially true when no serial number
	 * was given.
	 * 
	 * @param isGenericFTDeviceUtil whether any free device is accepted
	 * @see FTDeviceUtil#isGenericFTDeviceUtil()
	 */
	public synchronized void setIsGenericFTDeviceUtil(boolean isGenericFTDeviceUtil)
	{
		// Switching to non-generic mode keeps whatever serial is stored. After a generic search,
		// that is the serial of the device picked.
		this.isGenericFTDeviceUtil=isGenericFTDeviceUtil;
	}

	/**
	 * Purges TX & RX channels
	 * 
	 * @throws IOException If something goes wrong
	 */
	public void purgeChannels() throws IOException
	{
		// Uses the current handle, which is null before the first open and after close().
		FTDeviceUtilIO.purgeChannels(ftDev);
	}

	/**
	 * The UsbDevice was just attached, so a request for permission to access
	 * all USB devices should take place, unless our device is already held.
	 * 
	 * @param context
	 * @param intent
	 */
	private void doOnAttached(Context context, Intent intent)
	{
		Log.v(LOG_TAG, "mUsbDetachBroadcastReceiver::doOnAttached action was a usb ATTACHED event. Asking for permission.");
		synchronized (this)
		{
			// An attach while a handle is held is ignored. Otherwise permission is requested, and
			// the resulting ACTION_USB_PERMISSION broadcast reaches doOnPermissionDone, which
			// opens the device.
			if (ftDev != null)
			{
				Log.v(LOG_TAG, "mUsbDetachBroadcastReceiver::ACTION_USB_DEVICE_ATTACHED Just an extra USB device. Ours is still good.");
				return;
			}
		}
		// Grab permission
		getPermissionForAllUsbDevices(context);
	}

	/**
	 * Tries to figure out whether is the target device the one that was just
	 * detached. If that's the case, {@link FTDeviceUtil#close()} is called.
	 * 
	 * @param context The {@link Context} to check device against.
	 * @param intent
	 */
	private synchronized void doOnDetached(Context context, Intent intent)
	{
		Log.v(LOG_TAG, "doOnDetached called.");
		// The device list is refreshed first, so OnAnyFTDeviceDettached fires even when our own
		// device is still connected.
		updateDEVICES(context);
		if (ftDev != null)
		{
			Status status=checkUSBDeviceStillConnected(context);
			// In generic mode the serial checked is the one picked by the last search, so only the
			// detach of that device closes this object.
			if (status == Status.DEVICE_NOT_FOUND)
			{
				Log.w(LOG_TAG, "doOnDetached: Crap, our device was pulled off!");
				// The handle is closed before onFTDeviceDetached runs, so the callback already
				// sees a closed device, and onFTDeviceClosed has fired first.
				this.close();
				Log.i(LOG_TAG, "doOnDetached: running onFTDeviceDetached");
				FTCallback.runFTCallBack(onFTDeviceDetached,config.deviceSerialNumber);
			}
			else
			{
				Log.v(LOG_TAG, "doOnDetached Our Device is still connected.");
			}
		}
		else
		{
			Log.v(LOG_TAG, "doOnDetached ftDev was null already.");
		}
	}

	/**
	 * Re populates the {@link FTDeviceUtil#DEVICES} field with currently
	 * attached devices & triggers changes on any devices that were newly
	 * attached or dettached.
	 * 
	 * @see FTDeviceUtil#setOnAnyFTDeviceAttached(FTCallback)
	 * @see FTDeviceUtil#setOnAnyFTDeviceDettached(FTCallback)
	 */
	private static D2xxManager.FtDeviceInfoListNode[] updateDEVICES(Context context)
	{
		int numD2XXDevs;
		D2xxManager.FtDeviceInfoListNode[] devices;
		synchronized (DEVICES)
		{
			// The driver's list is rebuilt on every call, so each call reflects the devices
			// present right now, and the returned array is that fresh list.
			numD2XXDevs=ftD2xxManager.createDeviceInfoList(context);
			devices=new D2xxManager.FtDeviceInfoListNode[numD2XXDevs];
			ftD2xxManager.getDeviceInfoList(numD2XXDevs, devices);
			Log.v(LOG_TAG, "updateDEVICES: numD2XXDevs = " + numD2XXDevs);
			// The serials are compared one by one, so a device replaced by another between two
			// calls counts as one detach and one attach. The copy holds the old serials; removing
			// every reported serial leaves exactly the ones that vanished.
			Set<String> toBeDeleted=new HashSet<String>(DEVICES);
			List<String> newAttached=new ArrayList<String>();
			for (int i=0; i < numD2XXDevs; i++)
			{
				Log.v(LOG_TAG, "updateDEVICES: Devices[" + i + "] = "
						+ devices[i].serialNumber);
				toBeDeleted.remove(devices[i].serialNumber);
				// we need to add a new one
				if (DEVICES.add(devices[i].serialNumber))
				{
					newAttached.add(devices[i].serialNumber);
				}
			}
			DEVICES.removeAll(toBeDeleted);
			if (!toBeDeleted.isEmpty())
			{
				FTCallback.runFTCallBack(OnAnyFTDeviceDettached, toBeDeleted.toArray(new String[0]));
			}
			if (!newAttached.isEmpty())
			{
				FTCallback.runFTCallBack(OnAnyFTDeviceAttached, newAttached.toArray(new String[0]));
			}
		}
		/* We updated, good to go. */
		return devices;
	}

	/**
	 * Checks if the target device is still connected and if so, returns
	 * <code>FTDeviceUtil.OK</code>
	 * 
	 * @param context the context that holds the target device
	 * @return <code>OK</code> if connected, <code>DEVICE_NOT_FOUND</code>
	 *         otherwise.
	 */
	private synchronized Status checkUSBDeviceStillConnected(Context context)
	{
		synchronized (DEVICES)
		{
			// The list is refreshed before membership is tested, so the answer reflects the
			// devices attached right now rather than the last cached set.
			updateDEVICES(context);
			if (DEVICES.contains(config.deviceSerialNumber))
			{
				return FTDeviceUtil.Status.OK;
			}
			return FTDeviceUtil.Status.DEVICE_NOT_FOUND;
		}
	}

	/**
	 * Called when permission for a {@link FTDeviceUtil} was permission granted.
	 * 
	 * @param context The context that holds the target device
	 * @param intent
	 */
	private synchronized void doOnPermissionDone(Context context, Intent intent)
	{
		synchronized (DEVICES)
		{
			Log.v(LOG_TAG, "doOnPermissionDone Called on:" + this.toString());
			updateDEVICES(context);
			// onFTDeviceAttached runs only for a non-generic object whose serial is present and
			// that holds no handle yet. Generic objects never receive it.
			if (!isGenericFTDeviceUtil && ftDev == null
					&& DEVICES.contains(config.deviceSerialNumber)) // run callback only
															// if FTDevice
															// wasn't
															// attached
															// before and if
															// it's device it's
															// the one we want
			{
				Log.i(LOG_TAG, "doOnPermissionDone: running onFTDeviceAttachedCallback");
				FTCallback.runFTCallBack(onFTDeviceAttached, config.deviceSerialNumber);
			}
			else
			{
				// this is not our device or ours was already mounted. :(
				Log.i(LOG_TAG, "doOnPermissionDone: NOT running onFTDeviceAttachedCallback. ft:"
								+ ftDev
								+ " DEVICES:"
								+ DEVICES
								+ " generic? "
								+ isGenericFTDeviceUtil);
			}
			// this will trigger the re-opening of the device.
			FTDeviceUtil_OnStart(context);
		}
	}

	/**
	 * If possible, it opens the device represented by this oject. Otherwise
	 * returns an indicative message
	 * 
	 * @param context the calling {@link Context}
	 * @return the result of the opening operation. One of {@link Status}
	 */
	private synchronized Status findAndOpenFTDevice(Context context)
	{
		Log.v(LOG_TAG, "findAndOpenFTDevice: Called. device state: \n"
				+ this.toString());
		Status findStatus=findOurFTDeviceAndSetSerialNum(context);
		Log.v(LOG_TAG, "findAndOpenFTDevice: findStatus :" + findStatus);
		if (findStatus == Status.OK)
		{
			// ok, we found a device to open.
			// Many cases might happen though.
			Log.v(LOG_TAG, "findAndOpenFTDevice:: device newly openned: \n"
					+ this.toString());
			// Serial lookup and opening run while this object's monitor is held, so two openings
			// of the same object cannot interleave here.
			if (ftDev != null && ftDev.isOpen())
			{
				Log.v(LOG_TAG, "findAndOpenFTDevice::OPEN: Device already In Use");
				return FTDeviceUtil.Status.DEVICE_IN_USE;
			}
			Log.v(LOG_TAG, "findAndOpenFTDevice::OPEN: Good. Device was not In Use");
			// if attached lets open
			ftDev=ftD2xxManager.openBySerialNumber(context,
					config.deviceSerialNumber);
			// A freshly opened handle clears the remembered configuration. The first configure()
			// after each open therefore counts as new and fires onFTDeviceConfigured.
			oldParams=null;
			if (ftDev == null)
			{
				Log.v(LOG_TAG, "findAndOpenFTDevice::OPEN: Unable to open device, inuse?");
				return FTDeviceUtil.Status.UNABLE_TO_OPEN_DEVICE;
			}
			// continue with IO
			io=new FTDeviceUtilIO(ftDev, config.timeBetweenReadsMillis,config.minReadBufferSize);
		}
		return findStatus;
	}

	/**
	 * Finds the target FT Device for this object.
	 * 
	 * @param context The {@link Activity} to the driver.
	 * @return {@link Status#DEVICE_NOT_FOUND}, {@link Status#NO_FREE_DEVICE}
	 *         or {@link Status#OK}
	 */
	private Status findOurFTDeviceAndSetSerialNum(Context context)
	{
		Log.v(LOG_TAG, "findOurFTDevice called on: \n" + this.toString());
		synchronized (this)
		{
			synchronized (DEVICES)
			{
				int firstFreeIndex=0;
				boolean gotOne=false;
				// Both this object and the shared device set are held while the list is refreshed
				// and a serial is chosen.
				D2xxManager.FtDeviceInfoListNode[] devices=updateDEVICES(context);
				if (isGenericFTDeviceUtil)
				{
					for (D2xxManager.FtDeviceInfoListNode device : devices)
					{
						Log.v(LOG_TAG, "Trying device = " + device.serialNumber);
						// Devices flagged as open are skipped, so firstFreeIndex counts how many
						// were taken before a free one was found. With three devices where the
						// first two are taken, it stops at 2 and picks the third.
						if (isOpened(device)) // try next one if it's taken.
						{
							Log.v(LOG_TAG, device.serialNumber + " was taken");
							firstFreeIndex++;
							continue;
						}
						else
						{
							// Generic mode overwrites the configured serial number with the first
							// free device's serial. Every later lookup, including detach checks
							// and callback arguments, then targets that device, and
							// isGenericFTDeviceUtil stays true.
							config.deviceSerialNumber=device.serialNumber;
							break;
						}
					}
					// every device was taken
					gotOne=(firstFreeIndex == devices.length);
					if(gotOne)
					{
						return Status.NO_FREE_DEVICE;
					}
				}
				else
				{
					// Find our device
					for (D2xxManager.FtDeviceInfoListNode device : devices)
					{
						if (device.serialNumber
								.equals(config.deviceSerialNumber))
						{
							Log.v(LOG_TAG, "findOurFTDevice: device Found = "
									+ device.serialNumber);
							gotOne=true;
							break;
						}
					}
					// In non-generic mode the serial must appear in the driver's current list;
					// otherwise nothing is opened.
					if (!gotOne)
					{
						return Status.DEVICE_NOT_FOUND;
					}
				}
				Log.v(LOG_TAG, "We got a device for our buddy:"+config.deviceSerialNumber);
			}
		}
		return Status.OK;
	}

	private boolean isOpened(D2xxManager.FtDeviceInfoListNode d)
	{
		// Only the lowest bit of the driver's flags field is read here, and the search treats it
		// as "open".
		return (d.flags & 0x1) != 0;
	}

	/**
	 * Requests permission for all attached USB devices. The result is
	 * delivered as an ACTION_USB_PERMISSION broadcast.
	 * 
	 */
	private void getPermissionForAllUsbDevices(Context context)
	{
		for (UsbDevice device : mUsbManager.getDeviceList().values())
		{
			Log.v(LOG_TAG, "getPermissionForAllUsbDevices grabbing permission for:"
					+ device.toString());
			// One permission request is made per attached USB device, whether or not it is an FTDI
			// device. Each result arrives as an ACTION_USB_PERMISSION broadcast, so the receiver
			// may run several times in a row.
			final PendingIntent permissionIntent=PendingIntent.getBroadcast(
					context,
					0,
					new Intent(ACTION_USB_PERMISSION),
					0);
			mUsbManager.requestPermission(device, permissionIntent);
		}
	}

	/**
	 * Returns the S/N of all connected FTDevices visible to this
	 * {@link FTDeviceUtil}
	 * 
	 * @param context usually the activity from where the call takes place.
	 * @return A list of all the S/N of all found FTDevices.
	 */
	public static List<String> getDevices(Context context)
	{
		List<String> toreturn=new ArrayList<String>();
		updateDEVICES(context);
		// The copy is a snapshot, so later changes to the shared set do not show in the returned
		// list.
		toreturn.addAll(DEVICES);
		return toreturn;
	}

	/**
	 * Sets a callback to be triggered when devices are newly found to be
	 * attached.
	 * 
	 * @param callback to be executed with the S/Ns of the newly attached
	 *            devices.
	 */
	public synchronized static void setOnAnyFTDeviceAttached(FTCallback callback)
	{
		OnAnyFTDeviceAttached=callback;
	}

	/**
	 * Sets a callback to be triggered when devices are found to be
	 * dettached.
	 * 
	 * @param callback to be executed with the S/Ns of the dettached devices.
	 */
	public synchronized static void setOnAnyFTDeviceDettached(FTCallback callback)
	{
		OnAnyFTDeviceDettached=callback;
	}

	/**
	 * Sets a callback to be triggered when the FTDevice is configured with a
	 * new configuration.
	 * 
	 * @param onFTDeviceConfigured to be executed with a single parameter which
	 *            is the {@link FTDeviceUtilConfig} of the device.
	 * @see FTDeviceUtil#configure()
	 * @see FTDeviceUtil#setOnFTDeviceReConfigured(FTCallback)
	 */
	public synchronized void setOnFTDeviceConfigured(FTCallback onFTDeviceConfigured)
	{
		this.onFTDeviceConfigured=onFTDeviceConfigured;
	}

	/**
	 * Sets a callback to be triggered everytime {@link FTDeviceUtil#configure()}
	 * succeeds, whether or not the configuration changed.
	 * 
	 * @param onFTDeviceReConfigured to be executed with a single parameter
	 *            which is the {@link FTDeviceUtilConfig} of the device.
	 */
	public synchronized void setOnFTDeviceReConfigured(FTCallback onFTDeviceReConfigured)
	{
		this.onFTDeviceReConfigured=onFTDeviceReConfigured;
	}

	/**
	 * Sets a callback to be triggered when the target {@link UsbDevice} of the
	 * FTDevice is detached.
	 * 
	 * @param onFTDeviceDetached to be executed with a single parameter which is
	 *            the S/N of the device.
	 */
	public synchronized void setOnFTDeviceDetached(FTCallback onFTDeviceDetached)
	{
		this.onFTDeviceDetached=onFTDeviceDetached;
	}

	/**
	 * Sets a callback to be triggered when the target {@link UsbDevice} of the
	 * FTDevice is opened.
	 * 
	 * @param onFTDeviceOpened to be executed with a single parameter which is
	 *            the S/N of the device.
	 */
	public synchronized void setOnFTDeviceOpened(FTCallback onFTDeviceOpened)
	{
		this.onFTDeviceOpened=onFTDeviceOpened;
	}

	/**
	 * Sets a callback to be triggered when the target {@link UsbDevice} of the
	 * FTDevice is closed.
	 * 
	 * @param onFTDeviceClosed to be executed without parameters.
	 */
	public synchronized void setOnFTDeviceClosed(FTCallback onFTDeviceClosed)
	{
		this.onFTDeviceClosed=onFTDeviceClosed;
	}

	/**
	 * Sets a callback to be triggered when permission was granted and the
	 * target device is attached while not yet opened.
	 * 
	 * @param callback to be executed with a single parameter which is the S/N
	 *            of the device.
	 */
	public synchronized void setOnFTDeviceAttached(FTCallback callback)
	{
		onFTDeviceAttached=callback;
	}

	/**
	 * Sets a callback to be triggered when the Input/Output streams of the
	 * device are opened.
	 * 
	 * @param callback to be executed with a single parameter which is the S/N
	 *            of the device.
	 */
	public synchronized void setOnFTDeviceIoOpened(FTCallback callback)
	{
		onFTDeviceIoOpened=callback;
	}

	/**
	 * Sets a callback to be triggered when opening the device failed.
	 * 
	 * A parameter containing the {@link FTDeviceUtil.Status} is given along with the
	 * Device's name.
	 * 
	 * See {@link FTDeviceUtil#_open(Context, boolean)} for more.
	 * 
	 */
	public synchronized void setOnFTDeviceOpenedFailed(FTCallback onFTDeviceOpenedFailed)
	{
		this.onFTDeviceOpenedFailed=onFTDeviceOpenedFailed;
	}
	
	/**
	 * Sets a callback to be triggered when the Input/Output streams of the
	 * device are closed.
	 */
	public synchronized void setOnFTDeviceIoClosed(FTCallback onFTDeviceIoClosed)
	{
		this.onFTDeviceIoClosed=onFTDeviceIoClosed;
	}

	/* ====== Getters ====== */
	/**
	 * See {@link FTDeviceUtilConfig#advanced} for more info about the returned
	 * value.
	 * 
	 * @return if device is in advanced mode
	 */
	public boolean getAdvanced()
	{
		return config.advanced;
	}

	/**
	 * If {@link FTDeviceUtilConfig#advanced} is true, allows modification to
	 * the underlying {@link FT_Device} and adds support for other methods
	 * available in the FTD2XX driver.
	 * 
	 * @return The {@link FT_Device} being modified. Null if device connection
	 *         not established.
	 */
	public synchronized FT_Device getFT_Device()
	{
		if (!config.advanced)
		{
			// IllegalAccessError is an Error, not an Exception, so catch (Exception e) blocks do
			// not catch it.
			throw new IllegalAccessError("Operation only supported in advanced");
		}
		// The handle is null before the first successful open and after close().
		return ftDev;
	}

	public synchronized int getBaudRate()
	{
		return config.baudRate;
	}

	public synchronized byte getBitMode()
	{
		return config.bitMode;
	}

	public synchronized byte getBitModeMask()
	{
		return config.bitModeMask;
	}

	public synchronized byte getDataBits()
	{
		return config.dataBits;
	}

	public synchronized String getDeviceSerialNumber()
	{
		return config.deviceSerialNumber;
	}

	public synchronized short getFlowControlSettings()
	{
		return config.flowControlSettings;
	}

	public synchronized byte getFlowCOntrolSettingsXoff()
	{
		return config.flowControlSettingsXoff;
	}

	public synchronized byte getFlowControlSettingsXon()
	{
		return config.flowControlSettingsXon;
	}

	public synchronized byte getParity()
	{
		return config.parity;
	}

	public synchronized byte getStopBits()
	{
		return config.stopBits;
	}

	public synchronized byte getLatencyTimer()
	{
		return config.latencyTimerMillis;
	}

	public synchronized int getMinReadBufferSize()
	{
		return config.minReadBufferSize;
	}

	/* ====== Setters ====== */

	public synchronized void setLatencyTimer(byte latencyTimerMillis)
	{
		Log.v(LOG_TAG, "setLatencyTimer " + latencyTimerMillis);
		config.latencyTimerMillis=latencyTimerMillis;
	}

	public synchronized void setMinReadBufferSize(int minReadBufferSize)
	{
		Log.v(LOG_TAG, "setMinReadBufferSize " + minReadBufferSize);
		config.minReadBufferSize=minReadBufferSize;
	}

	public synchronized void setBaudRate(int baudRate)
	{
		Log.v(LOG_TAG, "setBaudRate " + baudRate);
		config.baudRate=baudRate;
	}

	public synchronized void setBitMode(byte bitMode)
	{
		Log.v(LOG_TAG, "setBitMode " + bitMode);
		config.bitMode=bitMode;
	}

	public synchronized void setBitModeMask(byte bitModeMask)
	{
		Log.v(LOG_TAG, "setBitModeMask " + bitModeMask);
		config.bitModeMask=bitModeMask;
	}

	public synchronized void setDataBits(byte dataBits)
	{
		Log.v(LOG_TAG, "setDataBits " + dataBits);
		config.dataBits=dataBits;
	}

	public synchronized void setDeviceSerialNumber(String deviceSerialNumber)
	{
		Log.v(LOG_TAG, "setDeviceSerialNumber " + deviceSerialNumber);
		// Changing the serial number does not change generic mode, which was fixed at construction
		// or by setIsGenericFTDeviceUtil.
		config.deviceSerialNumber=deviceSerialNumber;
	}

	public synchronized void setFlowControlSettings(short flowControlSettings)
	{
		Log.v(LOG_TAG, "setFlowControlSettings " + flowControlSettings);
		config.flowControlSettings=flowControlSettings;
	}

	public synchronized void setFlowCOntrolSettingsXoff(byte flowControlSettingsXoff)
	{
		Log.v(LOG_TAG, "setFlowCOntrolSettingsXoff " + flowControlSettingsXoff);
		config.flowControlSettingsXoff=flowControlSettingsXoff;
	}

	public synchronized void setFlowControlSettingsXon(byte flowControlSettingsXon)
	{
		Log.v(LOG_TAG, "setFlowControlSettingsXon " + flowControlSettingsXon);
		config.flowControlSettingsXon=flowControlSettingsXon;
	}

	public synchronized void setParity(byte parity)
	{
		Log.v(LOG_TAG, "setParity " + parity);
		config.parity=parity;
	}

	public synchronized void setStopBits(byte stopBits)
	{
		Log.v(LOG_TAG, "setStopBits " + stopBits);
		config.stopBits=stopBits;
	}

	public synchronized void setTimeBetweenReadsMillis(long timeBetweenReadsMillis)
	{
		Log.v(LOG_TAG, "setTimeBetweenReads " + timeBetweenReadsMillis);
		config.timeBetweenReadsMillis=timeBetweenReadsMillis;
		// Unlike the other setters, this one also reaches the current IO layer at once. The stored
		// value is used again when the IO layer is rebuilt at the next open.
		io.setTimeBetweenReads(config.timeBetweenReadsMillis);
	}

	@Override
	public synchronized String toString()
	{
		StringBuilder builder=new StringBuilder();
		builder.append("FTDeviceUtil [ftDev=");
		builder.append(ftDev);
		builder.append(", baudRate=");
		builder.append(config.baudRate);
		builder.append(", bitMode=");
		builder.append(config.bitMode);
		builder.append(", bitModeMask=");
		builder.append(config.bitModeMask);
		builder.append(", dataBits=");
		builder.append(config.dataBits);
		builder.append(", deviceSerialNumber=");
		builder.append(config.deviceSerialNumber);
		builder.append(", flowControlSettings=");
		builder.append(config.flowControlSettings);
		builder.append(", flowCOntrolSettingsXoff=");
		builder.append(config.flowControlSettingsXoff);
		builder.append(", flowControlSettingsXon=");
		builder.append(config.flowControlSettingsXon);
		builder.append(", parity=");
		builder.append(config.parity);
		builder.append(", stopBits=");
		builder.append(config.stopBits);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * An enumeration type listing the possible errors when opening the device.
	 * 
	 */
	public enum Status
	{
		/**
		 * toString() returns readable text rather than the constant name, so
		 * Status.valueOf(status.toString()) does not work.
		 */
		NO_FREE_DEVICE,DEVICE_IN_USE, DEVICE_NOT_FOUND, OK, UNABLE_TO_OPEN_DEVICE;
		@Override
		public String toString()
		{
			switch (this)
			{
			case NO_FREE_DEVICE:
				return "No USB device available";
			case DEVICE_IN_USE:
				return "Device in use";
			case DEVICE_NOT_FOUND:
				return "Device not found";
			case OK:
				return "Operation Successful";
			case UNABLE_TO_OPEN_DEVICE:
				return "Unable to open device";
			default:
				return "Unrecognized Status code";
			}
		}
	}

	/**
	 * The USB {@link BroadcastReceiver} that listens for ACTION_USB_* events.
	 * Based on the type of action, will call the target methods as defined in
	 * FTDeviceUtil.
	 * 
	 * @return The {@link BroadcastReceiver} in need.
	 * @see FTDeviceUtil#doOnPermissionDone(Context, Intent)
	 * @see FTDeviceUtil#doOnDetached(Context, Intent)
	 * @see FTDeviceUtil#doOnAttached(Context, Intent)
	 */
	private BroadcastReceiver createFTDeviceUtilBroadcastReceiver()
	{
		// Dispatches on the intent's action. Actions other than the three registered in
		// FTDeviceUtil_OnCreate are ignored.
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent)
			{
				Log.v(LOG_TAG, "mUsbDetachBroadcastReceiver::OnReceive BroadCast received Called. Intent: "
						+ intent);
				String action=intent.getAction();
				if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action))
				{
					doOnDetached(context, intent);
				}
				else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
				{
					doOnAttached(context, intent);
				}
				else if (ACTION_USB_PERMISSION.equals(action))
				{
					doOnPermissionDone(context, intent);
				}
			}
		};
	}

	/* === Utility Static Methods === */
	/**
	 * The {@link D2xxManager} shared by all instances, set on each
	 * construction.
	 */
	private static D2xxManager	ftD2xxManager;

	public static double version()
	{
		return VERSION_NUM;
	}

	/**
	 * Builds an FTDeviceUtil from the defaults below, overridden by the setters. Only the latency
	 * timer and the minimum read buffer size are range-checked.
	 */
	public static class FTDeviceUtilBuilder
	{
		// Builder parameters Default values
		public static final int		DEFAULT_BAUDRATE					=
																				230400;
		public static final byte	DEFAULT_BITMODE					=
																				0;
		public static final byte	DEFAULT_BITMODE_MASK				=
																				0x0;
		public static final byte	DEFAULT_DATABITS					=
																				8;
		public static final String	DEFAULT_DEVICE_SERIAL_NUM 		=
																				"";
		public static final short	DEFAULT_FLOW_CONTROL_SETTINGS	=
																				0;
		public static final byte	DEFAULT_FLOW_CONTROL_SETTINGS_XOFF	=
																				0x0C;
		public static final byte	DEFAULT_FLOW_CONTROL_SETTINGS_XON	=
																				0x0B;
		public static final byte	DEFAULT_PARITY					=
																				0;
		public static final byte	DEFAULT_STOPBITS					=
																				0;
		public static final boolean DEFAULT_ADVANCED 		=
																				false;
		public static final byte 	DEFAULT_LATENCY_TIMER_MILLIS 	=
																				16;
		public static final int 	DEFAULT_MIN_READ_BUFFER_SIZE 	=
																				1;
		public static final long	DEFAULT_TIME_BETWEEN_READS_MILLIS =
																				50;
		public static final boolean	DEFAULT_OPEN_IO_ON_CONNECT		=
																				false;
		// D2XX Builder parameters
		private int					baudRate			=
																					DEFAULT_BAUDRATE;
		private byte 				bitMode				=
																					DEFAULT_BITMODE;
		private byte				bitModeMask			=
																					DEFAULT_BITMODE_MASK;
		private byte				dataBits			=
																					DEFAULT_DATABITS;
		private String				deviceSerialNumber	=
																					DEFAULT_DEVICE_SERIAL_NUM;
		private short				flowControlSettings	=
																					DEFAULT_FLOW_CONTROL_SETTINGS;
		private byte				flowControlSettingsXoff	=
																					DEFAULT_FLOW_CONTROL_SETTINGS_XOFF;					
		private byte				flowControlSettingsXon	=
																					DEFAULT_FLOW_CONTROL_SETTINGS_XON;
		private byte				parity				=
																					DEFAULT_PARITY;
		private byte				stopBits			=
																					DEFAULT_STOPBITS;
		private boolean				advanced			=
																					DEFAULT_ADVANCED;
		private byte				latencyTimerMillis 	=
																					DEFAULT_LATENCY_TIMER_MILLIS;
		private int					minReadBufferSize 	=
																					DEFAULT_MIN_READ_BUFFER_SIZE;
		
		private long				timeBetweenReadsMillis  =
																					DEFAULT_TIME_BETWEEN_READS_MILLIS;
		/**
		 * Off by default, so FTDeviceUtil_OnStart opens and configures the device but leaves IO
		 * closed unless this is set.
		 */
		private boolean				openIoOnDeviceAttached=
																					DEFAULT_OPEN_IO_ON_CONNECT;
																					
		/* == Factory == */
		private FTDeviceUtilBuilder() {}
		
		public static FTDeviceUtilBuilder newBuilder()
		{
			return new FTDeviceUtilBuilder();
		}
		
		public FTDeviceUtil build(Context context) throws D2xxManager.D2xxException
		{
			FTDeviceUtilConfig config=new FTDeviceUtilConfig(baudRate, 
					bitMode, 
					bitModeMask, 
					dataBits, 
					deviceSerialNumber, 
					flowControlSettings, 
					flowControlSettingsXoff, 
					flowControlSettingsXon, 
					parity, 
					stopBits, 
					advanced,
					latencyTimerMillis,
					minReadBufferSize,
					timeBetweenReadsMillis,
					openIoOnDeviceAttached);
			return new FTDeviceUtil(context,config);
		}
		
		public FTDeviceUtil buildDefault(Context context) throws D2xxManager.D2xxException
		{
			// A fresh builder is used, so settings made on this builder are ignored and only the
			// defaults apply.
			return newBuilder().build(context);
		}

		/* == Setters == */
		public FTDeviceUtilBuilder setBaudRate(int baudRate)
		{
			this.baudRate=baudRate;
			return this;
		}

		public FTDeviceUtilBuilder setAdvanced(boolean advanced)
		{
			this.advanced=advanced;
			return this;
		}

		public FTDeviceUtilBuilder setBitMode(byte bitMode)
		{
			this.bitMode=bitMode;
			return this;
		}

		public FTDeviceUtilBuilder setBitModeMask(byte bitModeMask)
		{
			this.bitModeMask=bitModeMask;
			return this;
		}

		public FTDeviceUtilBuilder setDataBits(byte dataBits)
		{
			this.dataBits=dataBits;
			return this;
		}

		public FTDeviceUtilBuilder setDeviceSerialNumber(String deviceSerialNumber)
		{
			this.deviceSerialNumber=deviceSerialNumber;
			return this;
		}

		public FTDeviceUtilBuilder setFlowControlSettings(short flowControlSettings)
		{
			this.flowControlSettings=flowControlSettings;
			return this;
		}

		public FTDeviceUtilBuilder setFlowControlSettingsXoff(byte flowControlSettingsXoff)
		{
			this.flowControlSettingsXoff=flowControlSettingsXoff;
			return this;
		}

		public FTDeviceUtilBuilder setFlowControlSettingsXon(byte flowControlSettingsXon)
		{
			this.flowControlSettingsXon=flowControlSettingsXon;
			return this;
		}

		public FTDeviceUtilBuilder setParity(byte parity)
		{
			this.parity=parity;
			return this;
		}

		public FTDeviceUtilBuilder setStopBits(byte stopBits)
		{
			this.stopBits=stopBits;
			return this;
		}

		public synchronized FTDeviceUtilBuilder setLatencyTimerMillis(byte latencyTimerMillis)
		{
			// The accepted range is [1, 16] and the default of 16 is its upper end.
			// FTDeviceUtil.setLatencyTimer checks no range.
			if(latencyTimerMillis<1 || latencyTimerMillis >16)
			{
				throw new IllegalArgumentException("LatencyTimer must be in the range [1, 16]");
			}
			this.latencyTimerMillis = latencyTimerMillis;
			return this;
		}

		public synchronized FTDeviceUtilBuilder setMinReadBufferSize(int minReadBufferSize)
		{
			// Values below 1 are rejected here, and the default of 1 is the smallest allowed.
			if(minReadBufferSize<1)
			{
				throw new IllegalArgumentException("MinReadBufferSize must be >= 1");
			}
			this.minReadBufferSize = minReadBufferSize;
			return this;
		}

		public synchronized FTDeviceUtilBuilder setTimeBetweenReadsMillis(long timeBetweenReadsMillis)
		{
			this.timeBetweenReadsMillis = timeBetweenReadsMillis;
			return this;
		}
		/**
		 * Sets whether an attempt will be made to open the Input and Output 
		 * streams every time {@link FTDeviceUtil#FTDeviceUtil_OnStart(Context)} 
		 * is called.
		 * 
		 * @param openIoOnDeviceAttached true if it will be opened, false if not.
		 */
		public synchronized FTDeviceUtilBuilder setopenIoOnDeviceAttached(boolean openIoOnDeviceAttached)
		{
			this.openIoOnDeviceAttached=openIoOnDeviceAttached;
			return this;
		}
	}
}
