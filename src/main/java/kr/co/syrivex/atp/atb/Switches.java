/*
 * Polls four switches on a background thread and hands each reading to listeners on the handler's
 * thread. query replaces any running poller with a WorkingThread that reads SW1 to SW4, packs them
 * into a four-value event and posts it to mHandler. handleMessage then judges the values against
 * mPattern and calls fire or fireElse on every listener. stopQuery ends polling by flagging the
 * thread, not by interrupting it.
 */
package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

public class Switches {
	private final String TAG = "Switches";
	public final static int FIRE = 0;
	public final static int PASS = 1;

	private WorkingThread mWorkThread;
	private final Switch SW1 = new Switch(SwitchPort.A);
	private final Switch SW2 = new Switch(SwitchPort.B);
	private final Switch SW3 = new Switch(SwitchPort.C);
	private final Switch SW4 = new Switch(SwitchPort.D);

	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();

	int[] mPattern;

	/**
	 * Returns FIRE when no pattern is set, so every reading fires. Otherwise it returns FIRE only
	 * when all four values equal the first four pattern entries, e.g. pattern {1,0,0,1} with
	 * readings 1,0,0,1. mPattern needs at least four entries.
	 */
	private int judge(float sw1, float sw2, float sw3, float sw4){
		if(null == mPattern)
			return FIRE;
		
		if(sw1==mPattern[0] && sw2==mPattern[1] && sw3 == mPattern[2] && sw4 == mPattern[3] )
			return FIRE;
		return PASS;
	}

	/**
	 * Leaves mPattern as the last two-argument call set it, so a pattern passed earlier still
	 * applies to this poller.
	 */
	public Switches query(int delay) {
		if (mWorkThread != null) {
			// The old thread only sees STATE_DONE at the top of its loop, so it can still post one
			// more event after this returns.
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, delay);
		mWorkThread.start();
		return this;
	}

	public Switches query(int delay, int[] pattern) {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		mPattern = pattern;
		mWorkThread = new WorkingThread(mHandler, delay);
		mWorkThread.start();
		return this;
	}

	public Switches stopQuery() {
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		return this;
	}

	/**
	 * 쓰레드가 작동중인지 알려준다.
	 * 
	 * @return true 쓰레드가 작동 중, false 쓰레드가 작동 중이 아님.
	 */
	public boolean isWorking() {
		if (mWorkThread != null)
			return true;
		return false;
	}

	/**
	 * Switch 이벤트를 받을 Listener를 등록한다.
	 * 
	 * @param listener
	 *            스위치의 센서이벤트를 받을 객체
	 */
	public Switches addListener(ATSensorListener listener) {
		mListeners.add(listener);
		return this;
	}

	/**
	 * Switch 이벤트를 받을 Listener를 해제한다.
	 * 
	 * @param listener
	 *            스위치의 센서이벤트를 받을 객체
	 */
	public Switches removeListener(ATSensorListener listener) {
		mListeners.remove(listener);
		return this;
	}

	/**
	 * 모든 Switch 이벤트를 받을 Listener를 해제한다.
	 */
	public Switches removeAllListener() {
		mListeners.clear();
		return this;
	}

	/**
	 * 이벤트가 발생했을때 패턴을 판정하여 Listener에게 전달한다.
	 */
	private final Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			event.what = judge(event.values[0], event.values[1], event.values[2], event.values[3]);

			// Adding or removing listeners from inside fire or fireElse would make this for-each
			// throw ConcurrentModificationException.
			for (ATSensorListener listener : mListeners) {
				if (event.what == FIRE) {
					listener.fire(event);
				} else {
					listener.fireElse(event);
				}
			}
		}
	};

	private class WorkingThread extends Thread {
		private final String TAG = "WorkThread";
		Handler mHandler;
		private int mDelay;
		private int mValue = 0;
		

		final static int STATE_DONE = 0;
		final static int STATE_RUNNING = 1;
		volatile int mState = STATE_RUNNING;

		WorkingThread(Handler h, int delay) {
			mHandler = h;
			mDelay = delay;
		}

		@Override
		public void run() {
			while (mState == STATE_RUNNING) {
				try {
					int value1 = SW1.getValue();
					int value2 = SW2.getValue();
					int value3 = SW3.getValue();
					int value4 = SW4.getValue();
					ATLog.e(TAG, (value1 + ":" + value2 + ":" + value3+":"+value4));

					ATSensorEvent e = new ATSensorEvent(4);
					e.sensorType = 4;
					e.values[0] = value1;
					e.values[1] = value2;
					e.values[2] = value3;
					e.values[3] = value4;
					e.timestamp = System.currentTimeMillis();
					fireListener(e);

				} catch (Exception ex) {

				}
				// A failed read is swallowed and this sleep still runs, so polling goes on at the
				// same interval.
				Delay.msDelay(mDelay);
			}
		}

		private void fireListener(ATSensorEvent e) {
			Message r = mHandler.obtainMessage();
			r.obj = e;
			mHandler.sendMessage(r);
		}

		public void setState(int n) {
			mState = n;
		}
	}

}
