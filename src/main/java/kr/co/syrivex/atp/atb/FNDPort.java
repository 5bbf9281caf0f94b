package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;

/**
 * All four digits share port 2, pins 0 to 3. FNDs index i uses pin i.
 */
public class FNDPort {
	
	// DA 2
	public static final Port A = new Port(2, Port.PIN_0);
	public static final Port B = new Port(2, Port.PIN_1);
	public static final Port C = new Port(2, Port.PIN_2);
	public static final Port D = new Port(2, Port.PIN_3);
}
