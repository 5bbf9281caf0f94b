package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Parts;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._UltraSonicSensor;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Wraps a distance sensor on the port the caller passes. A polling thread compares each distance
 * against a threshold and notifies listeners.
 */
public class UltrasonicSensor {
	private final String TAG = "UltrasonicSensor";
	private final boolean debug = false;

	private final _UltraSonicSensor mSensor;
	private WorkingThread mWorkThread;

	public final static int NOTIFY_GREATER_THAN = 0;	//보다크면 
	public final static int NOTIFY_LESS_THAN = 1;		//보다 작으면
	public final static int NOTIFY_ALWAYS = 2;			//항상 

	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();

	/**
	 * 초음파 센서의 port를 파라메터로 받는다.
	 * 
	 * @param port
	 *            센서가 부착된 포트넘버
	 */
	public UltrasonicSensor(Port port) {
		mSensor = new _UltraSonicSensor(port);
	}

	/**
	 * -1 is returned when ReadValueException is thrown, so -1 doubles as the failure marker.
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
	 * 초음파 센서에서 읽은 값을 int형태로 반환된다.
	 * 
	 * @return 45 cm --> int distance = 45
	 */
	public int getDistance() {
		return getValue();

	}

	/**
	 * 거리센서의 값을 읽어서 리스너로 전달한다.
	 * 
	 * @param delay
	 *            읽기 반복값
	 * @param event
	 *            {@link #NOTIFY_GREATER_THAN} <br/>
	 *            {@link #NOTIFY_LESS_THAN} <br/>
	 *            {@link #NOTIFY_ALWAYS}
	 */
	public UltrasonicSensor query(int value, int event, int delay) {
		if (mWorkThread != null) {
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, value, event, delay);
		mWorkThread.start();
		return this;
	}

	/**
	 * 거리센서의 값을 읽어서 리스너로 전달한다.
	 * 
	 * @param delay
	 *            읽기 반복값
	 */
	public UltrasonicSensor query(int delay) {
		if (mWorkThread != null) {
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		// The -1 threshold is never compared, because NOTIFY_ALWAYS fires on every reading.
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, delay);
		mWorkThread.start();
		return this;
	}

	public UltrasonicSensor stopQuery() {
		if (mWorkThread != null) {
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		return this;
	}

	public boolean isWorking() {
		if (mWorkThread != null)
			return true;
		return false;
	}

	/**
	 * 거리센서 이벤트를 받을 Listener를 등록한다.
	 */
	public UltrasonicSensor addListener(ATSensorListener listener) {
		mListeners.add(listener);
		return this;
	}

	/**
	 * 거리센서 이벤트를 받을 Listener를 해제한다.
	 */
	public UltrasonicSensor removeListener(ATSensorListener listener) {
		mListeners.remove(listener);
		return this;
	}

	/**
	 * 거리센서 이벤트를 받는 리스너를 전부 지운다.
	 */
	public UltrasonicSensor removeAllListener() {
		mListeners.clear();
		return this;
	}

	/**
	 * 거리센서 이벤트를 받을 이벤트루프 핸들러
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			// The cast truncates toward zero, e.g. 44.9 becomes 44, so NOTIFY_LESS_THAN with
			// threshold 45 fires.
			int v1 = (int) event.values[0];

			int value = msg.arg1;
			// Comparisons are strict: a distance equal to the threshold goes to fireElse under
			// both GREATER and LESS.
			if (msg.what == NOTIFY_GREATER_THAN) {
				if (v1 > value) {
					fire(event);
				} else {
					fireElse(event);
				}
			} else if (msg.what == NOTIFY_LESS_THAN) {
				if (v1 < value) {
					fire(event);
				} else {
					fireElse(event);
				}
			} else if (msg.what == NOTIFY_ALWAYS) {
				fire(event);
			}
		}

		private void fire(ATSensorEvent event) {
			for (ATSensorListener l : mListeners)
				l.fire(event);
		}

		private void fireElse(ATSensorEvent event) {
			for (ATSensorListener l : mListeners)
				l.fireElse(event);
		}

	};

	/**
	 * 거리센서의 이벤트를 받는 쓰레드.
	 */
	private class WorkingThread extends Thread {
		private final String TAG = "WorkThread";
		Handler mHandler;

		private int mWhat = NOTIFY_LESS_THAN;
		private int mValue = 0;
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
					// Reads through mSensor directly. An exception here skips this cycle's event,
					// and the loop continues after the delay.
					int value1 = mSensor.getDistance();

					ATSensorEvent e = new ATSensorEvent(1);
					e.sensorType = Parts.ULTRASONIC_SENSOR;
					e.values[0] = value1;
					e.what = mWhat;
					e.timestamp = System.currentTimeMillis();
					fireListener(e);

				} catch (Exception ex) {
				}
				Delay.msDelay(mDelay);
			}
		}

		private void fireListener(ATSensorEvent e) {
			Message r = mHandler.obtainMessage();
			r.obj = e;
			// The mode and threshold travel in the Message, so the handler never reads this
			// thread's fields.
			r.what = mWhat;
			r.arg1 = mValue;
			mHandler.sendMessage(r);
		}

		public void setState(int n) {
			mState = n;
		}
	}
}
