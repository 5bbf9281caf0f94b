/*
 * Writes single characters to a display on one port. setText() and clear() each send one LCD_WRITE
 * through the shared CommanderDelegator with a byte and two position values, then return the
 * object for chaining. The constants X0–XF (0–15) and Y0, Y1 (0, 1) are provided for those
 * positions.
 */
package kr.co.syrivex.atp.core;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.exception.ReadValueException;

public class _LCD implements Parts {

private final boolean debug = false;	//로그 출력 
	
	private static final String TAG = "LCD";
	
	
	/** CommandDelegator 의 instance   */
	private static final CommanderDelegator mDelegator = CommanderDelegator.get();
	
	//멤버 변수 
	private Port mPort;			//연결된 센서의 포트 정보 저장 (통신에 사용)
	
	//Sensor 의 속성 
	private byte mType = LCD;	//LCD

	public _LCD(Port port) {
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
	 * on() and off() send nothing and only return this object.
	 */
	public _LCD on() {
		return this;
	}
	public _LCD off() {
		
		return this;
	}
	
	public _LCD setText(char c, int pos1, int pos2){
		
		try {
			// The char is narrowed to a byte, so only its low 8 bits are sent; 'A' (65) goes as
			// 65, while a char above 255 loses its high bits.
			mDelegator.setLCD(Command.LCD_WRITE, mPort, (byte)c ,pos1, pos2);
			
		} catch (Exception e) {
			
		}
		
		return this;
	}
	
	/**
	 * Always throws, because no read of the display text exists in this class.
	 */
	public String getText() throws ReadValueException{
		throw new ReadValueException();
	}
	
	public _LCD clear( byte  c, int pos1, int pos2){
		try {
			// The c argument is not used; the CLEAR byte 0x10 is sent at the given position in its
			// place.
			mDelegator.setLCD(Command.LCD_WRITE, mPort, CLEAR ,pos1, pos2);
			
		} catch (Exception e) {
			
		}
		return this;
	}
	
	public static final int X0 = 0;
	public static final int X1 = 1;
	public static final int X2 = 2;
	public static final int X3 = 3;
	public static final int X4 = 4;
	public static final int X5 = 5;
	public static final int X6 = 6;
	public static final int X7 = 7;
	public static final int X8 = 8;
	public static final int X9 = 9;
	public static final int XA = 10;
	public static final int XB = 11;
	public static final int XC = 12;
	public static final int XD = 13;
	public static final int XE = 14;
	public static final int XF = 15;
	
	public static final int Y0 = 0;
	public static final int Y1 = 1;
	/**
	 * Byte that clear() sends in place of a character.
	 */
	public static final byte CLEAR = (byte)0x10;
	
}
