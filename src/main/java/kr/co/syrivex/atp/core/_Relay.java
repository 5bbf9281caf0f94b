package kr.co.syrivex.atp.core;

import java.io.IOException;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.util.Delay;

/**
 * Relay 센서  
 *  - 상태 값 
 *  	- FUNCTION_OFF		off 
 *  	- FUNCTION_ON		on 
 * 			
 */
public class _Relay implements Parts {
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	public static byte FUNCTION_OFF = 0;
	public static byte FUNCTION_ON = 1;
	
	
	private Port mPort;		
	private byte mType = 0x06;

	public _Relay(Port port) {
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
	 * Relay on
	 * return	self 
	 */
	public _Relay on() {
		try {
			// An IOException is swallowed, so a failed switch is silent.
			mDelegator.setRelayState( Command.RELAY_WRITE, mPort, FUNCTION_ON );
		} catch(IOException ioe) {
		}
		return this;
	}

	/**
	 * Relay off
	 * @return	self 
	 */
	public _Relay off() {
		try {
			mDelegator.setRelayState( Command.RELAY_WRITE, mPort, FUNCTION_OFF );
		} catch(IOException ioe) {
		}
		return this;
	}

	public void toggle() {
		
	}

	/**
	 * 시스템 블럭
	 * @param ms	milisecond 
	 * return		reference of Relay
	 */
	public _Relay delay(int ms) {
		// Blocks the calling thread for ms milliseconds, then returns this so calls can chain.
		Delay.msDelay( ms );
		return this;
	}
}
