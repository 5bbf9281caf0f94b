package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Parts;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * 적외선 센서를 실제 로봇의 형태로 검지하도록 설계된 클래스이다.
 * 
 */
public class IRs {
	private final String TAG = "IRs";
	
	/**
	 * These are direction codes that the handler writes into event.what. They are not raw sensor
	 * readings.
	 */
	public final static int ALL = 0;
	public final static int STRAIGHT = 1;
	public final static int LEFT = 2;
	public final static int RIGHT = 3;
	public final static int NOTHING = 4;

	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();
	private WorkingThread mWorkThread;
	
	private final InfraredSensor IR1 = new InfraredSensor(InfraredPort.A);
	private final InfraredSensor IR2 = new InfraredSensor(InfraredPort.B);
	private final InfraredSensor IR3 = new InfraredSensor(InfraredPort.C);
	private final InfraredSensor IR4 = new InfraredSensor(InfraredPort.D);

	/**
	 * Each reading must be exactly 0 or 1 to match a pattern. For example, 1,1,1,0 gives LEFT and
	 * 0,1,1,1 gives RIGHT. 0,1,0,1, or any -1 from a failed read, gives NOTHING. The patterns do
	 * not overlap, so branch order does not change the result.
	 */
	private int judge(float ir1, float ir2, float ir3, float ir4) {
		int re = NOTHING;
		
		if (ir1 == 0 && ir2 == 0 && ir3 == 0 && ir4 == 0) {
			re = IRs.ALL;
		} else if (ir1 == 1 && ir2 == 1 && ir3 == 1 && ir4 == 1) {
			re = IRs.NOTHING;
		} else if (ir1 == 1 && ir2 == 0 && ir3 == 0 && ir4 == 1) {
			re = IRs.STRAIGHT;
		} else if (ir1 == 1 && ir2 == 1 && ir3 == 0 && ir4 == 0) {
			re = IRs.LEFT;
		} else if (ir1 == 1 && ir2 == 1 && ir3 == 1 && ir4 == 0) {
			re = IRs.LEFT;
		} else if (ir1 == 0 && ir2 == 0 && ir3 == 1 && ir4 == 1) {
			re = IRs.RIGHT;
		} else if (ir1 == 0 && ir2 == 1 && ir3 == 1 && ir4 == 1) {
			re = IRs.RIGHT;
		}// 조건문

		return re;
	}// judge(float ir1, float ir2, float ir3, float ir4)

	/**
	 * delayMS를 지속적으로 실행하면서 4개의 포트에 연결된 적외선 감지 센서의 값을 분석하여 결과를 전달한다.
	 * 
	 * <p>
	 * 전달하는 수치는 아래와 같고, 감지 방향을 제시하는 값테. 각각의 상수값은 {@link IRs} 참조 아래 값중
	 * 하나의 값이다.
	 * <ul>
	 * <li>{@link IRs#ALL} : 0000
	 * <li>{@link IRs#STRAIGHT} : 1001
	 * <li>{@link IRs#LEFT} : 1100
	 * <li>{@link IRs#RIGHT} : 0011
	 * <li>{@link IRs#NOTHING} : 1111 (오류 혹은 틈새)
	 * </ul>
	 * </p>
	 * 
	 * @param delayMS
	 *            : 반복 작업의 주기 (ms)
	 * 
	 * @see IRs
	 * 
	 */
	public IRs query(int delayMS) {
		// Starting a new query stops the previous thread. That thread may still deliver one more
		// event.
		if (mWorkThread != null) {
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		} // if

		mWorkThread = new WorkingThread(mHandler, delayMS);
		mWorkThread.start();

		return this;
	} // query()

	public IRs stopQuery() {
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

	public IRs addListener(ATSensorListener listener) {
		mListeners.add(listener);

		return this;
	} // addListener()

	public IRs removeListener(ATSensorListener listener) {
		mListeners.remove(listener);

		return this;
	} // removeListener()

	public IRs removeAllListener() {
		mListeners.clear();

		return this;
	} // removeAllListener()

	/**
	 * Handler() binds to the Looper of the thread that creates this object, and that thread must
	 * have one. judge and all listeners run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent) msg.obj;
			// The judged direction replaces event.what. Listeners only receive fire, never
			// fireElse.
			event.what = judge(event.values[0], event.values[1],
					event.values[2], event.values[3]);

			// Removing a listener from inside fire throws ConcurrentModificationException.
			for (ATSensorListener listener : mListeners) {
				listener.fire(event);
			} // for listener: mListeners
		} // handleMessage()
	};

	private class WorkingThread extends Thread {
		private final String TAG = "WorkThread";
		private int mValue = 0;
		private int mDelay;

		Handler mHandler;

		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;

		volatile int mState = STATE_RUNNING;

		WorkingThread(Handler handler, int delayMS) {
			mHandler = handler;
			mDelay = delayMS;
		} // WorkingThread()

		@Override
		public void run() {
			int value1, value2, value3, value4;

			while (mState == STATE_RUNNING) {

				try {
					// The four sensors are read one after another, not at one instant.
					// InfraredSensor.getValue returns -1 on a read error instead of throwing, so a
					// failing sensor still yields an event, and judge maps it to NOTHING.
					value1 = IR1.getValue();
					value2 = IR2.getValue();
					value3 = IR3.getValue();
					value4 = IR4.getValue();

					ATLog.e(TAG, value1 + ":" + value2 + ":" + value3 + ":"
							+ value4);

					ATSensorEvent event = new ATSensorEvent(4);
					event.sensorType = Parts.INFRARED_SENSOR;
					event.values[0] = value1;
					event.values[1] = value2;
					event.values[2] = value3;
					event.values[3] = value4;
					event.timestamp = System.currentTimeMillis();
					fireListener(event);
				} catch (Exception e) {

				} // end try-catch

				// The delay follows every cycle, so each period is the four read times plus
				// delayMS.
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
	}// WorkingThread extends Thread
}// IRs
