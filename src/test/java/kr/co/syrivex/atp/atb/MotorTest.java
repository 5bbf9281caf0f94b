/*
 * Checks Wheels, Motor and _DCMotor by what the board holds after each call, with byte 0 of a
 * port's last COMMAND_PWM write as the direction and byte 1 as the power. The last test starts
 * stop(false) on a second thread and uses a MotorListener to show it blocks until the board
 * reports the motor stopped, and only then fires rotationStopped.
 */
package kr.co.syrivex.atp.atb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.core.IMotor;
import kr.co.syrivex.atp.core.MotorListener;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._DCMotor;

public class MotorTest extends BoardTestBase {

	private int direction(Port port) {
		return board.output(Command.COMMAND_PWM, port, 0);
	}

	private int power(Port port) {
		return board.output(Command.COMMAND_PWM, port, 1);
	}

	@Test
	public void wheelsDriveBothMotorsAndReportMoving() {
		Wheels wheels = new Wheels();
		assertFalse(wheels.isMoving());

		// Both forward and delay return the same Wheels, so calls chain.
		assertSame(wheels, wheels.forward(200, 100).delay(10));
		assertEquals(200, power(MotorPort.A));
		assertEquals(100, power(MotorPort.B));
		assertEquals(_DCMotor.MOTOR_FORWARD, direction(MotorPort.A));
		assertTrue(wheels.isMoving());

		// backward with no arguments keeps the powers already set, 100 on B.
		wheels.backward();
		assertEquals(_DCMotor.MOTOR_BACKWARD, direction(MotorPort.B));
		assertEquals(100, power(MotorPort.B));

		// rotateLeft(150) leaves A at 0 and runs B forward at 150; rotateRight() without an
		// argument then brings back A's earlier 200, not 150.
		wheels.rotateLeft(150);
		assertEquals(0, power(MotorPort.A));
		assertEquals(150, power(MotorPort.B));
		assertEquals(_DCMotor.MOTOR_FORWARD, direction(MotorPort.B));
		wheels.rotateRight();
		assertEquals(200, power(MotorPort.A));
		assertEquals(0, power(MotorPort.B));

		wheels.stop();
		assertEquals(0, power(MotorPort.A));
		assertFalse(wheels.isMoving());
	}

	@Test
	public void motorPowerIsClampedAndSentWithTheDirection() {
		Motor motor = new Motor(MotorPort.A);
		assertEquals(Motor.DEFAULT_POWER, motor.getPower());
		// Power is clamped to 0..1024: 2000 becomes 1024 and -5 becomes 0.
		assertEquals(1024, motor.setPower(2000).getPower());
		assertEquals(0, motor.setPower(-5).getPower());

		// forward(99) sends 99 whatever setPower left.
		motor.forward(99);
		assertEquals(99, power(MotorPort.A));
		assertTrue(motor.isMoving());
		motor.stop();
		assertFalse(motor.isMoving());
	}

	@Test
	public void stopWithoutReturningWaitsUntilTheBoardReportsStopped() throws Exception {
		final _DCMotor left = new _DCMotor(MotorPort.A);
		_DCMotor right = new _DCMotor(MotorPort.B);
		final AtomicReference<IMotor> started = new AtomicReference<IMotor>();
		final AtomicReference<IMotor> stopped = new AtomicReference<IMotor>();
		left.addListener(new MotorListener() {
			public void rotationStarted(IMotor motor) {
				started.set(motor);
			}

			public void rotationStopped(IMotor motor) {
				stopped.set(motor);
			}
		});
		left.forward(80);
		// rotationStarted has already run when forward returns.
		assertSame(left, started.get());
		right.forward(60);

		// the board reports the port's power: it moves while the right motor runs
		Thread waiting = new Thread() {
			public void run() {
				left.stop(false);
			}
		};
		// After 300 ms the thread must still be inside stop(false), and rotationStopped must not
		// have fired.
		waiting.start();
		waiting.join(300);
		assertTrue(waiting.isAlive());
		assertNull(stopped.get());

		// Once the right motor stops, stop(false) returns within 5 s and the listener gets the
		// left motor.
		right.stop();
		waiting.join(5000);
		assertFalse(waiting.isAlive());
		assertSame(left, stopped.get());
	}
}
