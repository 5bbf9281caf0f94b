package kr.co.syrivex.atp.atb;

import kr.co.syrivex.atp.util.Delay;

/**
 * LED0 ~ LED7 을 제어하며 조합한 기능을 제공한다.
 */
public class LEDs {
	/**
	 * LED0 객체 생성, on(), off() 를 사용하여 LED0 을 조작할 수 있다.
	 */
	private final LED LED0 = new LED(LEDPort.A);
	/**
	 * LED1 객체 생성, on(), off() 를 사용하여 LED1 을 조작할 수 있다.
	 */
	private final LED LED1 = new LED(LEDPort.B);
	/**
	 * LED2 객체 생성, on(), off() 를 사용하여 LED2 을 조작할 수 있다.
	 */
	private final LED LED2 = new LED(LEDPort.C);
	/**
	 * LED3 객체 생성, on(), off() 를 사용하여 LED3 을 조작할 수 있다.
	 */
	private final LED LED3 = new LED(LEDPort.D);
	/**
	 * LED4 객체 생성, on(), off() 를 사용하여 LED4 을 조작할 수 있다.
	 */
	private final LED LED4 = new LED(LEDPort.E);
	/**
	 * LED5 객체 생성, on(), off() 를 사용하여 LED5 을 조작할 수 있다.
	 */
	private final LED LED5 = new LED(LEDPort.F);
	/**
	 * LED6 객체 생성, on(), off() 를 사용하여 LED6 을 조작할 수 있다.
	 */
	private final LED LED6 = new LED(LEDPort.G);
	/**
	 * LED7 객체 생성, on(), off() 를 사용하여 LED7 을 조작할 수 있다.
	 */
	private final LED LED7 = new LED(LEDPort.H);

	/**
	 * LED 들의 객체를 object 변수에 모으기 위해 사용한다.
	 */
	private final LED[] LEDS = new LED[] {LED0, LED1, LED2, LED3, LED4, LED5, LED6, LED7};

