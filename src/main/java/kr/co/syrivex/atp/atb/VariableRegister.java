/*
 * Reads a variable resistor on a fixed port, either once through getValue or repeatedly through a
 * polling thread that reports to listeners. query stops any running poller and starts a
 * WorkingThread that reads one value and posts it as a one-value event, with the notify mode in
 * msg.what and the threshold in msg.arg1, then sleeps. mHandler compares the value with the
 * threshold and calls fire or fireElse on every listener. Poller, handler and listener list belong
 * to each instance.
 */
package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;
import kr.co.syrivex.atp.core._VariableRegister;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class VariableRegister {
	private final String TAG = "VariableRegister";
	private final boolean debug = false;

	private WorkingThread mWorkThread;
	final _VariableRegister mSensor;

	public final static int NOTIFY_GREATER_THAN = 0;
	public final static int NOTIFY_LESS_THAN = 1;
	public final static int NOTIFY_ALWAYS = 2;

	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();

	public VariableRegister() {
		mSensor = new _VariableRegister(new Port(SC.VARIABLE_REGISTER_PORT, Port.PIN_0));
	}

	/**
	 * Returns -1 when the read throws ReadValueException.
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
	 * Example: query(500, NOTIFY_GREATER_THAN, 100) passes 100 to Delay.msDelay between reads,
	 * fires for 501 and above, and calls fireElse for 500 and below.
	 */
	public VariableRegister query(int value, int what, int ms) {
		if (mWorkThread != null) {
			// Only flags the old thread. It finishes its current read and sleep before leaving, so
			// a late event from it can still reach listeners.
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, value, what, ms);
		mWorkThread.start();
		return this;
	}

	/**
	 * The -1 threshold goes unused because NOTIFY_ALWAYS skips the comparison.
	 */
	public VariableRegister query(int ms) {
		if (mWorkThread != null) {
			mWorkThread.setState(mWorkThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, ms);
		mWorkThread.start();
		return this;
	}

	public VariableRegister stopQuery() {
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
	 * 가변저항 이벤트를 받을 Listener를 등록한다.
	 */
	public VariableRegister addListener(ATSensorListener listener) {
		mListeners.add(listener);
		return this;
	}

	/**
	 * 가변저항 이벤트를 받을 Listener를 해제한다.
	 */
	public VariableRegister removeListener(ATSensorListener listener) {
		mListeners.remove(listener);
		return this;
	}

	/**
	 * 모든 가변저항 이벤트를 받을 Listener를 해제한다.
	 */
	public VariableRegister removeAllListener() {
		mListeners.clear();
		return this;
	}

	/**
	 * 이벤트가 발생했을때 Listener에게 전달한다.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			// The cast truncates, e.g. 12.7 becomes 12. A reading equal to the threshold goes to
			// fireElse under both GREATER and LESS.
			int v1 = (int) event.values[0];

			int value = msg.arg1;
			// No listener is called when msg.what is none of the three modes.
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

	private class WorkingThread extends Thread {
		private final String TAG = "WorkingThread";

		Handler mHandler;
		/**
		 * The constructor overwrites this with the mode passed to query.
		 */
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
					// A failed read throws here and the catch drops the round; the loop still
					// sleeps before polling again.
					int value1 = mSensor.getValue();

					ATSensorEvent e = new ATSensorEvent(1);
					e.sensorType = mSensor.getType();
					e.values[0] = value1;
					e.what = mWhat;
					e.timestamp = System.currentTimeMillis();

					fireListener(e);
				} catch (Exception ex) {
				}
				Delay.msDelay(mDelay);
			}
		}

		/**
		 * Copies mode and threshold into each message so the handler needs no access to the
		 * thread's fields.
		 */
		private void fireListener(ATSensorEvent e) {
			Message r = mHandler.obtainMessage();
			r.obj = e;
			r.what = mWhat;
			r.arg1 = mValue;
			mHandler.sendMessage(r);
		}

		public void setState(int n) {
			mState = n;
		}
	}
}
