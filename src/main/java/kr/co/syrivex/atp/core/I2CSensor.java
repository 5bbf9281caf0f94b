/*
 * Base holder for a sensor addressed over I2C. It keeps a Port and a bus address, which defaults
 * to 0x02, and reports Command.COMMAND_IO as its type. It sends nothing itself; the address and
 * the protected REG_SENSOR_TYPE register value are there for subclasses.
 */
package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;

public class I2CSensor implements Parts {
    private static final CommanderDelegator mDelegator = CommanderDelegator.get();

    private static byte STOP = 0;
    private static String BLANK = "       ";
    protected static byte REG_SENSOR_TYPE = 0x10;
    protected static int DEFAULT_I2C_ADDRESS = 0x02;

    private byte mType = Command.COMMAND_IO;
    protected Port mPort;
    protected int mAddress;

    public I2CSensor(Port port) {
        this(port, DEFAULT_I2C_ADDRESS);
    }

    /**
     * The address is stored as given, with no range check.
     */
    public I2CSensor(Port port, int address) {
        mPort = port;
        mAddress = address;
    }

    public Port getPort() {
        return mPort;
    }

    public int getType() {
        return mType;
    }
}
