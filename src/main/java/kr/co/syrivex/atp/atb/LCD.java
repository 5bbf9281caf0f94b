package kr.co.syrivex.atp.atb;

import android.graphics.Point;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;
import kr.co.syrivex.atp.core._LCD;
import kr.co.syrivex.atp.util.ATLog;

/**
 * Microcontroller 에 장착된 LCD 를 조작할 수 있는 기능을 제공합니다.
 * 
 * <p>
 * LCD 에 값을 출력하거나, 삭제하는 기능을 제공합니다.
 * Microcontroller 의 좌측 상단 글자부터 왼쪽부터 오른쪽 아래까지, 표시 순서를 번호로써 표시하고 있습니다.
 * <pre>
 *   _______________________ 
 *  |0 1 2 3 4 5 6 7|
 *  |8 9 1 2 3 4 5 6|
 *   ----------------
 * </pre>
 */
public class LCD { 
	/**
	 * Log 의 TAG 사용되는 문자열   
	 */
	private final String TAG = "LCD";
	
	/**
	 * LCD 를 제어하기 위해서 새로이 만든 class 의 참조 변수
	 */
	private final _LCD mLCD;
	
	/**
	 * LCD 에 글자를 출력할때 사용하는 객체. 
	 * Microcontroller 에 장착된 LCD 특성에 맞게, 한 행에 8개의 글자씩, 2개의 행에 16개의 글자를 출력할 수 있도록 한다.  
	 */
	private Point[] mPoints;

	/**
	 * 기본 생성자. 
	 * LCD 포트를 제어하기 위해 객체를 생성하고, 문자 위치를 위한 객체를 만들고, 초기화한다. 
	 */
	public LCD() {
		// LCD 를 제어하기 위한 객체 생성
		Port port = new Port(SC.LCD_PORT, Port.PIN_0); 
		mLCD = new _LCD(port);
		// LCD 에 글자 출력을 위한 좌표를 생성한다.
		mPoints = new Point[] { 
				new Point(0, 0)
				, new Point(1, 0)
				, new Point(2, 0)
				, new Point(3, 0)
				, new Point(4, 0)
				, new Point(5, 0)
				, new Point(6, 0)
				, new Point(7, 0)
				, new Point(0, 1)
				, new Point(1, 1)
				, new Point(2, 1)
				, new Point(3, 1)
				, new Point(4, 1)
				, new Point(5, 1)
				, new Point(6, 1)
				, new Point(7, 1)
		};
	}
	
	/**
	 * LCD 에 표시된 문자들을 모두 삭제합니다. 
	 * 
	 * @return {@link #LCD} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LCD clear() {
		// Clears one cell per entry in mPoints, top row first, so all 16 cells end blank.
		for (Point p : mPoints) {
			mLCD.clear(_LCD.CLEAR, p.x, p.y);
		}
		return this;
	}
	
	/**
	 * LCD 에 표시된 문자들 중에 원하는 index 번째를 삭제합니다. 
	 * 
	 * @param index delete 할 위치의 index값
	 * @return {@link #LCD} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LCD delete(int index) {
		// Indexes outside 0..15 are ignored instead of thrown, so callers may pass any int.
		if ( 0 <= index && index < mPoints.length) {
			mLCD.clear(_LCD.CLEAR, mPoints[index].x, mPoints[index].y);
		}
		
		return this;
	}
	
	/**
	 * LCD 에 지정한 문자를 16개까지 출력합니다.
	 * 문자열의 길이가 16보다 길다면, 앞에서부터 16개이후는 잘라내게 됩니다.
	 * 문자열의 길이가 16보다 작다면, 왼쪽부터 문자열을 출력하고 나머지부분은 건너 뜁니다. 
	 * 
	 * @param str LCD 에 출력할 문자열
	 * @return {@link #LCD} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LCD setText(String str) {
		// A null str throws NullPointerException here. Cells past the string's end keep what they
		// showed before, so call clear() first for a blank tail.
		int len = str.length();
		
		// 입력한 문자열의 길이가 mPoints.length 보다 큰 경우 앞에서 부터 mPoints.length 만큼만 선택함
		if (len > mPoints.length) {
			// Example: a 20-character string keeps only its first 16 characters, filling cells
			// 0..15.
			str = str.substring(0, mPoints.length);
		}
		
		// 수정된 문자열의 길이를 다시 측정한다.
		len = str.length();
		// 문자열의 길이만큼 LCD 에 글자 출력 
		for (int i=0; i<len; i++) {
			mLCD.setText(str.charAt(i), mPoints[i].x, mPoints[i].y);
		}
		return this;
	}
	
	/**
	 * LCD 의 특정 위치에 문자열을 16개까지 출력합니다.
	 * LCD 에 출력하는 문자들이 LCD 의 범위를 넘어서는 경우에는 LCD 의 끝부분까지만 출력하고, 나머지는 무시합니다. 
	 * 
	 * @param str LCD 에 출력할 문자열
	 * @param index LCD 에 출력 시작할 위치의 Index 
	 * @return {@link #LCD} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LCD setText(String str, int index) {
		ATLog.e("LCD", "1. str("+str+")  pos("+index+")");
		
		// Example: index 10 leaves 6 cells (10..15), so "ABCDEFGH" shows only "ABCDEF". index must
		// lie in 0..15: with index 16 or more nothing prints, and a negative index makes
		// mPoints[i+index] throw ArrayIndexOutOfBoundsException.
		int leftLen = mPoints.length - index; // LCD 에 출력가능한 글자수 계산
		int len = str.length();
		
		// 입력한 문자열의 길이가 남은 mPoints 보다 큰 경우 앞에서 부터 mPoints 남은 길이만큼만 선택함
		if (len > leftLen) {
			len = leftLen;
		}
		
		// 문자열의 길이만큼 LCD 의 특정 위치에 글자 출력 
		for (int i=0; i<len; i++) {
			mLCD.setText(str.charAt(i), mPoints[i+index].x, mPoints[i+index].y );
			ATLog.e("LCD", "c("+str.charAt(i)+")  x("+mPoints[i+index].x+","+mPoints[i+index].y+")");
		}
		return this;
	}
	
	/**
	 * 입력값과 상관없이 고정된 테스트 문자열을 처음부터 16칸에 출력함
	 * @return {@link #LCD} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LCD setText_(String str, int index) {
		// Both arguments are ignored; only the first 16 characters of this literal, "0" through
		// "F", reach the display.
		str = "0123456789ABCDEFGHI";
		int len = 16;
		for (int i=0; i<len; i++) {
			mLCD.setText(str.charAt(i), mPoints[i].x, mPoints[i].y );
			ATLog.e("LCD", "c("+str.charAt(i)+")  x("+mPoints[i].x+","+mPoints[i].y+")");
		}
		return this;
	}
}
