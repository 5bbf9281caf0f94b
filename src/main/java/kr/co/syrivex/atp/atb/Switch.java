package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._Switch;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Switch 가 on/off 되거나, 현재 상태를 확인하기 위한 기능을 제공한다.
 * 
 * <p>
 * Switch 가 on/off 가 되었을 경우, 또는 감지 되었을때와, 그외의 상태에서의 이벤트가 트리거링
 * 되도록 기능을 제공합니다.
 * <pre>
 * SWITCH 상태 버튼 - ┌──────────┐
 *                      [SW0] [SW1] [SW2] [SW3]
 * SWITCH 상태 led - ┌──────────┐
 *                     [값0] [값1] [값2] [값3]
 * </pre>
 */
public class Switch { 
	/**
	 * Log 의 TAG 사용되는 문자열 
	 */
	private final String TAG = "Switch";
	
	private final boolean debug = false;
	
	/**
	 * NOTIFY_OFF and NOTIFY_ON are non-final bytes, while NOTIFY_ALWAYS is a final int. The
	 * handler compares msg.what against all three, so they must stay distinct, and reassigning the
	 * bytes changes which readings fire.
	 */
	public static byte NOTIFY_OFF = 0;
	public static byte NOTIFY_ON = 1;
	public static final int NOTIFY_ALWAYS = 2; 
	
	private _Switch mSensor;
	
	/**
	 * 센서의 변화를 감지해서 통지해주는 객체 listener의 저장소
	 */
	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();
	
	/**
	 * 특정상황이 감지되었을때 notify가 계속되도록 하기위한 쓰레드 객체
	 */
	private WorkingThread mWorkThread;
	
	/**
	 * SWITCH 객체를 만들고, 포트를 사용할 수 있도록 설정합니다.
	 * 
	 * @param port SWITCH 가 연결된 port
	 */
	public Switch(Port port) {
		// SWITCH 를 제어하기 위해 객체를 생성한다.
		mSensor = new _Switch(port);
	}
	
	/**
	 * 값을 확인
	 * @return 스위치의 현재 값, 읽기에 실패하면 -1
	 */
	public int getValue() {
		// -1 marks a failed read (ReadValueException).
		int value = -1;
		try {
			value = mSensor.getValue();
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getValue]", e);
		}
		return value;
	}
	
	/**
	 * 특정 상황에 따라서 notify문이 자동 호출된다.
	 * monitoring 쓰레드를 동작시키는 함수, 만약 조건이 충족됬을 경우에는 계속해서 notify 가 실행된다.
	 * @param value 비교할 기준값
	 * @param what 알림 종류
	 * @param delay 감시 주기 (millisecond)
	 * @return {@link #Switch} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Switch query(int value, int what, int delay) {
		// Only one polling thread runs per switch, so the previous one is told to stop before the
		// new one starts. The old thread only sees the flag after its current read and sleep, so
		// one more reading from it may still arrive.
		if(mWorkThread!=null){
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		mWorkThread = new WorkingThread(mHandler, value, what, delay);
		mWorkThread.start();
		return this;
	}

	public Switch query(int delay) {
		if(mWorkThread!=null){
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		// NOTIFY_ALWAYS never looks at the value, so -1 is never used.
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, delay);
		mWorkThread.start();
		return this;
	}

	public Switch stopQuery() {
		if(mWorkThread!=null){
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		return this;
	}
	
	/**
	 * Reports whether a thread was started and not stopped, not whether it has actually exited.
	 */
	public boolean isWorking() {
		if(mWorkThread != null){
			return true;
		}
		return false;
	}
	
	/**
	 * 센서의 감지 상황이 발생하면 해당 listener의 fire함수가 실행된다.
	 * -> mListeners의 리스트에 listener를 저장해서 감지상황이 발생하면 찾아서 실행시켜준다.
	 * @param listener
	 * @return {@link #Switch} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Switch addListener(ATSensorListener listener){
		// The same listener can be added twice and is then called twice per event.
		mListeners.add(listener);
		return this;
	}
	public Switch removeListener(ATSensorListener listener){
		mListeners.remove(listener);
		return this;
	}
	public Switch removeAllListener(){
		mListeners.clear();
		return this;
	}

	/**
	 * 센서의 핸들러를 구현 === 센서가 통지를 해주기 위해 구현한다.
	 */
	private final Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			ATSensorEvent event = (ATSensorEvent)msg.obj; // 메시지에 감지된 센서의 데이터가 들어간다. event로 값을 통지
			// The state was stored as float and is cast back to int to match _Switch.FUNCTION_OFF
			// or FUNCTION_ON. arg1 is not read here; only msg.what selects the condition.
			int v = (int) event.values[0]; // 감지된 스위치의 값

			if(msg.what==NOTIFY_OFF){
				if(v == ( _Switch.FUNCTION_OFF )){
					this.fire(event);
				}else{
					this.fireElse(event);
				}
				
			}else if(msg.what==NOTIFY_ON){
				if(v== ( _Switch.FUNCTION_ON )){
					this.fire(event);
				}else{
					this.fireElse(event);
				}
				
			}else if(msg.what==NOTIFY_ALWAYS){
				// Any what value other than the three NOTIFY codes notifies nobody.
				this.fire(event);
			}
		}
		private void fire(ATSensorEvent event) {
			// 등록된 리스너들의 fire함수 실행
			for (ATSensorListener listener : mListeners){
				listener.fire(event);
			}
		}
		private void fireElse(ATSensorEvent event) {
			// 등록된 리스너들의 fireElse함수 실행
			for (ATSensorListener listener : mListeners){
				listener.fireElse(event);
			}
		}
	}; // end of Handler class
	
	/**
	 * Polls the switch every mDelay ms until setState(STATE_DONE) and posts each reading to
	 * mHandler.
	 */
	private class WorkingThread extends Thread {
		private final String TAG = "WorkingThread";
		
		private int mWhat = NOTIFY_ALWAYS;
		private int mValue = 0;
		private int mDelay;
		
		Handler mHandler;
		
		/**
		 * running 변수가 STATE_DONE 으로 변환되기 전까지는 monitoring을 실행한다.
		 */
		static final int STATE_DONE = 0;
		static final int STATE_RUNNING = 1;
		
		/**
		 * state 변수가 STATE_DONE 으로 변환되면 monitoring은 중지한다.
		 */
		volatile int mState = STATE_RUNNING;
		
		WorkingThread(Handler handler, int value, int what, int delay){
			this.mHandler = handler;
			this.mValue = value;
			this.mWhat = what;
			this.mDelay = delay;
		}

		@Override
		public void run() {
			while(mState==STATE_RUNNING) {
				
				try {
					int v = mSensor.getValue();
					// One value per reading: the switch state.
					ATSensorEvent event = new ATSensorEvent(1); // 센서하나당 값들의 개수만큼
					event.sensorType = mSensor.getType();
					event.values[0] = v;
					event.what = mWhat; // 알림종류
					event.timestamp = System.currentTimeMillis();
					
					fireListener(event); // 핸들러 메소드호출, 핸들러 실행
				} catch (Exception e) { }
				
				// The delay also follows a failed read, so a failing switch is retried every
				// mDelay ms.
				Delay.msDelay(mDelay);
			}
		}
		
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
