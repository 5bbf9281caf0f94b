/*
 * Drives a DC motor on a Port by sending PWM motor-state commands through the shared
 * CommanderDelegator, and keeps a local run state. forward and backward send the stored or given
 * power with a direction, mark the motor running and tell the listener rotation started. stop
 * sends zero power and marks it idle. isMoving asks the device and treats any non-zero power
 * setpoint as moving; waitComplete polls it before firing rotationStopped. Most methods return
 * this so calls chain, as in forward(300).delay(1000).stop().
 */
package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.util.Delay;

public class _DCMotor implements IMotor
{
	private static final String TAG = "_DCMotor";

	public static final int POWER_MAX = 1024;
	public static final int POWER_MIN = 1;
	
	public static final int POWER_ZERO = 0;
	
	public static final byte MOTOR_FORWARD = 1;
	public static final byte MOTOR_BACKWARD = 0;
	
	/**
	 * 1024 / 6 by integer division gives 170.
	 */
	public static final int DEFAULT_POWER = (POWER_MAX / 6);
	
	private final boolean debug = false;
	private byte mType = DCMOTOR;
	
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	private Port mPort;
	private int mPower = DEFAULT_POWER;
	private int mRunState;
	private MotorListener mListener = null;

    public _DCMotor(Port port)
	{
		mPort = port;
		mRunState = MOTOR_RUN_STATE_IDLE;
	}
	
    public _DCMotor setPower(int power)
	{
		// No clamping: values outside POWER_MIN..POWER_MAX, including 0 or negatives, are stored
		// and sent as given.
		mPower = power; 
		return this;
	}

    public int getPower()
	{		
		return mPower;
	}
	
	public _DCMotor forward()
	{
		try
		{
			mDelegator.setMotorState(Command.COMMAND_PWM, mPort, mPower, MOTOR_FORWARD);
			// Reached only if the send did not throw; on IOException the run state and listener
			// are left alone and the call returns quietly.
			mRunState = MOTOR_RUN_STATE_RUNNING;
			if(mListener != null) mListener.rotationStarted(this);
		}
		catch (IOException e)
		{
		}
		
		return this;
	}
	
	public _DCMotor forward(int power)
	{
		try
		{
			// setPower runs before the send, so the new power is kept even if the send fails.
			setPower(power);
			mDelegator.setMotorState(Command.COMMAND_PWM, mPort, mPower, MOTOR_FORWARD);
			mRunState = MOTOR_RUN_STATE_RUNNING;
			if(mListener != null) mListener.rotationStarted(this);
		}
		catch (IOException e)
		{
		}
		
		return this;
	}
	
	public _DCMotor backward()
	{
		try
		{
			mDelegator.setMotorState(Command.COMMAND_PWM, mPort, mPower, MOTOR_BACKWARD);
			mRunState = MOTOR_RUN_STATE_RUNNING;
			if(mListener != null) mListener.rotationStarted(this);
		}
		catch (IOException e)
		{
		}
		
		return this;
	}
	
	public _DCMotor backward(int power)
	{
		try
		{
			setPower(power);
			mDelegator.setMotorState(Command.COMMAND_PWM, mPort, mPower, MOTOR_BACKWARD);
			mRunState = MOTOR_RUN_STATE_RUNNING;
			if(mListener != null) mListener.rotationStarted(this);
		}
		catch (IOException e)
		{
		}
		
		return this;
	}

    public _DCMotor stop()
	{		
		// returnNow is true, so this returns right after the command without waiting for the
		// device.
		return stop(true);
	}

	public _DCMotor stop(boolean returnNow)
	{
		try
		{
			// Sends POWER_ZERO; rotationStopped is not fired here, only by waitComplete.
			this.mDelegator.setMotorState(Command.COMMAND_PWM, this.mPort, POWER_ZERO, MOTOR_BACKWARD);
			mRunState = MOTOR_RUN_STATE_IDLE;
		}
		catch (IOException e)
		{
		}
		
		// With returnNow false, this blocks until the device reports a zero setpoint, then
		// notifies rotationStopped.
		if(!returnNow) waitComplete();
		
		return this;
	}
	
    public boolean isMoving()
	{
		try
		{
			MotorState o = this.mDelegator.getMotorState(Command.COMMAND_PWM, this.mPort);
			
			// Only a setpoint of exactly 0 reads as stopped; any other value, negative included,
			// counts as moving.
			if(o.powerSetpoint != POWER_ZERO) return true;
			
			return false;
			
		}
		catch (IOException ioe)
		{ 
			// A failed read reports not moving, which ends waitComplete's loop.
			return false;
		}
		
	}
	
    /**
     * Spins with Thread.yield and no sleep or timeout, querying the device each pass until
     * isMoving returns false. rotationStopped fires on every call, even when the motor was already
     * idle.
     */
    public void waitComplete()
	{
		while(isMoving() == true) Thread.yield();
		
		if(mListener != null) mListener.rotationStopped(this);
	}
	
    public _DCMotor delay(int ms)
	{
		// Blocks the calling thread for ms milliseconds, then allows chaining.
		Delay.msDelay(ms);
		
		return this;
	}
	
    public void addListener(MotorListener listener)
	{
		// Only one listener is kept; a new one replaces the previous.
		mListener = listener;
	}

    public void removeListener()
    {
        mListener = null;
    }


    public int getType()
    {
        return mType;
    }

    public Port getPort()
    {
        return mPort;
    }

}
