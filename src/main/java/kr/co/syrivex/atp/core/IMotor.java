/*
 * Marks a motor part and defines its run-state codes: idle is 0 and the others are single bits.
 */
package kr.co.syrivex.atp.core;

public interface IMotor extends Parts {
    public static final byte MOTOR_RUN_STATE_IDLE = 0x00;
    public static final byte MOTOR_RUN_STATE_RAMPUP = 0x10;
    public static final byte MOTOR_RUN_STATE_RUNNING = 0x20;
    public static final byte MOTOR_RUN_STATE_RAMPDOWN = 0x40;

}
