package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._LED;
import kr.co.syrivex.atp.util.Delay;

/**
 * LED 를 on, off 시키거나 참조
 */
public class LED {
	/**
	 * Log 의 TAG 사용되는 문자열
	 */
	private final String TAG = "LED";

	/**
	 * LED 를 제어하기 위해서 새로이 만든 class 의 참조 변수
	 */
	private final _LED mLED;

	/**
	 * LED 객체를 만들고, 포트를 사용할 수 있도록 설정합니다.
	 * 
	 * @param pin
	 *            LED 가 연결된 포트
	 */
	public LED(Port pin) {
		// LED 를 제어하기 위해 객체를 생성한다.
		mLED = new _LED(pin);
	}

	/**
	 * LED 를 켠다.
	 * 
	 * @return {@link #LED} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LED on() {
		mLED.on();
		return this;
	}

	/**
	 * LED 를 끈다.
	 * 
	 * @return {@link #LED} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LED off() {
		mLED.off();
		return this;
	}

	/**
	 * mSecond 만큼 기다린다.
	 * 
	 * @param ms 기다릴 시간을 millisecond 단위로 입력합니다.
	 * @return {@link #LED} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LED delay(int ms) {
		// Waits ms milliseconds before returning this, so calls chain as on().delay(500).off().
		Delay.msDelay(ms);
		return this;
	}

}
