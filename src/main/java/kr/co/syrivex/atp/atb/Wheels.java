package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.util.ATLog;
import kr.co.syrivex.atp.util.Delay;

/**
 * 좌,우측 모터를 동시에 제어한다. 보통 모형 자동차의 조작방법으로 휠을 제어하여 작동시킬수 있도록 한다. 또한 개별 모터의 제어를 위해
 * LeftMotor, RightMotor를 제공한다.
 * 
 */
public class Wheels {
	private final String TAG = "Wheels";
	private final Motor LeftMotor = new Motor(MotorPort.A);
	private final Motor RightMotor = new Motor(MotorPort.B);

	public Wheels() {
	}

	/**
	 * 좌측 모터를 반환한다.
	 * 
	 * @return 좌측 모터.
	 */
	public Motor getLeft() {
		return LeftMotor;
	}

	/**
	 * 우측 모터를 반환한다.
	 * 
	 * @return 오른쪽 모터.
	 */
	public Motor getRight() {
		return RightMotor;
	}

	/**
	 * 모터가 작동중인지를 반환한다.
	 * 
	 * @return true 모터가 작동중.
	 */
	public boolean isMoving() {
		// True while either motor reports moving, so a pivot with one wheel stopped still counts
		// as moving.
		if (LeftMotor.isMoving() || RightMotor.isMoving()) {
			return true;
		}
		return false;
	}

	/**
	 * 좌측/우측 모터의 전력을 설정한다.
	 * 
	 * @param motor1
	 *            좌측 모터에 설정할 전력값
	 * @param motor2
	 *            우측 모터에 설정할 전력값
	 * @return 현재 객체
	 */
	public Wheels setPower(int motor1, int motor2) {
		// The left motor is set before the right. These are two separate calls, not one combined
		// update.
		LeftMotor.setPower(motor1);
		RightMotor.setPower(motor2);
		return this;
	}

	/**
	 * 좌측/우측 모터의 전력을 같게 설정한다.
	 * 
	 * @param power
	 *            모터전력 값
	 * @return 현재 객체
	 */
	public Wheels setPower(int power) {
		LeftMotor.setPower(power);
		RightMotor.setPower(power);
		return this;
	}

	/**
	 * 좌측/우측 모터를 현재 전력값으로 전진한다.
	 * 
	 * @return 현재 객체
	 */
	public Wheels forward() {
		// Logs the powers from getPower just before starting. The no-argument forward runs each
		// motor at whatever power it already has.
		appendLog("[forward]  POWER  Left(" + LeftMotor.getPower()
				+ ")  Right(" + RightMotor.getPower() + ")");

		LeftMotor.forward();
		RightMotor.forward();
		return this;
	}

	/**
	 * 좌측/우측 모터를 동일한 전력값으로 전진한다.
	 * 
	 * @param power
	 *            모터전력 값
	 * @return 현재 객체
	 */
	public Wheels forward(int power) {
		appendLog("[forward]  POWER  Left(" + power + ")  Right(" + power + ")");

		LeftMotor.forward(power);
		RightMotor.forward(power);
		return this;
	}

	/**
	 * 좌측/우측 모터를 각각 다른 전력값으로 전진한다.
	 * 
	 * @param left
	 *            좌측모터 전력
	 * @param right
	 *            우측모터 전력
	 * @return 현재 객체
	 */
	public Wheels forward(int left, int right) {
		appendLog("[forward]  POWER  Left(" + left + ")  Right(" + right + ")");

		LeftMotor.forward(left);
		RightMotor.forward(right);
		return this;
	}

	/**
	 * 좌측/우측 모터를 현재 전력값으로 후진한다.
	 * 
	 * @return 현재 객체
	 */
	public Wheels backward() {
		appendLog("[backward]  POWER  Left(" + LeftMotor.getPower()
				+ ")  Right(" + RightMotor.getPower() + ")");

		LeftMotor.backward();
		RightMotor.backward();
		return this;
	}

	/**
	 * 좌측/우측 모터를 동일한 전력값으로 후진한다.
	 * 
	 * @param power
	 *            모터전력 값
	 * @return 현재 객체
	 */
	public Wheels backward(int power) {
		appendLog("[backward]  POWER  Left(" + power + ")  Right(" + power
				+ ")");

		LeftMotor.backward(power);
		RightMotor.backward(power);
		return this;
	}

	/**
	 * 좌측/우측 모터를 각각 다른 전력값으로 후진한다.
	 * 
	 * @param left
	 *            좌측모터 전력
	 * @param right
	 *            우측모터 전력
	 * @return 현재 객체
	 */
	public Wheels backward(int left, int right) {
		appendLog("[backward]  POWER  Left(" + left + ")  Right(" + right
				+ ")");

		LeftMotor.backward(left);
		RightMotor.backward(right);
		return this;
	}

	/**
	 * 좌측/우측 모터를 멈추게 한다.
	 * 
	 * @return 현재 객체
	 */
	public Wheels stop() {
		appendLog("[stop]!");

		LeftMotor.stop();
		RightMotor.stop();
		return this;
	}

	/**
	 * 좌측으로 회전한다. 좌측모터는 정지하고 우측모터만 작동<br>
	 * 현재 설정된 파워로 회전하게 된다.
	 * 
	 * @return 현재 객체
	 */
	public Wheels rotateLeft() {

		// The left motor is stopped before the right starts, so the turn pivots on the left wheel
		// from the start.
		LeftMotor.stop();
		RightMotor.forward();

		appendLog("[rotateLeft]  POWER  Left(0)  Right("
				+ RightMotor.getPower() + ")");

		return this;
	}

	/**
	 * 우측으로 회전한다. 우측모터는 정지하고 좌측모터만 작동<br>
	 * 현재 설정된 파워로 회전하게 된다.
	 * 
	 * @return 현재 객체
	 */
	public Wheels rotateRight() {

		LeftMotor.forward();
		RightMotor.stop();

		// The left motor's power is logged first, then 0 for the stopped right motor.
		appendLog("[rotateRight]  POWER  Right(" + LeftMotor.getPower()
				+ ")  Right(" + 0 + ")");

		return this;
	}

	/**
	 * 좌측으로 회전한다. 좌측모터는 정지하고 우측모터만 작동<br>
	 * 
	 * @param power
	 *            우측모터의 파워
	 * @return 현재 객체
	 */
	public Wheels rotateLeft(int power) {

		// Only the right motor takes the given power. The left motor's stored power is not changed
		// here.
		LeftMotor.stop();
		RightMotor.forward(power);
		appendLog("[rotateLeft]  POWER  Left(0)  Right(" + power + ")");

		return this;
	}

	/**
	 * 우측으로 회전한다. 우측모터는 정지하고 좌측모터만 작동<br>
	 * 
	 * @param power
	 *            좌측모터의 파워
	 * @return 현재 객체
	 */
	public Wheels rotateRight(int power) {

		// Only the left motor takes the given power. The right motor is stopped.
		LeftMotor.forward(power);
		RightMotor.stop();

		appendLog("[rotateRight]  POWER  Right(" + power + ")  Right(" + 0
				+ ")");

		return this;
	}

	/**
	 * Waits through Delay.msDelay and returns this, so it can sit inside a chain, e.g.
	 * forward(50).delay(1000).stop() runs for one second.
	 */
	public Wheels delay(int delay) {
		Delay.msDelay(delay);
		return this;
	}

	/**
	 * All wheel logs go through ATLog.e under TAG.
	 */
	public void appendLog(String txt) {
		ATLog.e(TAG, txt);
	}
}
