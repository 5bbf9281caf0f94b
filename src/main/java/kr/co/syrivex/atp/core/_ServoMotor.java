package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * 서보모터(Servo motor)
 */
public class _ServoMotor implements IMotor {

	//TAG 는 Log 를 위해 설정 
	private static final String TAG = "_ServoMotor";
	
	/** 각도 최대,최소  */
	public static final int POWER_MAX = 1024;
	/**
	 * POWER_MAX, POWER_MIN and POWER_ZERO are not applied by setAngle or rotate. Any int is sent
	 * as given.
	 */
	public static final int POWER_MIN = 1;
	public static final int POWER_ZERO = 0;
	
	/** 회전방향 정보 상수  */
	public static final byte MOTOR_FORWARD = 0x01;
	public static final byte MOTOR_BACKWARD = 0x00;
	
	public static final int DEFAULT_ANGLE = 0;
	
	//debug 는 boolean, 로그 출력 
	private final boolean debug = false;	//로그 출력 설정
	
	//Sensor 의 속성 
	private byte mType = SERVOMOTOR;	//Servo 타입 

	/** CommandDelegator 의 instance   */
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();

	/** ServoMotor 포트 정보 저장 */
	private Port mPort;
	
	/** ServoMotor 각도 저장 변수   */
	private int mAngle =0;
	
	/** ServoMotor 실행 상태 저장 변수   */
	private int mRunState;
	
	/** 리스너    */
	private MotorListener mListener = null;
	
	/**
	 * ServoMotor 생성자 
	 * @param port ServoMotor 포트  
	 */
	public _ServoMotor(Port port) {
		
		mPort = port;
		// mRunState stays 0 until a send completes without an IOException.
		mRunState = MOTOR_RUN_STATE_IDLE;
	}

	/**
	 * ServoMotor 각도 설정
	 * @param ang 각도 적용값
	 * @return ServoMotor 객체
	 */
	public _ServoMotor setAngle( int ang ) {
		ATLog.e(TAG, "[setAngle] " + ang ); 
		// This only stores the angle. Nothing is sent until rotate().
		mAngle = ang;
		return this;
	}	
	
	/**
	 * ServoMotor 각도 확인값
	 * @return ServoMotor 각도 
	 */
	public int getAngle(){
		ATLog.e(TAG, "[getAngle] " + mAngle ); 
		return mAngle;
	}	
	
	/**
	 * 현재 ServoMotor 의 각도를 적용하여 모터를 회전한다.
	 * @return ServoMotor 객체 
	 *  
	 */
	public _ServoMotor rotate() {
		try {

			// The stored angle is sent. mRunState becomes MOTOR_RUN_STATE_RUNNING only after the send
			// returns, so on an IOException it keeps its previous value.
			mDelegator.setServoState( Command.DIRECT_WRITE_COMMAND_REPLY, mPort, mAngle );
			
			mRunState = MOTOR_RUN_STATE_RUNNING;
			
		} catch(IOException ioe) {
		}        	
		
		return this;
	}

	/**
	 * setAngle()로 지정된 각도 설정을 덮어쓰고 
	 * 주어진 각도를 적용하여 회전한다
	 * @param ang ServoMotor 각도 적용값
	 * @return ServoMotor 객체 
	 */
	public _ServoMotor rotate( int ang) {		
		try {
			// The stored angle is replaced before sending, so a later rotate() repeats this angle
			// even if this send fails.
			setAngle(ang);
			mDelegator.setServoState( Command.DIRECT_WRITE_COMMAND_REPLY, mPort, mAngle );
					
			mRunState = MOTOR_RUN_STATE_RUNNING;
			
		} catch(IOException ioe) {
		}
		return this;
	}

	/**
	 * 주어진 시간동안 현재 속성을 유지 
	 */
	public _ServoMotor delay(int ms) {
		Delay.msDelay( ms );
		return this;
	}
		
	/**
	 * Servo motor  실행 상태 리스너 
	 * 
	 */
	public void addListener( MotorListener listener ) {
		//리스너 등록		
		mListener = listener;
	}
	
	public void removeListener() {
		mListener = null;
	}
	
	/**
		 * ServoMotor 타입 반환
		 * @return ServoMotor 타입 
		 */
	@Override
	public int getType() {
		return mType;
	}

	/**
		 * ServoMotor 포트 설정값 반환
		 * @return ServoMotor 포트 정보 반환 
		 */
	@Override
	public Port getPort() {
		return mPort;
	}

	

}
