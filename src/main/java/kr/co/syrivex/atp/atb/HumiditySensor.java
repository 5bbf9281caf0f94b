/*
 * Polls a humidity sensor through _HumiditySensor and reports readings to ATSensorListeners.
 * getValue does a single read, while query starts a WorkingThread that reads repeatedly. Each
 * reading goes to mHandler as an ATSensorEvent, with the mode in what and the threshold in arg1.
 * mHandler compares each reading with the threshold on its own thread and calls fire or fireElse
 * on the listeners. mWorkThread holds the single live poller; query replaces it and stopQuery
 * clears it, each after setting its state flag to STATE_DONE.
 */
package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._HumiditySensor;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/*
 * 습도 센서 클래스
 */

public class HumiditySensor {
	private final String TAG = "HumiditySensor";
	private final boolean debug = false;

	public static final int NOTIFY_GREATER_THAN = 0;
	public static final int NOTIFY_LESS_THAN = 1;
	public static final int NOTIFY_ALWAYS = 2;

	final _HumiditySensor mSensor;
	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();
	private WorkingThread mWorkThread;

	public HumiditySensor() {
		// The port is fixed at Port(5, Port.PIN_0), and the caller cannot choose it.
		mSensor = new _HumiditySensor(new Port(5, Port.PIN_0));
	} // HumiditySensor()
	
	public int getValue() {
		// Returns -1 when the read throws ReadValueException, after logging it.
		int re = -1;

		try {
			re = mSensor.getValue();
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getValue]", e);
		}

		return re;
	} // getValue()

	public HumiditySensor query(int sensorValue, int what, int delayMS) {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		// The new thread takes the mHandler instance, so all its events arrive on the thread that
		// created this object.
		mWorkThread = new WorkingThread(mHandler, sensorValue, what, delayMS);
		mWorkThread.start();

		return this;
	} // query(int sensorValue, int what, int delayMS)

	public HumiditySensor query(int delayMS) {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		// query(delayMS) reports every reading. The -1 threshold is never compared because
		// NOTIFY_ALWAYS skips the comparison.
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, delayMS);
		mWorkThread.start();

		return this;
	} // query(int delayMS)

	public HumiditySensor stopQuery() {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		return this;
	} // stopQuery()

	/**
	 * True from query until stopQuery. It reflects only the field, which stays set because the
	 * loop has no exit other than the state flag.
	 */
	public boolean isWorking() {
		if (mWorkThread != null) {
			return true;
		} // if

		return false;
	}// isWorking()

	public HumiditySensor addListener(ATSensorListener listener) {
		mListeners.add(listener);

		return this;
	} // addListener()

	public HumiditySensor removeListener(ATSensorListener listener) {
		mListeners.remove(listener);

		return this;
	} // removeListener()

	public HumiditySensor removeAllListener() {
		mListeners.clear();

		return this;
	} // removeAllListener()

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			int value = (int) event.values[0];
			int sensorValue = msg.arg1;

			if (msg.what == NOTIFY_GREATER_THAN) {
				if (value > sensorValue) {
					fire(event);
				} else {
					fireElse(event);
				} // if-else
			} else if (msg.what == NOTIFY_LESS_THAN) {
				// Example for NOTIFY_LESS_THAN with threshold 40: a reading of 35 goes to fire,
				// while 40 or 45 goes to fireElse.
				if (value < sensorValue) {
					fire(event);
				} else {
					fireElse(event);
				} // if-else
			} else if (msg.what == NOTIFY_ALWAYS) {
				fire(event);
			} // if-else
		} // handleMessage(Message msg)

		/* 설정값을 넘어갔을때 */
		private void fire(ATSensorEvent event) {
			for (ATSensorListener listener : mListeners) {
				listener.fire(event);
			}
		} // fire(ATSensorEvent event)

		private void fireElse(ATSensorEvent event) {
			for (ATSensorListener listener : mListeners) {
				listener.fireElse(event);
			}
		} // fireElse(ATSensorEvent event)
	}; // mHandler

	private class WorkingThread extends Thread {
		private final String TAG = "WorkingThread";
		private int mWhat = NOTIFY_LESS_THAN;
		private int mValue = 0;
		private int mDelay;

		Handler mHandler;

		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;

		volatile int mState = STATE_RUNNING;

		WorkingThread(Handler handler, int sensorValue, int what, int delayMS) {
			mHandler = handler;
			mValue = sensorValue;
			mWhat = what;
			mDelay = delayMS;
		} // WorkingThread(Handler handler, int sensorValue, int what, int delayMS)

		@Override
		public void run() {
			int value;

			// The loop ends only when mState becomes STATE_DONE. A thread stopped during its delay
			// exits without posting again, but one stopped after the check may still post a last
			// event.
			while (mState == STATE_RUNNING) {
				try {
					// Any exception from the read is caught and dropped, so a failing sensor sends
					// no events but the thread keeps polling.
					value = mSensor.getValue();

					ATSensorEvent event = new ATSensorEvent(1);
					event.sensorType = mSensor.getType();
					event.values[0] = value;
					event.what = mWhat;
					event.timestamp = System.currentTimeMillis();
					fireListener(event);
				} catch (Exception e) {

				} // end try-catch

				Delay.msDelay(mDelay);
			}
		} // run()

		private void fireListener(ATSensorEvent event) {
			// obtainMessage takes a Message from the pool. arg1 carries the threshold that
			// handleMessage compares against.
			Message msg = mHandler.obtainMessage();
			msg.obj = event;
			msg.what = mWhat;
			msg.arg1 = mValue;
			mHandler.sendMessage(msg);
		} // fireListener(ATSensorEvent event)

		public void setState(int state) {
			mState = state;
		} // setState(int state)
	} // class WorkingThread
} // class HumiditySensor
