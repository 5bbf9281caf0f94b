package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Switch 센서 
 */
public class _Switch implements Parts {
	
	//debug 는 boolean, 로그 출력 
	private final boolean debug = false;	//로그 출력 
	private static final String TAG = "Switch";

	//Sensor 의 속성 
	private byte mType = SWITCH;	//Switch 타입 	

	public static byte FUNCTION_OFF = 0;
	public static byte FUNCTION_ON = 1;
	
	/**  CommandDelegator 의 instance     */
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	/**   리스너     */
	protected SensorListener mListener = null;
	
	//멤버 변수 
	private Port mPort;			//연결된 센서의 포트 정보 저장 ( 통신에 사용)

	/**
	 * 생성자 
	 */
	public _Switch(Port port) {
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

	////////////////////////////////////////////////////////////////
	// Switch API
	////////////////////////////////////////////////////////////////
	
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
	synchronized public int getValue() throws ReadValueException {
		int ret=-1;
		
		try {

			SwitchState value = mDelegator.getSwitchState(9, Command.SWITCH_READ, mPort );
			// A null state is not an error here. getValue then returns -1 instead of throwing.
			if ( value != null ) {
				ret = value.value;
				ATLog.e("Switch", "Switch state-> " + ret );
			}

		} catch (Exception ioe) {
			// Any exception from the read is logged and rethrown as ReadValueException.
			ATLog.e(TAG, "getValue()", ioe);
			throw new ReadValueException();
		}
		return ret;
	}
	
	/**
	 * 값 반환 
	 * @return		Switch 의 값 반환 , 읽기 실패 시 ReadValueException 발생 
	 */
	synchronized public int on() throws Exception {
		int ret=-1;
		try {
			// This sends nothing. It reads through getInputState, unlike getValue, and returns the
			// raw value. A null result throws and becomes ReadValueException.
			InputState value = mDelegator.getInputState(9, Command.SWITCH_READ, mPort );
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

	
	synchronized public void setValue(int value) {
	}


}
