/*
 * Reads one integer from the part on a Port through the shared CommanderDelegator, and can watch
 * it against a threshold. getValue sends a read with Command.AMBIENTLIGHT_SENSOR_READ and returns
 * InputState.value. It logs any failure and throws ReadValueException. notify starts a
 * NotifyThread that repeats the same read every DELAY_CMD ms until the value passes the limit in
 * the chosen direction. It then hands the value to the single registered SensorListener, or -1 if
 * a read fails. getType reports REMOCON.
 */
package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class RemoconSensor implements Sensor {

    private static final String TAG = "RemoconSensor";

    private final boolean debug = false;
    /**
     * One delegator, fetched once at class load, is shared by every instance.
     */
    private static final CommanderDelegator mDelegator = CommanderDelegator.get();
    protected SensorListener mListener = null;

    private Port mPort;
    /**
     * Stored as a byte; REMOCON (11) fits, and getType widens it back to int.
     */
    private byte mType = REMOCON;

    private static final int DELAY_CMD = 5;
    private long nextCmdTime = 0L;

    public RemoconSensor(Port port) {
        mPort = port;
        nextCmdTime = System.currentTimeMillis() + DELAY_CMD;
    }

    @Override
    public Port getPort() {
        return mPort;
    }

    @Override
    public int getType() {
        return mType;
    }

    private void waitUntil(long when) {
        long delay = when - System.currentTimeMillis();
        Delay.msDelay(delay);
    }

    @Override
    public int getValueCount() {
        return 1;
    }

    @Override
    public synchronized int getValue() throws ReadValueException {
        try {
            InputState value = mDelegator.getInputState(9, Command.AMBIENTLIGHT_SENSOR_READ, mPort);
            return value.value;

        } catch (Exception e) {
            ATLog.e(TAG, "getValue()", e);
            // The cause is logged but not attached to the exception thrown.
            throw new ReadValueException();
        }

    }

    @Override
    public synchronized void setValue(int value) {

    }

    public void addListener(SensorListener listener) {
        // Only one listener is kept; adding another replaces it, and NotifyThread threads already
        // running see the new one.
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }

    /**
     * Overloads Object.notify(). Each call starts an uncancelled polling thread. Argument order
     * differs from NotifyThread: value first, then type.
     */
    public void notify(int value, int type) {
        (new NotifyThread(type, value)).start();
    }


    /**
     * Polls the sensor until the threshold condition is met, then notifies the listener.
     */
    private class NotifyThread extends Thread {
        private int mType = 1;
        private int mValue = 0;

        public NotifyThread(int type, int value) {
            mType = type;
            mValue = value;
        }

        @Override
        public void run() {
            while (true) {
                try {
                    InputState state = mDelegator.getInputState(9,
                            Command.AMBIENTLIGHT_SENSOR_READ, mPort);

                    // Example: NOTIFY_LESS__THAN with value 20 and readings 35, 27, 19 fires 19 on
                    // the third read, after two 5 ms pauses. A type matching neither constant
                    // keeps polling and never fires.
                    if (mType == NOTIFY_GREATER__THAN) {
                        if (state.value >= mValue) {
                            if (mListener != null) {
                                mListener.fire(state.value);
                            }
                            return;
                        }
                    } else if (mType == NOTIFY_LESS__THAN) {
                        if (state.value <= mValue) {
                            if (mListener != null) {
                                mListener.fire(state.value);
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    ATLog.e(TAG, "getValue()", e);
                    if (mListener != null) {
                        // -1 tells the listener the read failed, and the thread stops.
                        mListener.fire(-1);
                    }
                    return;

                }

                // Pauses DELAY_CMD (5) ms between reads.
                Delay.msDelay(DELAY_CMD);

            }
        }
    }

}
