/*
 * Reads an acceleration sensor on a Port through the shared CommanderDelegator and can watch it
 * for a threshold. getValues requests the port's input state and returns its values array, or an
 * empty array on IOException. notify starts a NotifyThread that reads a single value every
 * DELAY_CMD ms until it crosses the given limit, then reports it to the one registered
 * SensorListener. A failed read reports -1 instead.
 */
package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class AccelerationSensor implements Sensor {
    private final boolean debug = false;
    private static final String TAG = "AccelerationSensor";
    /**
     * One delegator, fetched once at class load, is shared by every instance.
     */
    private static final CommanderDelegator mDelegator = CommanderDelegator.get();
    protected SensorListener mListener = null;

    private Port mPort;
    private byte mType = ACCELERATION_SENSOR;

    private static final int DELAY_CMD = 5;
    private long nextCmdTime = 0L;

    public AccelerationSensor(Port port) {
        mPort = port;
        nextCmdTime = System.currentTimeMillis() + DELAY_CMD;
    }

    public Port getPort() {
        return mPort;
    }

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
    public synchronized int getValue() {
        // Always returns -1 without touching the device; readings come from getValues or through
        // notify.
        return -1;
    }

    /**
     * synchronized, so concurrent getValues calls on one sensor run one at a time; NotifyThread
     * reads outside this lock.
     */
    public synchronized int[] getValues() {
        try {
            InputState state = mDelegator.getInputStates(Command.ACCELERATION_SENSOR_READ, mPort);
            return state.values;

        } catch (IOException ioe) {
            ATLog.e(TAG, "getValue()", ioe);
            // On failure an empty array is returned, not null, so callers that loop over the
            // result just see no values.
            return new int[0];
        }
    }

    @Override
    public synchronized void setValue(int value) {
    }

    public void addListener(SensorListener listener) {
        // Only one listener is kept, and a new one replaces the old.
        mListener = listener;
    }

    public void removeListener() {
        mListener = null;
    }


    /**
     * Overloads Object.notify, with value first and type second, the reverse of NotifyThread's
     * order. Each call starts a separate thread that ends only on a match or an error.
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

        public void run() {
            while (true) {
                try {
                    // Reads the single value field rather than the array getValues returns.
                    InputState state = mDelegator.getInputState(9, Command.ACCELERATION_SENSOR_READ, mPort);
                    // Example: NOTIFY_GREATER__THAN with value 50 fires on the first reading of 50
                    // or more. A type that is neither constant never matches, so the thread keeps
                    // polling.
                    if (mType == NOTIFY_GREATER__THAN) {
                        if (state.value >= mValue) {
                            if (mListener != null) {
                                // mListener is read when the match happens, so a listener set or
                                // removed while polling decides who, if anyone, gets the value.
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
                        // -1 tells the listener the read failed, and the thread then ends.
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
