/*
 * Public fields filled from a motor read. Only outputPort is set by the constructor; the rest keep
 * Java defaults (0) until assigned.
 */
package kr.co.syrivex.atp.core;

/**
 * A Java container to hold motor state information.
 *
 */
public class MotorState
{
	public byte status;
	public Port outputPort;
	public int powerSetpoint;
	public int mode;
	public int regulationMode;
	public byte turnRatio;
	public int runState;
	public long tachoLimit;
	public int tachoCount;
	public int blockTachoCount;
	public int rotationCount;

	public MotorState(Port port)
	{
		outputPort = port;
	}
}
