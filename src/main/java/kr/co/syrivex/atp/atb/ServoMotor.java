package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;
import kr.co.syrivex.atp.core._ServoMotor;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * Microcontroller의 ServoMotor를 제어하기 위한 기능을 제공합니다.
 * 
 * <p>Servo 모터의 회전 각도를 지정하고 확인하는 기능을 가지고 있습니다.
 * 모터의 각도는 -60 ~ 60 의 범위에서 조정이 가능하다.
 */
public class ServoMotor {
	private final String TAG = "ServoMotor";
	
	/**
	 * Servo motor를 제어하기 위해서 새로이 만든 class 의 참조 포인터
	 */
	private _ServoMotor mServoMotor;
	
	/**
	 * Servo motor가 구동할 수 있는 최대 각도
	 */
	public static int ANGLE_MAX = 60;
	/**
	 * Servo motor가 구동할 수 있는 최소 각도
	 */
	public static int ANGLE_MIN = -60;
	/**
	 * Servo motor가 중립상태의 각도
	 */
	public static int ANGLE_ZERO = 0;
	
	/** 
	 *  기본 각도로 CENTER(중립) 각도 설정
	 */
	public static int DEFAULT_ANGLE = ServoMotor.ANGLE_ZERO;
	
	/**
	 * 생성자
	 */
	public ServoMotor() {
		// Servo motor를 제어하기 위해 객체를 생성한다.
		mServoMotor = new _ServoMotor( new Port(SC.SERVOMOTOR_PORT, Port.PIN_6) );
		
		// Servo motor를 기본 각도로 설정한다.
		mServoMotor.setAngle( DEFAULT_ANGLE );
	}

	/**
	 * Servo motor의 rotate 각도를 지정한다.
	 * @param angle 모터의 회전 각도 (기준 -60~0~+60)
	 * @return {@link #ServoMotor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public ServoMotor setAngle(int angle) {
		// Clamps the angle to ANGLE_MIN..ANGLE_MAX: 90 becomes 60, and -100 becomes -60. The
		// limits are public non-final statics, so reassigning them changes clamping for every
		// ServoMotor.
		if (ServoMotor.ANGLE_MAX < angle) angle = ServoMotor.ANGLE_MAX;
		if (ServoMotor.ANGLE_MIN > angle) angle = ServoMotor.ANGLE_MIN;
		ATLog.e(TAG, "[setAngle] "+angle);
		mServoMotor.setAngle(angle);
		return this;
	}

	/**
	 * servo motor의 rotate 각도를 가져오는 함수
	 * @return 모터의 현재 회전 각도
	 */
	public int getAngle() {
		// Reads the angle twice, once for the log and once for the return value.
		ATLog.e(TAG, "[getAngle] "+mServoMotor.getAngle());
		return mServoMotor.getAngle();
	}

	/**
	 * Servo motor의 rotate 각도를 기본 각도로 설정
	 * @return {@link #ServoMotor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public ServoMotor rotate() {
		// No angle is passed here; _ServoMotor.rotate() alone decides the resulting angle.
		mServoMotor.rotate();
		return this;
	}
	
	/**
	 * Servo motor의 rotate 각도를 angle의 각도로 설정
	 * 
	 * @param angle 모터의 회전 각도 (기준 -60~0~+60)
	 * @return {@link #ServoMotor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public ServoMotor rotate(int angle) {
		// Unlike setAngle, this path passes angle through without clamping to -60..60.
		mServoMotor.rotate(angle);
		return this;
	}
	
	/**
	 * mSecond 만큼 기다린다.
	 * 
	 * @param ms 기다릴 시간을 millisecond 단위로 입력합니다.
	 * @return {@link #ServoMotor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public ServoMotor delay(int ms) {
		Delay.msDelay(ms);
		return this;
	}
	
}
