package edu.mit.mtl.ftdeviceutil;

/**
 * Plain holder for device and serial settings. Any new field must be added to the constructor,
 * clone, hashCode and equals together.
 */
public class FTDeviceUtilConfig{
	/** The read buffer size in bytes. */
	public int minReadBufferSize;
    public long timeBetweenReadsMillis;
    
    /**
     * The requested baud rate.
     */
    public int baudRate;
    /**
     * 0x00 (reset mode), 0x01 (Asynchronous Bit Bang), 0x02 (MPSSE), 0x04 (Synchronous Bit Bang), 0x08 (MCU Host Bus Emulation Mode), 0x10 (Fast Opto-Isolated Serial Mode), 0x20 (CBUS Bit Bang Mode), 0x40 (Single Channel Synchronous 245 FIFO Mode)
     */
    public byte bitMode;
    /**
     * The mask used with the bit mode.
     */
    public byte bitModeMask;
    /**
     * (8, 7), (7, 7)
     */
    public byte dataBits;
    /**
     * Serial number of the device to open, used when more than one device of the same type is attached.
     */
    public String deviceSerialNumber;
    /**
     * XONXOFF(0x1311), RTSCTS(0x0100), DTRDSR(0x0200), NONE(0x0)
     */
    public short flowControlSettings;
    /**
     * The byte/character to indicate Xoff.
     */
    public byte flowControlSettingsXoff;
    /**
     * The byte/character to indicate Xon.
     */
    public byte flowControlSettingsXon;
    /**
     * NONE(0), ODD(1), EVEN(2), MARK(3), SPACE(4)
     */
    public byte parity;
    /**
     * STOP_BIT_1(1), STOP_BIT_15(1.5), STOP_BIT_2(2)
     */
    public byte stopBits;
    /**
     * If true, latencyTimerMillis and minReadBufferSize are used, otherwise, their default values are used.
     */
    public boolean advanced;
	public byte latencyTimerMillis;
	public boolean openIoOnDeviceAttached;
	
	/**
	 * constructor that sets all the values
	 * @param baudRate
     * The requested baud rate.
	 * @param bitMode
     * 0x00 (reset mode), 0x01 (Asynchronous Bit Bang), 0x02 (MPSSE), 0x04 (Synchronous Bit Bang), 0x08 (MCU Host Bus Emulation Mode), 0x10 (Fast Opto-Isolated Serial Mode), 0x20 (CBUS Bit Bang Mode), 0x40 (Single Channel Synchronous 245 FIFO Mode)
	 * @param bitModeMask
     * The mask used with the bit mode.
	 * @param dataBits
     * (8, 7), (7, 7)
	 * @param deviceSerialNumber
     * Serial number of the device to open, used when more than one device of the same type is attached.
	 * @param flowControlSettings
     * XONXOFF(0x1311), RTSCTS(0x0100), DTRDSR(0x0200), NONE(0x0)
	 * @param flowControlSettingsXoff
     * The byte/character to indicate Xoff.
	 * @param flowControlSettingsXon
     * The byte/character to indicate Xon.
	 * @param parity
     * NONE(0), ODD(1), EVEN(2), MARK(3), SPACE(4)
	 * @param stopBits
     * STOP_BIT_1(1), STOP_BIT_15(1.5), STOP_BIT_2(2)
	 * @param advanced
     * If true, latencyTimerMillis and minReadBufferSize are used, otherwise, their default values are used.
	 * @param latencyTimerMillis
     * The time the driver waits for characters from the device before passing them on.
	 * @param minReadBufferSize
     * The read buffer size in bytes.
	 * @param timeBetweenReadsMillis
     * The time between successive reads in milliseconds.
     * @param openIoOnDeviceAttached
     * If true, the IO will be initiated if the device is attached
	 */
	public FTDeviceUtilConfig(int baudRate, byte bitMode, byte bitModeMask,
			byte dataBits, String deviceSerialNumber, short flowControlSettings,
			byte flowControlSettingsXoff, byte flowControlSettingsXon,
			byte parity, byte stopBits, boolean advanced, byte latencyTimerMillis, int minReadBufferSize, long timeBetweenReadsMillis, boolean openIoOnDeviceAttached) {
		super();
		this.baudRate = baudRate;
		this.bitMode = bitMode;
		this.bitModeMask = bitModeMask;
		this.dataBits = dataBits;
		this.deviceSerialNumber = deviceSerialNumber;
		this.flowControlSettings = flowControlSettings;
		this.flowControlSettingsXoff = flowControlSettingsXoff;
		this.flowControlSettingsXon = flowControlSettingsXon;
		this.parity = parity;
		this.stopBits = stopBits;
		this.advanced = advanced;
		this.latencyTimerMillis = latencyTimerMillis;
		this.minReadBufferSize = minReadBufferSize;
		this.timeBetweenReadsMillis = timeBetweenReadsMillis;
		this.openIoOnDeviceAttached = openIoOnDeviceAttached;
	}

