/*
 * Maps part kinds to port ids, with several names sharing one id. Port 1 serves motor, PWM and PWM
 * LED; port 2 serves FND, switch and servo; port 3 serves ultrasonic and temperature. Port 5
 * serves VR, user, ADC, variable register, ambient light and acceleration. The class holds only
 * constants.
 */
package kr.co.syrivex.atp.core;

public final class SC
{

	public static final int LED_PORT = 0;
	public static final int MOTOR_PORT = 1;
	public static final int PWM_PORT = MOTOR_PORT;
	public static final int PWM_LED_PORT = PWM_PORT; 
	
	public static final int FND_PORT = 2;
	public static final int SWITCH_PORT = FND_PORT;
	public static final int SERVOMOTOR_PORT = FND_PORT;
	
	public static final int ULTRASONIC_SENSOR_PORT = 3;
	public static final int TEMPERATURE_SENSOR_PORT = ULTRASONIC_SENSOR_PORT;
	
	public static final int REMOCON_PORT = 4;
	
	public static final int VR_PORT = 5;
	public static final int USER_PORT = VR_PORT;
	public static final int ADC_PORT = VR_PORT;
	public static final int VARIABLE_REGISTER_PORT = VR_PORT;
	public static final int ANBLIGHT_SENSOR_PORT = VR_PORT;
	public static final int INFRARED_SENSOR_PORT = 7;
	public static final int LCD_PORT = 10;
	/**
	 * Written as the literal 5 rather than VR_PORT, but it is the same id.
	 */
	public static final int ACCELERATION_SENSOR_PORT = 5;
	
	public SC()
	{
	
	}
	
	
}
