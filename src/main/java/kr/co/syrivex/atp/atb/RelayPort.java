package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.core.Port;

/**
 * 마이크로컨트롤러에 장작된 릴레이에 조작을 위한 포트만을 모아놓은 리스트 입니다.
 * 
 * <p>
 * 마이크로컨트롤러에 장착된 릴레이를 조작하기 위해 사용되며, <br>
 * 0 번째 위치한 릴레이를 {@link #A}, 1 번째 위치한 릴레이를 {@link #B}, <br>
 * 2 번째 위치한 릴레이를 {@link #C}, 3 번째 위치한 릴레이를 {@link #D} 로 지정되어 있다.
 * <pre>Microcontroller 전면부 - ┌──────────┐
 *     릴레이 번호 - [0] [1] [2] [3] </pre>
 */
public class RelayPort {
	/** 0 번째 위치한 Relay 와 연결된 포트정보 */
	public static final Port A = new Port(0, Port.PIN_4);
	/** 1 번째 위치한 Relay 와 연결된 포트정보 */
	public static final Port B = new Port(0, Port.PIN_5);
	/** 2 번째 위치한 Relay 와 연결된 포트정보 */
	public static final Port C = new Port(0, Port.PIN_6);
	/** 3 번째 위치한 Relay 와 연결된 포트정보 */
	public static final Port D = new Port(0, Port.PIN_7);
}