	/**
	 * Does not call super.clone(). It rebuilds the object through the constructor, whose argument
	 * order differs from the field order, so arguments must follow the constructor. The serial
	 * number string is shared, not copied.
	 */
	public FTDeviceUtilConfig clone(){
		return new FTDeviceUtilConfig(baudRate,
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
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Booleans map to 1231 or 1237, the same values Boolean.hashCode uses.
		result = prime * result + (advanced ? 1231 : 1237);
		result = prime * result + baudRate;
		// Byte fields are sign-extended, so a value of (byte) 0xFF adds -1, not 255.
		result = prime * result + bitMode;
		result = prime * result + bitModeMask;
		result = prime * result + dataBits;
		result = prime
				* result
				+ ((deviceSerialNumber == null) ? 0 : deviceSerialNumber
						.hashCode());
		result = prime * result + flowControlSettingsXoff;
		result = prime * result + flowControlSettings;
		result = prime * result + flowControlSettingsXon;
		result = prime * result + latencyTimerMillis;
		result = prime * result + minReadBufferSize;
		result = prime * result + (openIoOnDeviceAttached ? 1231 : 1237);
		result = prime * result + parity;
		result = prime * result + stopBits;
		// The long is folded into 32 bits by XORing its halves. 5000 ms has no upper bits and
		// contributes 5000.
		result = prime
				* result
				+ (int) (timeBetweenReadsMillis ^ (timeBetweenReadsMillis >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof FTDeviceUtilConfig))
			return false;
		FTDeviceUtilConfig other = (FTDeviceUtilConfig) obj;
		// Unequal hashes prove the objects differ, so most mismatches are rejected before the
		// field-by-field checks.
		if (other.hashCode() != this.hashCode()){
			return false;
		}
		if (advanced != other.advanced)
			return false;
		if (baudRate != other.baudRate)
			return false;
		if (bitMode != other.bitMode)
			return false;
		if (bitModeMask != other.bitModeMask)
			return false;
		if (dataBits != other.dataBits)
			return false;
		// Two null serial numbers count as equal.
		if (deviceSerialNumber == null) {
			if (other.deviceSerialNumber != null)
				return false;
		} else if (!deviceSerialNumber.equals(other.deviceSerialNumber))
			return false;
		if (flowControlSettingsXoff != other.flowControlSettingsXoff)
			return false;
		if (flowControlSettings != other.flowControlSettings)
			return false;
		if (flowControlSettingsXon != other.flowControlSettingsXon)
			return false;
		if(latencyTimerMillis != other.latencyTimerMillis){
			return false;
		}
		if(minReadBufferSize != other.minReadBufferSize){
			return false;
		}
		if(openIoOnDeviceAttached != other.openIoOnDeviceAttached){
			return false;
		}
		if (parity != other.parity)
			return false;
		if (stopBits != other.stopBits)
			return false;
		if (timeBetweenReadsMillis != other.timeBetweenReadsMillis)
			return false;
		return true;
	}
	
}
