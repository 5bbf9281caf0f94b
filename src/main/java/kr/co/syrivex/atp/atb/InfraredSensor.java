/*
 * Reads one infrared sensor through _InfraredSensor, either on demand with getValue or
 * continuously with query. query starts a WorkingThread that reads the sensor and wraps each value
 * in a one-element ATSensorEvent tagged Parts.INFRARED_SENSOR. It then posts the event to
 * mHandler. Unlike the humidity and light sensors, every event is passed to each listener's fire,
 * with no threshold comparison and no what value set. IRs builds four of these and reads them with
 * getValue from its own poller.
 */
package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Parts;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._InfraredSensor;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class InfraredSensor {

	private final String TAG = "InfraredSensor";
		
	private _InfraredSensor mSensor;
	public static final int BLACK_VALUE = 0;
	public static final int OTHER_VALUE = 1;
		
	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();
	private WorkingThread mWorkThread;
	
	public InfraredSensor(Port p){
		mSensor = new _InfraredSensor(p);
	}
	
	/**
	 * 적외선 센서의 수치값을 반환한다.
	 * 
	 * <p>
	 * 적외선 센서의 값을 얻기 위해 사용하며, 실행하기 전에 센서의 포트를 설정해야 한다.
	 * </p>
	 * 
	 * @see InfraredPort
	 */
	public int getValue() {
		// A ReadValueException is logged and -1 is returned in place of a reading.
		int re = -1;
		
		try {
			re = mSensor.getValue();
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getValue]", e);
		}

		return re;
	} // getValue()
	
	public InfraredSensor query(int delayMS) {
		// Stops the previous poller by flag before starting a new one, so repeated calls keep only
		// one referenced thread.
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		mWorkThread = new WorkingThread(mHandler, delayMS);
		mWorkThread.start();

		return this;
	} // query()
	
	public InfraredSensor stopQuery() {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		return this;
	} // stopQuery()

	public boolean isWorking() {
		if (mWorkThread != null) {
			return true;
		} // if

		return false;
	}// isWorking()

	public InfraredSensor addListener(ATSensorListener listener) {
		mListeners.add(listener);

		return this;
	} // addListener()

	public InfraredSensor removeListener(ATSensorListener listener) {
		mListeners.remove(listener);

		return this;
	} // removeListener()

	public InfraredSensor removeAllListener() {
		mListeners.clear();

		return this;
	} // removeAllListener()

	/**
	 * Runs on the Looper of the thread that constructs this object, so listeners are called there
	 * rather than on the polling thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			fire(event);
		} // handleMessage()

		/* 정해진 다른 값이 감지되었을 때 */
		private void fire(ATSensorEvent event) {
			for (ATSensorListener listener : mListeners) {
				listener.fire(event);
			}
		} // fire()

		/* 정해진 값이 감지 되었을 때 */
		private void fireElse(ATSensorEvent event) {
			for (ATSensorListener listener : mListeners) {
				listener.fireElse(event);
			}
		} // fireElse()
	};

	private class WorkingThread extends Thread {
		private final String TAG = "WorkingThread";
		private int mDelay;

		Handler mHandler;

		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;

		/**
		 * Written by query or stopQuery from the caller's thread and read by the loop, hence
		 * volatile.
		 */
		volatile int mState = STATE_RUNNING;

		WorkingThread(Handler handler, int delayMS) {
			mHandler = handler;
			mDelay = delayMS;
		} // WorkingThread()

		@Override
		public void run() {
			int value;

			// Read errors are swallowed and the loop keeps polling. The Delay.msDelay step follows
			// every attempt, successful or not.
			while (mState == STATE_RUNNING) {
				try {
					value = mSensor.getValue();

					ATSensorEvent event = new ATSensorEvent(1);
					event.sensorType = Parts.INFRARED_SENSOR;
					event.values[0] = value;
					event.timestamp = System.currentTimeMillis();
					fireListener(event);
				} catch (Exception e) {

				} // end try-catch

				Delay.msDelay(mDelay);
			}
		} // run()

		private void fireListener(ATSensorEvent event) {
			Message msg = mHandler.obtainMessage();
			msg.obj = event;
			mHandler.sendMessage(msg);
		}

		public void setState(int state) {
			mState = state;
		}
	}
}
