/*
 * Defines four Ports on SC.FND_PORT, using pins 0 to 3 for A to D, one for each FND that FNDs
 * creates.
 */
package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

public class FNDPort {
	
	// DA 2
	public static final Port A = new Port(SC.FND_PORT, Port.PIN_0);
	public static final Port B = new Port(SC.FND_PORT, Port.PIN_1);
	public static final Port C = new Port(SC.FND_PORT, Port.PIN_2);
	public static final Port D = new Port(SC.FND_PORT, Port.PIN_3);
}
