/*
 * Reads a light sensor through _AmbientLightSensor, either once with getValue or repeatedly with
 * query, which starts a background WorkingThread. The thread wraps each reading in an
 * ATSensorEvent and posts it to mHandler, with the comparison mode in what and the threshold in
 * arg1. mHandler compares the reading with the threshold on the thread that owns it and calls fire
 * or fireElse on every registered listener. mWorkThread holds the one live poller; query and
 * stopQuery both flag the previous thread to stop before replacing or clearing it.
 */
package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._AmbientLightSensor;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class AmbientLightSensor {
	
	private final String TAG = "AmbientLightSensor";
	private final boolean debug = false;

	public static final int NOTIFY_GREATER_THAN = 0;
	public static final int NOTIFY_LESS_THAN = 1;
	public static final int NOTIFY_ALWAYS = 2;
	
	private _AmbientLightSensor mSensor;
	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();
	private WorkingThread mWorkThread;
	
	public AmbientLightSensor(Port p){
		mSensor = new _AmbientLightSensor(p);
	}
	
	/**
	 * 광센서의 수치값을 반환한다.
	 * 
	 * <p>
	 * 광센서의 값을 얻기 위해 사용하며, 실행하기 전에 센서의 포트를 설정해야 한다.
	 * </p>
	 * 
	 * @see AmbientLightPort
	 */
	public int getValue() {
		// -1 is returned when the read throws ReadValueException. The exception is logged, not
		// rethrown, so callers must treat -1 as a failed read.
		int re = -1;

		try {
			re = mSensor.getValue();
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getValue]", e);
		}

		return re;
	} // getValue()
	
	public AmbientLightSensor query(int sensorValue, int what, int delayMS) {
		// Any running poller is flagged to stop first, so at most one thread is referenced. The
		// old thread may still post one event from the iteration it is already in.
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		mWorkThread = new WorkingThread(mHandler, sensorValue, what, delayMS);
		mWorkThread.start();

		return this;
	} // query(int sensorValue, int what, int delayMS)
	
	public AmbientLightSensor query(int delayMS) {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		// The -1 threshold only fills arg1, because NOTIFY_ALWAYS never compares it.
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, delayMS);
		mWorkThread.start();

		return this;
	} // query(int delayMS)
	
	public AmbientLightSensor stopQuery() {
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

	public AmbientLightSensor addListener(ATSensorListener listener) {
		mListeners.add(listener);

		return this;
	} // addListener()

	public AmbientLightSensor removeListener(ATSensorListener listener) {
		mListeners.remove(listener);

		return this;
	} // removeListener()

	public AmbientLightSensor removeAllListener() {
		mListeners.clear();

		return this;
	} // removeAllListener()

	/**
	 * Created with the no-argument Handler constructor during field initialisation. Messages are
	 * therefore handled on the Looper of the thread that constructs this sensor, and that thread
	 * must have one.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			int value = (int) event.values[0];
			int sensorValue = msg.arg1;

			// Comparisons are strict. With threshold 500, a reading of 620 fires in GREATER_THAN
			// mode, and a reading of 500 goes to fireElse in both GREATER_THAN and LESS_THAN
			// modes. Any other what value notifies nobody.
			if (msg.what == NOTIFY_GREATER_THAN) {
				if (value > sensorValue) {
					fire(event);
				} else {
					fireElse(event);
				} // if-else
			} else if (msg.what == NOTIFY_LESS_THAN) {
				if (value < sensorValue) {
					fire(event);
				} else {
					fireElse(event);
				} // if-else
			} else if (msg.what == NOTIFY_ALWAYS) {
				fire(event);
			} // if-else
		} // handleMessage()

		/* 정해진 다른 값이 감지되었을 때 */
		private void fire(ATSensorEvent event) {
			// Iterates mListeners directly, so a listener that adds or removes listeners from
			// inside fire raises ConcurrentModificationException.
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
		private int mWhat = NOTIFY_LESS_THAN;
		private int mValue = 0;
		private int mDelay;

		Handler mHandler;

		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;

		/**
		 * volatile so that setState, called from another thread, is seen by the loop condition.
		 */
		volatile int mState = STATE_RUNNING;

		WorkingThread(Handler handler, int sensorValue, int what, int delayMS) {
			mHandler = handler;
			mValue = sensorValue;
			mWhat = what;
			mDelay = delayMS;
		} // WorkingThread()

		@Override
		public void run() {
			int value;

			// Exceptions from a read are swallowed and the loop carries on, running the
			// Delay.msDelay step after every attempt.
			while (mState == STATE_RUNNING) {
				try {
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
			Message msg = mHandler.obtainMessage();
			msg.obj = event;
			msg.what = mWhat;
			msg.arg1 = mValue;
			mHandler.sendMessage(msg);
		}

		public void setState(int state) {
			mState = state;
		}
	}
}
