/*
 * Adds a read that may fail, a write, a value count, and two threshold directions.
 */
package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.exception.ReadValueException;

public interface Sensor extends Parts
{
	public final static int NOTIFY_GREATER__THAN = 0;
	public final static int NOTIFY_LESS__THAN = 1;

	
	int getValue() throws ReadValueException;

	void setValue(int value);

	int getValueCount();

}
