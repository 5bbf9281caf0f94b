/*
 * Reads a temperature from the board through the shared CommanderDelegator for one port, and can
 * watch that reading in a background thread until it crosses a threshold. getValue and
 * getTemperature send the same read request; getValue keeps only values[0], while getTemperature
 * returns the whole array. notify starts a NotifyThread that polls getValue every DELAY_CMD
 * milliseconds and calls the single registered listener once, sharing mListener with addListener
 * and removeListener.
 */
package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Temperature Sensor
 *
 */
public class _TemperatureSensor implements Sensor {
    private final static String TAG = "_TemperatureSensor";
    private final boolean debug = false;
    /**
     * Static, so it is fetched once when the class loads and is shared by all instances of this
     * class.
     */
    private static final CommanderDelegator mDelegator = CommanderDelegator.get();

    protected SensorListener mListener = null;
    private Port mPort;
    private byte mType = TEMPERATURE_SENSOR;

    private static final int DELAY_CMD = 5;
    private long nextCmdTime = 0;

    public _TemperatureSensor(Port port) {
        this.mPort = port;
        nextCmdTime = System.currentTimeMillis() + DELAY_CMD;
    }

    @Override
    public Port getPort() {
        return this.mPort;
    }

    @Override
    public int getType() {
        return mType;
    }

    @Override
    public int getValueCount() {
        return 1;
    }

    /**
     * A time already past gives a non-positive delay, which Delay.msDelay returns from at once.
     */
    private void waitUntil(long when) {
        long delay = when - System.currentTimeMillis();
        Delay.msDelay(delay);
    }

    /**
     * Gets temperature sensor value
     *
     * @return temperature value
     */
    @Override
    public synchronized int getValue() throws ReadValueException {
        // The -1 default is never returned, because either the read assigns ret or the catch
        // throws.
        int ret = -1;
        try {
            InputState value = mDelegator.getTemperature(9,
                    Command.COMMAND_TEMPERATURE_SENSOR_READ, mPort);
            ret = value.values[0];
        } catch (Exception e) {
            ATLog.e(TAG, "getValue()", e);
            throw new ReadValueException();
        }
        return ret;
    }

    public synchronized int[] getTemperature() throws ReadValueException {
        int[] ret = null;
        try {
            InputState value = mDelegator.getTemperature(9,
                    Command.COMMAND_TEMPERATURE_SENSOR_READ, mPort);
            // The array is returned as the InputState holds it, with no copy made here.
            ret = value.values;

            ATLog.e(TAG, "---0:" + ret[0] +"---1:"+ ret[1]);
        } catch (Exception e) {
            ATLog.e(TAG, "getValue()", e);
            throw new ReadValueException();
        }
        ATLog.e(TAG, "[getTemperature] RETURN ");
        return ret;
    }


    public void addListener(SensorListener listener) {
        this.mListener = listener;
    }

    public void removeListener() {
        this.mListener = null;
    }

    /**
     * Each call starts a new, independent thread, so several watches can run at once and all
     * report to the same mListener; the constructor takes type before value.
     */
    public void notify(int value, int type) {
        new NotifyThread(type, value).start();
    }

    /**
     * It can only be called by an implementation.
     * In a readonly sensor like Ultrasonic Sensor, it has no implementation.
     *
     * @param value temperature sensor value
     */
    @Override
    public synchronized void setValue(int value) {
        // Does nothing
    }

    public int getDistance() throws Exception {
        // getting value from sensor
        return getValue();
    }


    /**
     * A one-shot watcher that loops until the reading meets the threshold, fires the listener once
     * and then ends.
     */
    private class NotifyThread extends Thread {

        private int mType = 1;
        private int mValue = 0;

        public NotifyThread(int type, int value) {
            this.mType = type;
            this.mValue = value;
        }

        public void run() {
            while (true) {
                try {
                    // getValue is synchronized on the outer sensor, so these polls take turns with
                    // reads made by other threads.
                    int value = getValue();
                    // type 0: fire when value rises to the threshold, type 1: when it falls to it
                    if (mType == NOTIFY_GREATER__THAN) {
                        // With a greater-than watch and threshold 30, readings of 27, 29 and 31
                        // fire once with 31 and then end the thread.
                        if (value >= mValue) {
                            // The listener is looked up only at the crossing, so calling
                            // removeListener before then suppresses the callback, but the thread
                            // still stops.
                            if (mListener != null) {
                                mListener.fire(value);
                            }
                            break;
                        }
                    } else if (mType == NOTIFY_LESS__THAN) {
                        if (value <= mValue) {
                            if (mListener != null) {
                                mListener.fire(value);
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    ATLog.e(TAG, "getValue()", e);
                    // A failed read reports -1 to the listener and stops the watch, with no retry.
                    if (mListener != null) {
                        mListener.fire(-1);
                    }
                    break;
                }
                // If the type matches neither constant, no branch breaks, so polling continues
                // every 5 ms until a read fails.
                Delay.msDelay(DELAY_CMD);
            }
        }
    }
}
