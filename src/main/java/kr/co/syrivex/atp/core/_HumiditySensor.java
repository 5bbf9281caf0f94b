/*
 * Reads a humidity sensor on one port through the shared CommanderDelegator: getValue() returns
 * one reading and getTemperature() returns an array of values. Both reads are synchronized on the
 * instance, and any failure is logged and rethrown as ReadValueException. notify() starts a
 * background thread that polls the humidity reading every DELAY_CMD milliseconds until it meets a
 * threshold. It then hands the reading, or -1 after a read failure, to the one registered
 * listener.
 */
package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Humidity 센서 
 */
public  class _HumiditySensor implements Sensor {

	//TAG 는 Log 를 위해 설정 
	private static final String TAG = "_HumiditySensor";
	
	//debug 는 boolean, 로그 출력 
	private final boolean debug = false;	//로그 출력 설정

	protected SensorListener mListener = null;
	
	/** CommandDelegator 의 instance   */
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	//멤버 변수 
	private Port mPort;			//연결된 센서의 포트 정보 저장 (통신에 사용)
	
	//Sensor 의 속성 
	private byte mType = HUMIDITY_SENSOR;	//Humidity Sensor  타입 

	/**
	 * 생성자 
	 */
	public _HumiditySensor(Port port) {
		mPort = port;
		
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
	// Humidity API
	////////////////////////////////////////////////////////////////////////////////////////////////
	
	private static final int DELAY_CMD = 5;			//5 밀리초 
	private long nextCmdTime = 0;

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
		int ret=-1;
		try {
			// Only the single value field of the returned state is used; the request uses the same
			// arguments as the polling thread.
			InputState value = mDelegator.getHumidity(9, Command.HUMIDITY_SENSOR_READ, mPort );
			ret = value.value;
		} catch (Exception e) {
			ATLog.e(TAG, "getValue()", e);
			throw new ReadValueException();
		}
		return ret;
	}

	synchronized public int[] getTemperature() throws ReadValueException {
		int[] ret=null;
		try {
			// Returns the values array exactly as the delegator gives it, so its length and order
			// are set there, not here.
			InputState value = mDelegator.getTemperature(9, Command.COMMAND_TEMPERATURE_SENSOR_READ, mPort );
			ret = value.values;
		} catch (Exception e) {
			ATLog.e(TAG, "getValue()", e);
			throw new ReadValueException();
		}
		return ret;
	}
	
	/**
	 * Holds only one listener, so registering again replaces the previous one.
	 */
	public void addListener( SensorListener listener ) {
		//리스너 등록 

		mListener = listener;
	}

	public void removeListener() {
		mListener = null;
	}

	/**
	 * Each call starts its own thread, so several pending thresholds can be polled at once, and
	 * each one fires whatever listener is registered when it triggers.
	 */
	public void notify(int value, int type) {
		//thread 시작
		new NotifyThread(type, value).start();
	}

	private class NotifyThread extends Thread {
		private int mType = 1;
		private int mValue = 0;

		public NotifyThread(int type, int value) {
			mType = type;
			mValue = value;
		}

		@Override
		public void run() {
			// With a type other than NOTIFY_GREATER__THAN or NOTIFY_LESS__THAN, no branch returns,
			// and the loop ends only when a read throws.
			while ( true ) {
				try {

					InputState state = mDelegator.getHumidity(9, Command.HUMIDITY_SENSOR_READ, mPort );

					if ( mType == NOTIFY_GREATER__THAN ) {
						// The comparison is inclusive: with mValue 60, a reading of 60 fires the
						// listener and ends the thread.
						if ( state.value >= mValue ) {
							if ( mListener != null ) mListener.fire( state.value );
							return;
						}
					}
					else if ( mType == NOTIFY_LESS__THAN ) {
						if ( state.value <= mValue ) {
							if ( mListener != null ) mListener.fire( state.value );
							return;
						}
					}
				} catch ( Exception e ) {
					ATLog.e(TAG, "getValue()", e);
					// A failed read is reported as -1 and stops polling for this threshold.
					if ( mListener != null ) mListener.fire( -1 );
					return;
				}
				// Waits DELAY_CMD (5 ms) between reads.
				Delay.msDelay( DELAY_CMD );
			}
		}

	}

	/**
	 * Does nothing for this sensor.
	 */
	@Override
	synchronized public void setValue(int value) {
	}

	/**
	 * HUMIDITY Sensor 값 반환  
	 */
	public int getDistance() throws Exception {
		// Returns the same reading as getValue(), including its ReadValueException on failure.
		return getValue();
	}
}
