package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;
import kr.co.syrivex.atp.util.Delay;

/**
 * LED 센서  
 *  - 상태 값 
 *  	- FUNCTION_OFF		off 
 *  	- FUNCTION_ON		on 
 * 			
 */
public class _LED implements Parts {
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();	
	
	public static byte FUNCTION_OFF = 0;
	public static byte FUNCTION_ON = 1;
	
	private Port mPort;		
	private byte mType = LED;

	public _LED(Port port) {
		mPort = port;
	}
	
	@Override
	public Port getPort() {
		return mPort;
	}

	@Override
	public int getType() {
		return mType;
	}
	
	/**
	 * LED on
	 * return	self 
	 */
	public _LED on() {
		try {
			// An IOException is swallowed, so a failed write is silent and chaining continues.
			mDelegator.setLEDOutputState( Command.LED_WRITE, mPort, FUNCTION_ON );
		} catch(IOException ioe) {
		}
		return this;
	}

	/**
	 * LED off
	 * @return	self 
	 */
	public _LED off() {
		try {
			mDelegator.setLEDOutputState( Command.LED_WRITE, mPort, FUNCTION_OFF );
		} catch(IOException ioe) {
		}
		return this;
	}

	public void toggle() {
	}

	/**
	 * 값 반환 
	 * @return		LED 가 켜져 있으면 true, 읽기 실패 시 ReadValueException 발생 
	 */
	public boolean isOn() throws Exception {
		try {
			// FUNCTION_OFF (0) is passed as the value argument of the read.
			OutputState state = mDelegator.getPinOutputState( Command.LED_READ, mPort, FUNCTION_OFF );
			
			if ( state == null ) throw new ReadValueException();
			// This is true only when the value cast to byte equals FUNCTION_ON. A null state or
			// any exception becomes ReadValueException.
			return ((byte)state.value == FUNCTION_ON);
		} catch (Exception e) {
			throw new ReadValueException();
		}
	}

	/**
	 * 시스템 블럭
	 * @param ms	milisecond 
	 * return		reference of LED
	 */
	public _LED delay(int ms) {
		Delay.msDelay( ms );
		return this;
	}
}
