/*
 * Wraps a _FND built on the given Port and forwards on, off and setNumber to it, returning this so
 * calls can be chained.
 */
package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._FND;
import kr.co.syrivex.atp.util.Delay;

public class FND{
	private final String TAG = "FND";
	
	private final _FND mFND;
	
	public FND(Port port) {
		mFND = new _FND(port);
	} // FND(Port port)
	
	public FND on() {
		mFND.on();
		
		return this;
	} // on()
	
	public FND off() {
		mFND.off();
		
		return this;
	} // off()
	
	public FND setNumber(int number) {
		mFND.setNumber(number);
		
		return this;
	} // setNumber(int number)
	
	public FND clear() {
		// clear is the same as setNumber(0).
		mFND.setNumber(0);
		
		return this;
	} // clear() 
	
	/**
	 * Runs Delay.msDelay on the caller's thread between chained calls.
	 */
	public FND delay(int delayMS){
		Delay.msDelay(delayMS);
		
		return this;
	}
} // class FND
