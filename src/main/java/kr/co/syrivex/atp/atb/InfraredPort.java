/*
 * Defines four PWM Ports on SC.INFRARED_SENSOR_PORT using pins 2 to 5 for A to D. IRs builds its
 * four InfraredSensors on these in that order.
 */
package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

public class InfraredPort {
	
	// PWM PENABLE(7) 들만 사용함
	public static final Port A = new Port.PWM(SC.INFRARED_SENSOR_PORT, Port.PIN_2);
	public static final Port B = new Port.PWM(SC.INFRARED_SENSOR_PORT, Port.PIN_3);
	public static final Port C = new Port.PWM(SC.INFRARED_SENSOR_PORT, Port.PIN_4);
	public static final Port D = new Port.PWM(SC.INFRARED_SENSOR_PORT, Port.PIN_5);
}
