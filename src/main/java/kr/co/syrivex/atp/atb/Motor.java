package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._DCMotor;
import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * ATbot 의 DC 모터 2개를 제어하기 위한 기능을 제공합니다.
 * 
 * <p>DC 모터를 제어하기 위한 기능을 제공한다. 전진, 후진, 멈추기와 그 속도를 제어하는 기능을 가지고 있습니다.
 * 모터의 속도는 0 ~ 1024 의 단계별 조정이 가능하다.
 * <pre>
 * DC 모터 번호 (지정값)
 * _______________________ 
 *|   [0]            [1]  |
 * -----------------------
 * </pre>
 */
public class Motor {
	/**
	 * Log 의 TAG 사용되는 문자열 
	 */
	private final String TAG = "Motor";
	
	/**
	 * DC motor 를 제어하기 위한 class 를 생성한 객체
	 */
	private _DCMotor mDcMotor;
	
	/**
	 * DC motor 속도의 최대값
	 */
	public static int POWER_MAX = 1024;
	/**
	 * DC motor 속도의 최소값. 이보다 작은 값은 {@link #POWER_ZERO} 로 설정된다.
	 */
	public static int POWER_MIN = 1;
	/**
	 * DC motor 가 멈춘 상태의 속도값
	 */
	public static int POWER_ZERO = 0;
	
	/**
	 * 기본 Value 값  
	 */
	public static int DEFAULT_POWER = 170;
	
	/**
	 * DC motor 를 제어하기 위해서 새로이 만든 class 를 초기화 하고, 모터의 속도를 기본값으로 설정한다.
	 * 
	 * @param port DC motor 를 연결한 포트 번호.
	 */
	public Motor(Port port) {
		// DC motor 를 제어하기 위해 객체를 생성한다.
		mDcMotor = new _DCMotor(port);
		// DC motor 의 속도를 기본값으로 설정한다. 
		mDcMotor.setPower(DEFAULT_POWER);
	}

	/**
	 * DC motor 속도를 지정한다.
	 * 진행하던 DC motor 의 속도를 바꾸기 위해 사용한다.
	 * 속도 범위는 0~1024 이며, 범위를 넘는 값은 최대값으로, 1 보다 작은 값은 0 으로 설정된다.
	 *  
	 * @param power 모터 속도의 세기(0~1024)
	 * @return {@link #Motor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Motor setPower(int power) {
		// Clamps the power. Values above POWER_MAX become 1024, and values below POWER_MIN,
		// negatives included, become 0. Example: 2000 -> 1024, -5 -> 0. The limits are public
		// non-final statics, so reassigning them changes clamping for every Motor.
		if (POWER_MAX < power) power = POWER_MAX;
		if (POWER_MIN > power) power = POWER_ZERO;
		appendLog("[setPower] "+power);
		mDcMotor.setPower(power);
		return this;
	}

	/**
	 * DC motor 의 속도값을 알아낸다.
	 * 
	 * @return 모터 속도의 세기(0~1024)
	 */
	public int getPower() {
		// Reads the power twice, once for the log and once for the return value.
		appendLog("[getPower] "+mDcMotor.getPower());
		return mDcMotor.getPower();
	}

	/**
	 * DC motor 를 앞쪽으로 구동시킨다.
	 * <pre>
	 *     ( 0 )진행방향
	 *        ↓
	 *  ______@______
	 * |  ⓞ       ⓞ  |
	 * |__________ __|
	 * </pre>
	 * 
	 * @return {@link #Motor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Motor forward() {
		// Runs at the last power set, which is DEFAULT_POWER 170 if setPower was never called.
		mDcMotor.forward();
		return this;
	}
	
	/**
	 * DC motor 를 power 값으로 앞쪽으로 구동시킨다.
	 * 
	 * @param power 모터 속도의 세기(0~1024)
	 * @return {@link #Motor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Motor forward(int power) {
		// Power is clamped and applied before the direction, so the motor starts at the new power.
		this.setPower(power);
		mDcMotor.forward();
		return this;
	}

	/**
	 * DC motor 를 뒤쪽으로 구동시킨다.
	 * <pre>
	 *     ( 1 )진행방향
	 *        ↓
	 *  ______@______
	 * |  ⓞ       ⓞ  |
	 * |__________ __|
	 * </pre>
	 * 
	 * @return {@link #Motor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Motor backward() {
		mDcMotor.backward();
		return this;
	}
	
	/**
	 * DC motor 를 power 값으로 뒤쪽으로 구동시킨다.
	 * 
	 * @param power 모터 속도의 세기(0~1024)
	 * @return {@link #Motor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Motor backward(int power) {
		// Power is clamped and applied before the direction, so the motor starts at the new power.
		this.setPower(power);
		mDcMotor.backward();
		return this;
	}
	
	/**
	 * DC motor 의 구동을 멈춘다.
	 * 바퀴의 구동도 멈춘다.
	 * 
	 * @return {@link #Motor} 이 객체 자신의 참조를 리턴합니다.
	 */
	public Motor stop() {
		mDcMotor.stop();
		return this;
	}
	
	/**
	 * mSecond 만큼 기다린다.
	 * 
	 * @param ms 기다릴 시간을 millisecond 단위로 입력합니다.
	 * @return {@link #Motor} 이 object 자신을 리턴합니다.
     */
    public Motor delay(int ms) {
        Delay.msDelay(ms);
        return this;
    }	

	/**
	 * 모터가 움직이고 있는지 확인한다.
	 * @return 해당 모터가 움직이고 있으면 true, 정지 상태이면 false
	 */
	public boolean isMoving() {
		return mDcMotor.isMoving();
	}
	
	/**
	 * 로그를 남긴다.
	 */
	private void appendLog(String log) {
		ATLog.e(TAG, log);
	}
}
