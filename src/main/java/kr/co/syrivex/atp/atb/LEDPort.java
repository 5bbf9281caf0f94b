package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

/**
 * Microcontroller 에 장착된 LED 를 조작을 위한 포트만을 모아놓은 리스트 입니다.
 * 
 * <p>
 * Microcontroller 에 장작된 LED 는 <i>LED0</i> 부터 <i>LED7</i>까지 존재합니다.
 * <pre>Microcontroller 의 위치 (좌) 와 LED 제어를 위한 번호 (우)
 *     @         
 *   (LED7)    ⓞ ⓞ ⓞ ⓞ ⓞ 
 *             ⓞ ⓞ ⓞ ⓞ ⓞ  
 *             ⓞ ⓞ ⓞ ⓞ ⓞ 
 *             ⓞ ⓞ ⓞ ⓞ ⓞ 
 *             ⓞ ⓞ ⓞ ⓞ ⓞ 
 *             ⓞ ⓞ LED6 LED5 
 * LED0 LED1 LED3 LED4 LED2 
 * </pre>
 */
public class LEDPort {
	/** 1 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port A = new Port(SC.LED_PORT, Port.PIN_0);
	/** 2 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port B = new Port(SC.LED_PORT, Port.PIN_1);
	/** 3 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port C = new Port(SC.LED_PORT, Port.PIN_2);
	/** 4 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port D = new Port(SC.LED_PORT, Port.PIN_3);
	/** 5 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port E = new Port(SC.LED_PORT, Port.PIN_4);
	/** 6 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port F = new Port(SC.LED_PORT, Port.PIN_5);
	/** 7 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port G = new Port(SC.LED_PORT, Port.PIN_6);
	/** 8 번째 위치한 LED 와 연결된 포트정보 */
	public static final Port H = new Port(SC.LED_PORT, Port.PIN_7);
}
