/*
 * Declares two public Port constants, A and B, each built on SC.ANBLIGHT_SENSOR_PORT with
 * Port.PIN_1.
 */
package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

public class AmbientLightPort {
	
	// AD 5
	public static final Port A = new Port(SC.ANBLIGHT_SENSOR_PORT, Port.PIN_1);
	public static final Port B = new Port(SC.ANBLIGHT_SENSOR_PORT, Port.PIN_1);
}
