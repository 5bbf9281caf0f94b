/*
 * Callbacks told when a motor starts and stops rotating.
 */
package kr.co.syrivex.atp.core;

public interface MotorListener {
    public void rotationStarted(IMotor motor);

    public void rotationStopped(IMotor motor);
}
