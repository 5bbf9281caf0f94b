/*
 * Drives a numeric display on one port. Each display call sends a Command.FND_IO request through
 * the shared CommanderDelegator with an on/off flag and a number, then returns the same object, so
 * calls such as on().setNumber(42).delay(500).off() can be chained.
 */
package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.util.Delay;

public class _FND implements Parts {
	private final boolean debug = false;	//로그 출력 
	private static final String TAG = "FND";

	//Sensor 의 속성 
	private byte mType = FND;	//FND 	

	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	public static byte FUNCTION_OFF = 0;
	public static byte FUNCTION_ON = 1;
	
	private Port mPort;
	
	/**
	 * FND 생성자 
	 */
	public _FND(Port port) {
		mPort = port;
	}
	
	@Override
	public Port getPort() {
		return mPort;
	}

	/**
	 * FND on
	 * return	self 
	 */
	public _FND on() {
		try {
			mDelegator.setFNDState( Command.FND_IO, mPort, FUNCTION_ON, 0 );
		} catch(IOException ioe) {
		}
		
		return this;
	}

	/**
	 * FND off
	 * @return	self 
	 */
	public _FND off() {
		try {
			mDelegator.setFNDState( Command.FND_IO, mPort, FUNCTION_OFF, 0 );
		} catch(IOException ioe) {
		}
		
		return this;
	}

	/**
	 * Sends FUNCTION_ON together with the number, so setting a value also switches the display on;
	 * on() and off() send 0 as the number.
	 */
	public _FND setNumber(int no) {
		try {
			mDelegator.setFNDState( Command.FND_IO, mPort, FUNCTION_ON, no );
		} catch(IOException ioe) {
		}

		return this;
	}
	
	public String getText() {
		return "Hello";
	}
	
	/**
	 * Clearing is setNumber(0), so the display stays on and shows zero rather than switching off.
	 */
	public _FND clear()
	{
		setNumber(0);
		return this;
	}
	
	@Override
	public int getType() {
		return mType;
	}

	/**
	 *  This method gives small delay 
	 *  return		self
	 */
	public _FND delay(int ms) {
		// Blocks the calling thread for ms milliseconds before returning, which sets how long the
		// previous state in a chain stays visible.
		Delay.msDelay(ms);
		return this;
	}

}
