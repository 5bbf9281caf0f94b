/*
 * Mutable holder for one raw integer sensor reading.
 */
package kr.co.syrivex.atp.core;

public class SensorValue
{

	public int rawValue;

	public SensorValue()
	{
	
	}
}