	/**
	 * list 의 값에 해당하는 LED 를 켜서, 이진수를 표현한다. LED 8개를 byte 크기의 이진수로 표현하며, 각 bit 를 한
	 * LED에 표현한다고 보면된다. LED0 부터 LED7 순으로 4칸씩 떼서 생각하면 이해하기 쉽다. <pre>
	 * int[] list = new int[1];
	 * list[0] = 1;
	 * mLEDs.set(list);
	 * </pre>
	 * <table border='0' align='center'>
	 * <tr>
	 * <td>LED7<br>:0</td>
	 * <td>LED6<br>:0</td>
	 * <td>LED5<br>:0</td>
	 * <td>LED4<br>:0</td>
	 * <td width="4" bgcolor="black">&nbsp</td>
	 * <td>LED3<br>:0</td>
	 * <td>LED2<br>:0</td>
	 * <td>LED1<br>:0</td>
	 * <td>LED0<br>:1</td>
	 * </tr>
	 * <tr>
	 * <td>LED7<br>:0</td>
	 * <td>LED6<br>:1</td>
	 * <td>LED5<br>:0</td>
	 * <td>LED4<br>:0</td>
	 * <td width="4" bgcolor="black">&nbsp</td>
	 * <td>LED3<br>:0</td>
	 * <td>LED2<br>:0</td>
	 * <td>LED1<br>:1</td>
	 * <td>LED0<br>:1</td>
	 * </tr>
	 * <tr>
	 * <td>LED7<br>:1</td>
	 * <td>LED6<br>:1</td>
	 * <td>LED5<br>:1</td>
	 * <td>LED4<br>:0</td>
	 * <td width="4" bgcolor="black">&nbsp</td>
	 * <td>LED3<br>:1</td>
	 * <td>LED2<br>:0</td>
	 * <td>LED1<br>:1</td>
	 * <td>LED0<br>:0</td>
	 * </tr>
	 * </table>
	 * 
	 * @param list
	 *            LED 에 표현할 이진수
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs set(int[] list) {
		// Entries past the eighth are ignored, and a shorter list leaves the remaining LEDs as
		// they were. Any nonzero value means on. Example: {1, 0, 1} turns LED0 and LED2 on and
		// LED1 off, and leaves LED3..LED7 unchanged.
		int max = list.length;
		if (max > 8) {
			max = 8;
		}
		for (int j = 0; j < max; j++) {
			if (list[j] == 0) {
				off(j);
			} else {
				on(j);
			}

		}
		return this;
	}

	/**
	 * 모든 LED 를 켠다.
	 * 
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs on() {
		for (LED led : LEDS) {
			led.on();
		}
		return this;
	}

	/**
	 * list 의 index 에 해당하는 LED 들을 켠다.
	 * <p>
	 * 해당 index 의 LED 만를 켜는 것을 뜻이 아닌, 해당하는 index 의 LED 순으로 켜지는것을 기억하자. 예를 들어,
	 * <pre>
	 * int[] list = new int[] {0, 1, 2, 3};
	 * mLEDs.on(list);
	 * </pre>
	 * 
	 * 와 같이 값을 넣어주면, list 의 길이는 4이고 0, 1, 2, 3 의 값을 가지는 배열이다. LED0, LED1, LED2, LED3
	 * 이 켜지는것을 기억하자.
	 * </p>
	 * 
	 * @param list
	 *            켜지기를 원하는 LED의 index 를 배열의 index 값으로 사용하여 입력한다.
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs on(int[] list) {
		for (int j = 0; j < list.length; j++) {
			int index = list[j];
			// Indexes outside 0..7 are skipped silently.
			if (0 <= index && index < LEDS.length) {
				LEDS[index].on();
			}
		}
		return this;
	}

	/**
	 * number 에 해당하는 순서의 LED를 켠다.
	 * <p>
	 * LED 의 순서를 index 값으로 사용하기 때문에, 존재하는 LED 의 순서만 사용해야한다. 0 부터 number 값이 사용된다고
	 * 보면된다. 예를들어
	 * <pre>
	 * mLEDs.on(3);
	 * </pre>
	 * 
	 * 와 같이 값을 넣어주면 LED3 이 켜진다.
	 * </p>
	 * 
	 * @param number
	 *            켜지기를 원하는 LED의 number 값을 주어야하는데, 이 값은 LED의 순서에 해당하는 index 값을 넣어주면
	 *            된다. number=0 은 LED0 에 해당한다.
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs on(int number) {
		// number must be 0..7; any other value throws ArrayIndexOutOfBoundsException.
		LEDS[number].on();
		return this;
	}

	/**
	 * 모든 LED 를 끈다.
	 * 
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs off() {
		for (LED led : LEDS) {
			led.off();
		}
		return this;
	}

	/**
	 * number 에 해당하는 순서의 LED를 끈다.
	 * <p>
	 * LED 의 순서를 index 값으로 사용하기 때문에, 존재하는 LED 의 순서만 사용해야한다. 0 부터 number 값이 사용된다고
	 * 보면된다. 예를들어
	 * <pre>
	 * mLEDs.off(3);
	 * </pre>
	 * 
	 * 와 같이 값을 넣어주면 LED3 이 꺼진다.
	 * </p>
	 * 
	 * @param number
	 *            끄기를 원하는 LED의 number 값을 주어야하는데, 이 값은 LED의 순서에 해당하는 index 값을 넣어주면
	 *            된다. number=0 은 LED0 에 해당한다.
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs off(int number) {
		// number must be 0..7; any other value throws ArrayIndexOutOfBoundsException.
		LEDS[number].off();
		return this;
	}

	/**
	 * list 의 index 에 해당하는 LED 들을 끈다.
	 * <p>
	 * 해당 index 의 LED 만를 끄는 것을 뜻이 아닌, 해당하는 index 의 LED 순서로 끄는것을 기억하자. 예를 들어,
	 * <pre>
	 * int[] list = new int[] {0, 1, 2, 3};
	 * mLEDs.off(list);
	 * </pre>
	 * 
	 * 와 같이 값을 넣어주면, list 의 길이는 4이고 0, 1, 2, 3 의 값을 갖는 배열이다. LED0, LED1, LED2,
	 * LED3 이 꺼지는것을 기억하자.
	 * </p>
	 * 
	 * @param list
	 *            끄기를 원하는 LED의 index 를 배열의 index 값으로 사용하여 입력한다.
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs off(int[] list) {
		for (int j = 0; j < list.length; j++) {
			// Unlike on(int[]), entries are not range-checked. One value outside 0..7 throws, and
			// the entries after it are never turned off.
			LEDS[list[j]].off();
		}
		return this;
	}

	/**
	 * 모든 LED 를 끈 뒤, LED0 부터 LED7 까지 이전 LED 를 끄면서 순서대로 켠다.
	 * 
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs sequence() {
		// Starting from all off means only one LED is lit at any step of the sweep.
		off();	
		// There is no delay between steps, so the sweep runs as fast as the port calls return.
		// LED7 is left on at the end.
		for (int k = 0; k < LEDS.length; k++) {
			if (k != 0) { 
				LEDS[k-1].off();
			}
			LEDS[k].on();
		}
		for (int l = LEDS.length-1; l < 0; l--) {
			if (l == LEDS.length-1) {
				LEDS[LEDS.length].off();
			}
			LEDS[l].on();
		}
		return this;
	}
	
	/**
	 * 모든 LED 를 5회 깜빡입니다.
	 * 
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs blink() {
		// tick is 5 ms, so each on/off cycle takes about 10 ms and five cycles take about 50 ms.
		// The loop count is its own literal and does not follow tick. All LEDs end off.
		int tick = 5;
		// i는 반복회수
		for(int i = 0; i < 5; i++) {
			on().delay(tick);
			off().delay(tick);
		}
		return this;
	}
	
	/**
	 * mSecond 만큼 기다린다.
	 * 
	 * @param ms 기다릴 시간을 millisecond 단위로 입력합니다.
	 * @return {@link #LEDs} 이 객체 자신의 참조를 리턴합니다.
	 */
	public LEDs delay(int ms) {
		Delay.msDelay(ms);
		return this;
	}
}
