package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

/**
 * Microcontroller 에 장착된 SW 조작을 위한 포트만을 모아놓은 리스트 입니다.
 * 
 * <p>
 * Microcontroller 에 장작된 스위치는 <i>SW0</i> 부터 <i>SW3</i>까지 존재합니다. <br>
 * 해당 스위치 단자의 입력과 연결된 {@link Port}가 표시되어 있습니다. 
 * <pre>Microcontroller 의 전면부 - ⓞ ⓞ ⓞ ⓞ
 *   스위치 번호 (좌) 및 연결핀 (우) - SW0 SW1 SW2 SW3   
 *                                    - PC3 PC4 PC5 PC6 
 * </pre>
 */
public class SwitchPort {
	/**
	 * A to D are SW0 to SW3 on pins 3 to 6 of port 2, shown as PC3..PC6 in the diagram. ServoMotor
	 * also uses Port(2, PIN_6), the same pin as D.
	 */
	public static final Port A = new Port(SC.SWITCH_PORT, Port.PIN_3);
	public static final Port B = new Port(SC.SWITCH_PORT, Port.PIN_4);
	public static final Port C = new Port(SC.SWITCH_PORT, Port.PIN_5);
	public static final Port D = new Port(SC.SWITCH_PORT, Port.PIN_6);
}
