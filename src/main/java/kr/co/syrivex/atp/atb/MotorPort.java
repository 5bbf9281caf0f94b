package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core.SC;

/**
 * Microcontroller 에 장착된 Motor 조작을 위한 포트만을 모아놓은 리스트 입니다.
 * 
 * <p>
 * Microcontroller 의 전면에 2개의 DC 모터가 있습니다. 이 DC 모터를 구동하기 위해 사용되며, <br>
 * 0 번째 위치한 DC 모터를 {@link #A}, 1 번째 위치한 DC 모터를 {@link #B} 로 지정되어 있다.
 * <pre>Microcontroller 전면부 - ┌──────────────────────┐
 *                               ---- ⓞ ----       ---- ⓞ ----
 *        DC 모터 번호 - └─[A]────────[B]──┘
 * </pre>
 */
public class MotorPort {
	/** 0 번째 위치한 Motor 와 연결된 포트정보 */
	public static final Port A = new Port.PWM(SC.MOTOR_PORT, Port.PIN_4);
	/** 1 번째 위치한 Motor 와 연결된 포트정보 */
	public static final Port B = new Port.PWM(SC.MOTOR_PORT, Port.PIN_5);
}
