/*
 * Receives sensor readings, either one int or an int array.
 */
package kr.co.syrivex.atp.core;

public interface SensorListener
{
	public void fire(int value[]);
	public void fire(int value);
}
