package kr.co.syrivex.atp.comm;

/**
 * 4바이트 이후의 값들은 command_type, command 값에 따라 다양하다.
 */
public class Command {

	/* command_type */
	public static byte SYSTEM_COMMAND_REPLY 		= 0x00; // 즉시 응답이 필요한 system command 		
	/**
	 * Every no-reply type has the top bit 0x80 set and every reply type has it clear. These fields
	 * are not final, so reassigning one changes every packet built from it afterwards.
	 */
	public static byte REPLY_COMMAND 				= 0x01; // 즉시 응답이 필요한 command			 	
	public static byte DIRECT_WRITE_COMMAND_REPLY 	= 0x02; // 즉시 응답이 필요한 Direct Write command 	
	public static byte DIRECT_READ_COMMAND_REPLY 	= 0x03; // 즉시 응답이 필요한 Direct Read command 	
	public static byte SYSTEM_COMMAND_NOREPLY 		= (byte) 0x80; // 응답이 필요 없는 system command
	public static byte DIRECT_WRITE_COMMAND_NOREPLY = (byte) 0x81; // 응답이 필요 없는 Direct Write command			
	public static byte DIRECT_READ_COMMAND_NOREPLY 	= (byte) 0x82; // 응답이 필요 없는 Direct Read command
	
	
	/* command */
	public static byte COMMAND_IO 					= 0x00;
	public static byte COMMAND_PWM 					= 0x10;
	public static byte COMMAND_PWM_BACK 			= 0x11;
	public static byte COMMAND_ADC 					= 0x20;
	/**
	 * This is the same byte as COMMAND_ADC, so a reply or log showing 0x20 alone does not say
	 * which of the two was sent.
	 */
	public static byte COMMAND_VARIABLE_REGISTER 	= 0x20;
	public static byte COMMAND_TEMPERATURE_SENSOR_READ = 0x30;
	public static byte ACCELERATION_SENSOR_READ 	= 0x40;
	public static byte AMBIENTLIGHT_SENSOR_READ 	= 0x50;
	public static byte INFRARED_SENSOR_READ 		= 0x60;
	public static byte INFRARED_SENSOR_WRITE 		= 0x61;
	public static byte ULTRASONIC_SENSOR_READ		= 0x70;
	public static byte ULTRASONIC_SENSOR_WRITE		= 0x71;
	public static byte TOUCH_SEONSOR 				= (byte) 0x80;
	public static byte SOUND_SEONSOR 				= (byte) 0x90;
	public static byte LED_WRITE 					= (byte) 0xa0;
	public static byte LED_READ 					= (byte) 0xa1;
	public static byte LED_IO 						= (byte) 0xa2;
	public static byte LCD_WRITE 					= (byte) 0xb0;
	public static byte LCD_READ 					= (byte) 0xb1;
	public static byte FND_IO 						= (byte) 0xc0;
	public static byte FND_WRITE 					= (byte) 0xc1;
	public static byte SWITCH_READ 					= (byte) 0xd0;
	public static byte HUMIDITY_SENSOR_READ 		= (byte) 0xe0;
	public static byte POWERMONITOR_READ 			= (byte) 0xf0;
	public static byte RELAY_WRITE 					= 0x01;
	
	/* PINNO */
	public static byte PORT_LOW 				= 0x00;
	/**
	 * These bytes go into data fields, not the command byte. Several share 0x00 and 0x01, so their
	 * meaning comes only from the command they are sent with.
	 */
	public static byte PORT_HIGHT 				= 0x01;
	public static byte PORT_IN 					= 0x00;
	public static byte PORT_OUT 				= 0x01;
	public static byte FUNCTION_OFF 			= 0x00;
	public static byte FUNCTION_ON  			= 0x01;

	
}
