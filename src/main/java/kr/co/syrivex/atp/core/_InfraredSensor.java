/*
 * Reads and writes an infrared sensor on one port through the shared CommanderDelegator; the
 * documented readings are BLACK_VALUE (0) and OTHER_VALUE (1). getValue() and setValue() are
 * synchronized on the instance. A failed read is logged and rethrown as ReadValueException, while
 * a failed write is only logged. notify() starts a polling thread that compares the reading with a
 * threshold every DELAY_CMD milliseconds and reports to the single registered listener.
 */
package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Infrared 센서 
 *  - return value 
 *  	- BLACK_VALUE		검은색 
 *  	- OTHER_VALUE		다른 색 
 * 			
 */
public  class _InfraredSensor implements Sensor {
	
	//debug 는 boolean, 로그 출력 
	private final boolean debug = false;	//로그 출력 설정
	//TAG 는 Log 를 위해 설정 
	private static final String TAG = "InfraredSensor";
	
	public static final int BLACK_VALUE = 0;
	public static final int OTHER_VALUE = 1;
	
	//리스너 
	protected SensorListener mListener = null;
	
	/** CommandDelegator 의 instance   */
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	//멤버 변수 
	private Port mPort;			//연결된 센서의 포트 정보 저장 (통신에 사용)
	
	//Sensor 의 속성 
	private byte mType = INFRARED_SENSOR;	//Infrared 타입 

	/**
	 * 생성자 
	 */
	public _InfraredSensor(Port port) {
		//전달받은 port 정보를 통신을 위해 저장한다.
		mPort = port;
		nextCmdTime = System.currentTimeMillis() + DELAY_CMD;
	}
	
	@Override
	public Port getPort() {
		return mPort;
	}

	@Override
	public int getType() {
		return mType;
	}

	private void waitUntil(long when) {
		long delay = when - System.currentTimeMillis();
		
		Delay.msDelay(delay);
	}

	@Override
	public int getValueCount() {
		return 1;
	}
	
	private static final int DELAY_CMD = 5;			//5 밀리초 
	private long nextCmdTime = 0;
		
	@Override
	synchronized public int getValue() throws ReadValueException {
		int ret=-1;
		try {
			// Only the scalar value field is returned, expected to be BLACK_VALUE or OTHER_VALUE.
			InputState value = mDelegator.getInfraredSensor(9, Command.INFRARED_SENSOR_READ, mPort );
			ret = value.value;
		} catch (Exception e) {
			ATLog.e(TAG, "getValue()", e);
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

	/**
	 * Each call starts a separate thread; the arguments are passed to it in the order type, value.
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
			//5 밀리초 간격으로 대기하면서 상태값 요청
			while ( true ) {
				try {
					InputState state = mDelegator.getInfraredSensor( 9, Command.INFRARED_SENSOR_READ, mPort );
					if ( mType == NOTIFY_GREATER__THAN ) {
						// The comparison is inclusive, so NOTIFY_GREATER__THAN with 1 fires on
						// OTHER_VALUE, and NOTIFY_LESS__THAN with 0 fires on BLACK_VALUE.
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
					// A read failure is reported as -1, which is neither BLACK_VALUE nor
					// OTHER_VALUE, and polling stops.
					if ( mListener != null ) mListener.fire( -1 );
					return;
				}
				Delay.msDelay(DELAY_CMD);
			}			
		}
		
	}


	@Override
	synchronized public void setValue(int value) {
		try {
			// Sends value with INFRARED_SENSOR_WRITE to this port; an IOException is logged and
			// not rethrown to the caller.
			mDelegator.setInputState(Command.INFRARED_SENSOR_WRITE, mPort, value );
		} catch (IOException ioe) {
			ATLog.e(TAG, "getValue()", ioe);
		}
	}

}
