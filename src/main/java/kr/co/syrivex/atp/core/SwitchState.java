package kr.co.syrivex.atp.core;

/**
 * A Java container to hold the state of a switch.
 *
 */
public class SwitchState
{
	/**
	 * Plain holder; fields keep their defaults (0, null) until assigned.
	 */
	public int value;

	public int[] values;

	public int port;
	

	public SwitchState()
	{

	}
}
