/*
 * Holds two shared Port constants on the ultrasonic sensor port, for passing to UltrasonicSensor.
 */
package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

public class UltraSonicPort {
	public static final Port A = new Port(SC.ULTRASONIC_SENSOR_PORT, Port.PIN_2);
	public static final Port B = new Port(SC.ULTRASONIC_SENSOR_PORT, Port.PIN_2);
}
