package kr.co.syrivex.atp.atb;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._PowerMonitor;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Reads the power sensor on Port(1, PIN_0). Through query it polls on a background thread and
 * passes each reading to the listeners via mHandler.
 */
public class PowerMonitor {
	private final String TAG = "PowerMonitor";
	private final boolean debug = false;
	
	public static final int NOTIFY_GREATER_THAN = 0;
	public static final int NOTIFY_LESS_THAN = 1;
	public static final int NOTIFY_ALWAYS = 2; 
	
	final _PowerMonitor mSensor;
	
	/**
	 * 센서의 변화를 감지해서 통지해주는 객체 listener의 저장소
	 */
	private final ArrayList<ATSensorListener> mListeners = new ArrayList<ATSensorListener>();
	
	/**
	 * 특정상황이 감지되었을때 notify가 계속되도록 하기위한 쓰레드 객체
	 */
	private WorkingThread mWorkThread;
	
	/**
	 * 생성자
	 */
	public PowerMonitor() {
		mSensor = new _PowerMonitor( new Port( 1, Port.PIN_0 ) );
	}
	
	/**
	 * 값을 확인
	 * @return 센서에서 읽은 값들, 읽기에 실패하면 null
	 */
	public float[] getValues() {
		// Returns null on ReadValueException, so callers must check for null before indexing.
		float[] value = null; 
		try {
			value = mSensor.getValues();
		} catch (ReadValueException e) {
			ATLog.e(TAG, "[getValue]", e);
		}
		return value;
	}
	
	/**
	 * 특정 상황에 따라서 notify문이 자동 호출된다.
	 * monitoring 쓰레드를 동작시키는 함수, 만약 조건이 충족됬을 경우에는 계속해서 notify 가 실행된다.
	 * 
	 * @param value 비교할 기준값
	 * @param what 알림 종류
	 * @param delay 감시 주기 (millisecond)
	 * @return {@link #PowerMonitor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public PowerMonitor query(int value, int what, int delay) {
		// Only one polling thread runs per monitor, so the previous one is told to stop before the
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

	public PowerMonitor query(int delay) {
		if(mWorkThread!=null){
			mWorkThread.setState(WorkingThread.STATE_DONE);
			mWorkThread = null;
		}
		// NOTIFY_ALWAYS never compares against the threshold, so -1 is never used.
		mWorkThread = new WorkingThread(mHandler, -1, NOTIFY_ALWAYS, delay);
		mWorkThread.start();
		return this;
	}
	
	public PowerMonitor stopQuery() {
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
		if(mWorkThread != null) {
			return true;
		}
		return false;
	}
	/**
	 * 센서의 감지 상황이 발생하면 해당 listener의 fire함수가 실행된다.
	 * -> mListeners의 리스트에 listener를 저장해서 감지상황이 발생하면 찾아서 실행시켜준다.
	 * 
	 * @param listener
	 * @return {@link #PowerMonitor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public PowerMonitor addListener(ATSensorListener listener){
		// The same listener can be added twice and is then called twice per event.
		mListeners.add(listener);
		return this;
	}
	public PowerMonitor removeListener(ATSensorListener listener){
		mListeners.remove(listener);
		return this;
	}
	public PowerMonitor removeAllListener(){
		mListeners.clear();
		return this;
	}

	/**
	 * 핸들러의 구현과 add작업한 리스너의 동작을 결정함
	 * -> PowerMonitor 의 참조 변수를 사용함.
	 * 
	 */
	private final Handler mHandler = new Handler(){
		final String TAG = "PowerMonitor.Handler";
		public void handleMessage(Message msg) {
			// Listeners are called on the handler's thread, not the polling thread. The int
			// threshold from arg1 is widened to float for the comparison.
			ATSensorEvent event = (ATSensorEvent)msg.obj; // 메시지에 감지된 센서의 데이터가 들어간다. event로 값을 통지
			float[] v = event.values; // 감지된 센서의 데이터
			float value = msg.arg1; // query 에서 지정한 비교 기준값
			
			if(msg.what==NOTIFY_GREATER_THAN){
				// Only values[0] is compared, and strictly, so a reading equal to the threshold
				// goes to fireElse. A what value other than the three NOTIFY codes notifies
				// nobody.
				if(v[0]>value){
					this.fire(event);
				}else{
					this.fireElse(event);
				}
			}else if(msg.what==NOTIFY_LESS_THAN){
				if(v[0]<value){
					this.fire(event);
				}else{
					this.fireElse(event);
				}
			}else if(msg.what==NOTIFY_ALWAYS){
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
	 * 작업용 쓰레드입니다.
	 * 중지될 때까지 주기적으로 센서 값을 읽어 핸들러로 전달합니다.
	 */
	private class WorkingThread extends Thread {
		private final String TAG = "PowerMonitor.WorkingThread";
		
		private int mWhat = NOTIFY_LESS_THAN;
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
					float[] v = mSensor.getValues();
					// Three values per reading, logged as current, voltage and power. If the
					// sensor returns fewer than three values, the exception is swallowed and that
					// cycle is skipped.
					ATSensorEvent event = new ATSensorEvent(3); // 센서하나당 값들의 개수만큼
					event.sensorType = mSensor.getType();
					event.values[0] = v[0];
					event.values[1] = v[1];
					event.values[2] = v[2];
					ATLog.e(TAG, "[run] 전류:"+event.values[0]+"  전압:"+event.values[1]+"  전력:"+event.values[2]);
					event.what = mWhat; // 알림종류
					event.timestamp = System.currentTimeMillis();
					
					fireListener(event); // 핸들러 메소드호출, 핸들러 실행
				} catch (Exception e) { }
				
				// The delay also follows a failed read, so a failing sensor is retried every
				// mDelay ms.
				Delay.msDelay(mDelay);
			}
		}
		
		/**
		 * 핸들러 메소드를 호출하는 메소드
		 * 
		 * @param event 이벤트
		 */
		private void fireListener(ATSensorEvent event) {
			Message msg = mHandler.obtainMessage();
			msg.obj = event;
			msg.what = mWhat;
			// The threshold travels in the int arg1, so fractional thresholds cannot be expressed.
			msg.arg1 = mValue;
			mHandler.sendMessage(msg);
		}
		
		public void setState(int state) {
			mState = state;
		}
	}
}
