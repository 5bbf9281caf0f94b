package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Power monitoring 센서 
 *  - return float array {  전류, 전압, 전력 } 
 *  <br>
 *
 */
public  class _PowerMonitor implements Sensor {

	//TAG 는 Log 를 위해 설정 
	private static final String TAG = "_PowerMonitor";
	
	//debug 는 boolean, 로그 출력 
	private final boolean debug = false;	//로그 출력 설정

	protected SensorListener mListener = null;
	
	/** CommandDelegator 의 instance   */
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	//멤버 변수 
	private Port mPort;			//연결된 센서의 포트 정보 저장 (통신에 사용)
	
	//Sensor 의 속성 
	private byte mType = POWER_MONITOR;	//Powermonitor Sensor  타입 

	/**
	 * 생성자 
	 */
	public _PowerMonitor(Port port) {
		mPort = port;
		
		// The first command time is set 5 ms (DELAY_CMD) after construction.
		nextCmdTime = System.currentTimeMillis() + DELAY_CMD;
	}

	/**
	 *  연결된 포트를 반환 
	 */
	@Override
	public Port getPort() {
		return mPort;
	}

	/**
	 * 센서의 종류를 반환 
	 */
	@Override
	public int getType() {
		return mType;
	}

	/**
	 * 센서 값의 개수를 반환 
	 */
	@Override
	public int getValueCount() {
		return 1;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// Power monitor API
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final int DELAY_CMD = 5;			//5 밀리초 
	private long nextCmdTime = 0;

	/**
	 * Blocks for the time left until the given moment. A past moment yields zero or a negative
	 * delay, passed on unchanged.
	 */
	private void waitUntil(long when) {

		long delay = when - System.currentTimeMillis();

		Delay.msDelay(delay);
	}

	/**
	 *  기기의 현재 값을 반환 받는다. 
	 *  <br>See Also:
	 *  <li>SetValue</li>
	 */
	@Override
	synchronized public int getValue() throws ReadValueException {
		float[] ret=null;
		try {
			// A null state or a missing array throws inside the try and surfaces as
			// ReadValueException.
			InputState value = mDelegator.getPowerMonitor(0x0F, Command.POWERMONITOR_READ, mPort );
			ret = value.floatValues;
		} catch (Exception e) {
			ATLog.e(TAG, "getValue()", e);
			throw new ReadValueException();
		}
		// Only the first float, current, is returned, truncated toward zero. For example, 1.9
		// becomes 1 and -1.9 becomes -1.
		return (int)ret[0];
	}

	/**
	 * Powermonitor 로부터 값을 수신한다. 
	 * @return	{ 전류, 전압, 전력 }
	 */
	synchronized public float[] getValues() throws ReadValueException {
		// This returns {current, voltage, power}. A result with fewer than three floats fails in
		// the log line and becomes ReadValueException.
		float[] ret=null;
		try {
			InputState value = mDelegator.getPowerMonitor(0x0F, Command.POWERMONITOR_READ, mPort );
			ret = value.floatValues;
			// Every successful read is logged at error level.
			ATLog.e(TAG, "[getValues] 전류:" + ret[0] + "  전압:" + ret[1] + "  전력:" + ret[2] );
		} catch (Exception e) {
			ATLog.e(TAG, "getValues()", e);
			throw new ReadValueException();
		}
		return ret;
	}
	
	public void addListener( SensorListener listener ) {
		//리스너 등록 

		mListener = listener;
	}

	public void removeListener() {
		mListener = null;
	}

	public void notify(int value, int type) {
		//thread 시작
		new NotifyThread(type, value).start();
	}

	
	/**
	 * Polls every DELAY_CMD ms. Type 0 waits for value >= mValue and type 1 for value <= mValue,
	 * then fires once and ends.
	 */
	private class NotifyThread extends Thread {
		private int mType = 1;
		private int mValue = 0;

		public NotifyThread(int type, int value) {
			mType = type;
			mValue = value;
		}

		@Override
		public void run() {
			while ( true ) {
				try {

					int value = getValue();

					if ( mType == NOTIFY_GREATER__THAN ) {
						if ( value >= mValue ) {
							if ( mListener != null ) mListener.fire( value );
							return;
						}
					}
					else if ( mType == NOTIFY_LESS__THAN ) {
						if ( value <= mValue ) {
							if ( mListener != null ) mListener.fire( value );
							return;
						}
					}
				} catch ( Exception e ) {
					ATLog.e(TAG, "getValue()", e);
					// A read error fires -1 to the listener and stops the thread.
					if ( mListener != null ) mListener.fire( -1 );
					return;
				}
				Delay.msDelay( DELAY_CMD );
			}
		}

	}

	@Override
	synchronized public void setValue(int value) {
	}

	/**
	 * Power monitor 값 반환  
	 */
	public int getDistance() throws Exception {
		// This returns getValue(), i.e. the truncated current.
		return getValue();
	}
}
