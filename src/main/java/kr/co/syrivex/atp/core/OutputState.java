package kr.co.syrivex.atp.core;

/**
 * A Java container to hold an output value.
 *
 */
public class OutputState
{

	public int value;

	/**
	 * Holds one value, which stays 0 until assigned.
	 */
	public OutputState()
	{
	
	}
}
