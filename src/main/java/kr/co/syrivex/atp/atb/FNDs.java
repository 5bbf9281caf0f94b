package kr.co.syrivex.atp.atb;

import android.util.Log;

import kr.co.syrivex.atp.util.Delay;

public class FNDs {
	private String TAG = "FNDs";
	
	final FND FND0 = new FND(FNDPort.A);
	final FND FND1 = new FND(FNDPort.B);
	final FND FND2 = new FND(FNDPort.C);
	final FND FND3 = new FND(FNDPort.D);

	/**
	 * Indexes 0 to 3 in the on, off and setNumber overloads select FNDPort A to D. Any other index
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private final FND[] FNDs = {FND0, FND1, FND2, FND3};
	
	public FNDs on() {
		for (FND led : FNDs) {
			led.on();
		}// for led
		
		return this;
	} // on()
	
	public FNDs on(int[] ns) {
		for (int i = 0; i < ns.length; i++) {
			FNDs[ns[i]].on();
		} // for i
		
		return this;
	} // on(int[] ns)
	
	public FNDs on(int n) {
		FNDs[n].on();
		
		return this;
	}// on(int n)
	
	public FNDs off() {
		for (FND led : FNDs) {
			led.off();
		}// for led
		
		return this;
	} // off()
	
	public FNDs off(int n) {
		FNDs[n].off();
		
		return this;
	} // off(int n)
	
	public FNDs off(int[] ns) {
		for (int i = 0; i < ns.length; i++) {
			FNDs[ns[i]].off();
		}
		
		return this;
	} // off(int[] ns)
	
	// FNDs 전체를 간편하게 clear 시킨다.
	public FNDs clear() {
		for (FND led : FNDs) {
			led.setNumber(0);
		} // for led
		
		return this;
	} // clear()
	
	// FNDs 각각에 number를 담아 보낸다.
	// FNDs 4개를 쓰기 때문에 int 4개짜리 배열을 넘겨준다.
	public FNDs setNumber(int[] ns) {
		// ns must hold at least four values. Extra entries are ignored.
		FND0.setNumber(ns[0]);
		FND1.setNumber(ns[1]);
		FND2.setNumber(ns[2]);
		FND3.setNumber(ns[3]);

		return this;
	} // setNumber(int[] ns)
	
	// FND 4개에 int 값 그대로 보냄
	public FNDs display(int n) {
		String s = "" + n;
		
		if (s.trim().length() > 4) {
			s = s.substring(0, 4);
		} // if
		
		// This keeps the first four characters and right-aligns them to width 4. For 42 the result
		// is "  42": the spaces fail parseInt and are skipped, so digits 0 and 1 keep their old
		// values. 123456 shows 1234. A minus sign is skipped the same way.
		s = String.format("%4d", Integer.valueOf(s));
		
		Log.e(TAG, "s(" + s + ")");
		char c;
		
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			
			try {
				Log.e(TAG, "i(" + i + ")->" + c);
				FNDs[i].setNumber(Integer.parseInt("" + c));
			} catch(Exception e) {
				
			} // catch
		} // for i
		
		return this;
	} // display(int n)
	
	// FND 4개에 String 값 그대로 보냄
	public FNDs display(String s) {
		if (s.trim().length() > 4) {
			s = s.substring(0, 4);
		} // if
		
		// Integer.valueOf is outside the try, so non-numeric text throws NumberFormatException to
		// the caller.
		s = String.format("%4d", Integer.valueOf(s));
		
		Log.e(TAG, "s(" + s + ")");
		char c;
		
		for (int i = 0; i < s.length(); i++) {
			c = s.charAt(i);
			
			try {
				Log.e(TAG, "i(" + i + ")->" + c);
				FNDs[i].setNumber(Integer.parseInt("" + c));
			} catch(Exception e) {
				
			} // catch
		} // for i
		
		return this;
	} // display(String s)
	
	public FNDs delay(int delayTime) {
		Delay.msDelay(delayTime);
		
		return this;
	} // delay
}
