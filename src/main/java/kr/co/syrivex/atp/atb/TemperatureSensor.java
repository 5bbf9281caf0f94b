/*
 * Wraps a temperature sensor on a fixed port for one-off reads and for periodic polling with
 * threshold notification. query starts a WorkingThread that reads a two-value temperature, wraps
 * it in an event and posts it with the notify mode in msg.what and the threshold in msg.arg1.
 * mHandler then picks fire or fireElse for every listener. Each query replaces the previous
 * poller, and stopQuery only flags it to end.
 */
package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;
import kr.co.syrivex.atp.core._TemperatureSensor;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class TemperatureSensor {
	private final String TAG = "TemperatureSensor";
	private final boolean debug = false;

	private WorkingThread mWorkThread;
	final _TemperatureSensor mSensor;

	public final static int NOTIFY_GREATER_THAN = 0;	//보다 크면
	public final static int NOTIFY_LESS_THAN = 1;		//보다 작으면
	public final static int NOTIFY_ALWAYS = 2;			//항상

	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();

	public TemperatureSensor() {
		mSensor = new _TemperatureSensor(new Port(SC.TEMPERATURE_SENSOR_PORT, Port.PIN_0));
	}

	/**
	 * Returns -1 when the read throws ReadValueException, so callers cannot tell that failure from
	 * a real reading of -1.
	 */
	public int getValue() {
		try {
			return mSensor.getValue();
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getValue]", e);
		}
		return -1;
	}

	/**
	 * Returns null when the read throws, because value keeps its initial null; callers must check
	 * before indexing.
	 */
	public int[] getTemperature() {
		int[] value = null;
		try {
			ATLog.e(TAG, "getTemperature()");
			value = mSensor.getTemperature();
			ATLog.e(TAG, "+++0:" + value[0] + "+++1:" + value[1]);
			
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getTemperature]", e);
		}
		return value;
	}

	public TemperatureSensor query(int value, int what, int delay) {
		ATLog.e(TAG, "query(int value, int what, int ms)");
		if (mWorkThread != null) {
			// The thread leaves its loop only when it next checks mState, after its current read
			// and sleep, so one more event can arrive after a new query.
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, value, what, delay);
		mWorkThread.start();
		return this;
	}

	/**
	 * The -1 threshold is never compared, since NOTIFY_ALWAYS fires every listener for every
	 * reading.
	 */
	public TemperatureSensor query(int delay) {
		ATLog.e(TAG, "query(int ms)");
		if (mWorkThread != null) {
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, delay);
		mWorkThread.start();
		return this;
	}

	public TemperatureSensor stopQuery() {
		if (mWorkThread != null) {
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		return this;
	}

	/**
	 * Reflects only whether a poller reference is held (set by query, cleared by stopQuery), not
	 * whether the thread is still alive.
	 */
	public boolean isWorking() {
		if (mWorkThread != null) 
			return true;
		return false;
	}

	/**
	 * 온도 이벤트를 받을 Listener를 등록한다.
	 */
	public TemperatureSensor addListener(ATSensorListener listener) {
		mListeners.add(listener);
		return this;
	}

	/**
	 * 온도 이벤트를 받을 Listener를 해제한다.
	 */
	public TemperatureSensor removeListener(ATSensorListener listener) {
		mListeners.remove(listener);
		return this;
	}

	/**
	 * 모든 온도 이벤트를 받을 Listener를 해제한다.
	 */
	public TemperatureSensor removeAllListener() {
		mListeners.clear();
		return this;
	}

	/**
	 * 이벤트가 발생했을때 Listener에게 전달한다.
	 */
	private final Handler mHandler = new Handler() {
		final String TAG = "TemperatureSensor.Handler";
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			float[] v = event.values;

			ATLog.e(TAG, "[handleMessage] v1:" + String.valueOf(v[0]) + "  v2:" + String.valueOf(v[1]));

			// The int threshold from arg1 is compared as a float against v[0] only. Comparisons
			// are strict: threshold 25 with v[0] = 25.0 goes to fireElse under both GREATER and
			// LESS.
			float value = msg.arg1;
			// msg.what holds the mode given to query. A value other than the three constants
			// reaches no branch, and no listener is called.
			if (msg.what == NOTIFY_GREATER_THAN) {
				if (v[0] > value) {
					fire(event);
				} else {
					fireElse(event);
				}
			} 
			else if (msg.what == NOTIFY_LESS_THAN) {
				if (v[0] < value) {
					fire(event);
				} else {
					fireElse(event);
				}
			} 
			else if (msg.what == NOTIFY_ALWAYS) {
				fire(event);
			}
		}
		
		private void fire(ATSensorEvent event){
			for (ATSensorListener l : mListeners)
				l.fire(event);
		}
		
		private void fireElse(ATSensorEvent event){
			for (ATSensorListener l : mListeners)
				l.fireElse(event);
		}
		
	};

	private class WorkingThread extends Thread {
		private final String TAG = "TemperatureSensor.WorkingThread";
		/**
		 * The constructor overwrites this default with its what argument.
		 */
		private int mWhat = NOTIFY_LESS_THAN;
		private int mValue = 0;

		Handler mHandler;
		private int mDelay;
		final static int STATE_DONE = 0;
		final static int STATE_RUNNING = 1;
		volatile int mState = STATE_RUNNING;

		WorkingThread(Handler h, int value, int what, int delay) {
			mHandler = h;

			mValue = value;
			mWhat = what;
			mDelay = delay;
		}

		@Override
		public void run() {
			while (mState == STATE_RUNNING) {
				try {
					ATLog.e(TAG, "run() ");
					// A failed read throws inside the try. The catch drops that round, and the
					// loop sleeps and polls again.
					int[] values = mSensor.getTemperature();

					ATLog.e(TAG, "run() v1:" + String.valueOf(values[0]) + "  v2:" + String.valueOf(values[1]));
					
					ATSensorEvent e = new ATSensorEvent(2);
					e.sensorType = mSensor.getType();
					e.values[0] = values[0];
					e.values[1] = values[1];
					// e.what carries the notify mode, but the handler decides from msg.what, which
					// fireListener sets to the same mWhat.
					e.what = mWhat;
					e.timestamp = System.currentTimeMillis();
					
					ATLog.e(TAG, "run() event->" + e.toString());

					fireListener(e);
				} catch (Exception ex) {
				}
				Delay.msDelay(mDelay);
			}
		}

		private void fireListener(ATSensorEvent e) {
			Message r = mHandler.obtainMessage();
			r.obj = e;
			r.what = mWhat;
			r.arg1 = mValue;
			mHandler.sendMessage(r);
		}

		public void setState(int state) {
			mState = state;
		}
	}
}
