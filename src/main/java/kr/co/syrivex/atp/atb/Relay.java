package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._Relay;
import kr.co.syrivex.atp.util.Delay;

/**
 * REALY 를 on, off 제어하기 위한 기능을 제공한다.
 * 
 * <p>
 * RELAY 를 on, off 의 조작 만을 제공한다. 이는 전자석의 on, off 와 같다.
 * <pre>
 * 릴레이 번호 (0~3) - ┌──────────┐
 *                      [RELAY0] [RELAY1] [RELAY2] [RELAY3]
 * </pre>
 */
public class Relay {
	/**
	 * Log 의 TAG 사용되는 문자열 
	 */
	private final String TAG = "RELAY";
	
	/**
	 * RELAY 를 제어하기 위해서 새로이 만든 class 의 참조 포인터
	 */
	private final _Relay mRelay;

	/**
	 * RELAY 객체를 만들고, 포트를 사용할 수 있도록 설정합니다.
	 * 
	 * @param port
	 *            RELAY 가 연결된 port
	 */
	public Relay(Port port) {
		// RELAY 를 제어하기 위해 객체를 생성한다.
		mRelay = new _Relay(port);
	}

    /**
     * Relay 를 켭니다.
     *    
     * @return {@link #Relay} 이 객체 자신의 참조를 리턴합니다.
     */
    public Relay on() {
        // Returns this so switching and waiting chain, e.g. on().delay(1000).off().
        mRelay.on();
        return this;
    }

    /**
     * Relay 를 끕니다.
     *    
     * @return {@link #Relay} 이 객체 자신의 참조를 리턴합니다.
     */
    public Relay off() {
        mRelay.off();
        return this;
    }
    
    /**
     * mSecond 만큼 기다린다.
     *
     * @param ms 기다릴 시간을 millisecond 단위로 입력합니다.
     * @return {@link #Relay} 이 객체 자신의 참조를 리턴합니다.
     */
    public Relay delay(int ms) {
        // Waits ms milliseconds on the calling thread before returning this.
        Delay.msDelay(ms);
        return this;
    }
}
