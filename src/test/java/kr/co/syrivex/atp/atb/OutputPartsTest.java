/*
 * Checks the output parts by reading back from the board the bytes of each port's last write. A
 * row of ports is turned into a string, one character per port, so eight LEDs or four FND digits
 * are compared in one assertion; a port never written shows as "-".
 */
package kr.co.syrivex.atp.atb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import org.junit.Test;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.core.Port;

public class OutputPartsTest extends BoardTestBase {

	/**
	 * Ordered A to H, so character i of leds() is LED i.
	 */
	private static final Port[] LEDS = {LEDPort.A, LEDPort.B, LEDPort.C, LEDPort.D, LEDPort.E, LEDPort.F, LEDPort.G, LEDPort.H};
	private static final Port[] FNDS = {FNDPort.A, FNDPort.B, FNDPort.C, FNDPort.D};

	/** Byte index of each port's last write, as the board holds it: - where none. */
	private String held(byte command, Port[] ports, int index) {
		StringBuilder s = new StringBuilder();
		for (Port p : ports) {
			int v = board.output(command, p, index);
			s.append(v < 0 ? "-" : String.valueOf(v));
		}
		return s.toString();
	}

	private String leds() {
		return held(Command.LED_WRITE, LEDS, 0);
	}

	private String digits() {
		// Byte 1 of an FND_IO write is the digit; byte 0 is whether the FND is on.
		return held(Command.FND_IO, FNDS, 1);
	}

	@Test
	public void ledAndLedsSwitchTheBoardsLeds() {
		LED led = new LED(LEDPort.H);
		assertSame(led, led.on().delay(1));
		assertEquals("-------1", leds());
		led.off();
		assertEquals("-------0", leds());

		LEDs leds = new LEDs();
		// set changes only as many LEDs as it is given: 0 to 2 here, while LED 7 keeps its 0 from
		// led.off().
		leds.set(new int[] {1, 0, 1});
		assertEquals("101----0", leds());
		leds.on();
		assertEquals("11111111", leds());
		// off takes LED numbers, not a bit pattern: LEDs 0 and 7, then 3, go dark.
		leds.off(new int[] {0, 7}).off(3);
		assertEquals("01101110", leds());
		// The 9 in on(new int[] {1, 9}) is passed over without error, unlike off(8) below.
		leds.off().on(new int[] {1, 9}).on(2);
		assertEquals("01100000", leds());
		// sequence ends with only the last LED lit, and blink ends with all of them dark.
		leds.sequence();
		assertEquals("00000001", leds());
		leds.on().blink();
		assertEquals("00000000", leds());
	}

	@Test
	public void ledsSetUsesAtMostEightBitsAndLedNumbersMustExist() {
		LEDs leds = new LEDs();
		// Only the first eight values are used: the 0 at index 7 stays, and the values at 8 and 9
		// are dropped.
		leds.set(new int[] {1, 1, 1, 1, 1, 1, 1, 0, 1, 1});
		assertEquals("11111110", leds());
		try {
			// LED numbers run 0 to 7; 8 throws.
			leds.off(8);
			fail();
		} catch (ArrayIndexOutOfBoundsException expected) {
		}
	}

	@Test
	public void lcdWritesItsSixteenCells() {
		LCD lcd = new LCD();
		lcd.setText("Hello");
		// Short text is padded with spaces to sixteen cells, and long text is cut after sixteen.
		assertEquals("Hello           ", board.lcd());
		lcd.setText("ABCDEFGHIJKLMNOPQRST");
		assertEquals("ABCDEFGHIJKLMNOP", board.lcd());
		// delete counts from 0, so delete(1) blanks 'B'; delete(16) falls past the last cell and
		// changes nothing.
		lcd.delete(1).delete(16);
		assertEquals("A CDEFGHIJKLMNOP", board.lcd());
		// Writing starts at cell 13, and "xyzw" is cut after cell 15, leaving "xyz".
		lcd.setText("xyzw", 13);
		assertEquals("A CDEFGHIJKLMxyz", board.lcd());
		lcd.clear();
		assertEquals("                ", board.lcd());
		lcd.setText_("ignored", 3);
		assertEquals("0123456789ABCDEF", board.lcd());
	}

	@Test
	public void fndAndFndsShowDigits() {
		FND fnd = new FND(FNDPort.A);
		// setNumber also turns the FND on: byte 0 becomes 1.
		fnd.setNumber(7);
		assertEquals(1, board.output(Command.FND_IO, FNDPort.A, 0));
		assertEquals("7---", digits());
		fnd.off();
		assertEquals(0, board.output(Command.FND_IO, FNDPort.A, 0));
		fnd.on();
		assertEquals(1, board.output(Command.FND_IO, FNDPort.A, 0));

		FNDs fnds = new FNDs();
		fnds.setNumber(new int[] {1, 2, 3, 4});
		assertEquals("1234", digits());
		// off takes indexes from 0: index 1 is FND B, while D, index 3, stays on.
		fnds.off(new int[] {1, 2});
		assertEquals(0, board.output(Command.FND_IO, FNDPort.B, 0));
		assertEquals(1, board.output(Command.FND_IO, FNDPort.D, 0));
		fnds.clear();
		// clear writes the digit 0 to every FND.
		assertEquals("0000", digits());
		// Only the first four digits of 98765 are shown; the 5 is dropped.
		fnds.display(98765);
		assertEquals("9876", digits());
	}

	@Test
	public void fndsDisplayAlignsRightAndRejectsText() {
		FNDs fnds = new FNDs();
		fnds.setNumber(new int[] {5, 5, 5, 5});
		// the leading blanks of " 42" leave their digits as they were
		fnds.display("42");
		assertEquals("5542", digits());
		try {
			// Text that is not a number throws instead of being shown.
			fnds.display("4x");
			fail();
		} catch (NumberFormatException expected) {
		}
	}

	@Test
	public void relaySwitchesItsPin() {
		Relay relay = new Relay(RelayPort.B);
		relay.on();
		assertEquals(1, board.output(Command.RELAY_WRITE, RelayPort.B, 0));
		relay.off();
		assertEquals(0, board.output(Command.RELAY_WRITE, RelayPort.B, 0));
	}

	@Test
	public void servoRotatesToItsClampedAngle() {
		Port servo = new Port(2, Port.PIN_6);
		ServoMotor motor = new ServoMotor();
		// The angle is clamped to -60..60.
		assertEquals(60, motor.setAngle(90).getAngle());
		assertEquals(-60, motor.setAngle(-100).getAngle());
		// setAngle only stores the angle
		assertEquals(-1, board.output(Command.COMMAND_PWM_BACK, servo, 0));

		motor.rotate();
		// The cast to byte turns the stored byte back into the signed angle, -60.
		assertEquals(-60, (byte) board.output(Command.COMMAND_PWM_BACK, servo, 0));
		// rotate with an angle both stores it and sends it.
		motor.rotate(30);
		assertEquals(30, board.output(Command.COMMAND_PWM_BACK, servo, 0));
		assertEquals(30, motor.getAngle());
	}
}
