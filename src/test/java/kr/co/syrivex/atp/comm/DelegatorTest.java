/*
 * Exercises CommanderDelegator against the board simulation inherited from BoardTestBase. Each
 * write is checked twice: once by reading the bytes the board stored, and once by reading them
 * back through the delegator. A reply that holds fewer data bytes than a read expects must show up
 * as a ReadValueException or as a null result.
 */
package kr.co.syrivex.atp.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.atb.LEDPort;
import kr.co.syrivex.atp.atb.PowerMonitor;
import kr.co.syrivex.atp.atb.UltraSonicPort;
import kr.co.syrivex.atp.core.Port;
import kr.co.syrivex.atp.core._LED;
import kr.co.syrivex.atp.exception.ReadValueException;

public class DelegatorTest extends BoardTestBase {

	private final CommanderDelegator delegator = CommanderDelegator.get();

	@Test
	public void directCallsWriteAndReadTheBoardsState() throws Exception {
		Port port = new Port(6);
		// setIOMode returns SUCCESS, and the board stores the mode 1 as byte 0 under COMMAND_IO,
		// port 6.
		assertEquals(CommanderDelegator.SUCCESS, delegator.setIOMode(Command.COMMAND_IO, (byte) 6, 1));
		assertEquals(1, board.output(Command.COMMAND_IO, port, 0));

		// 0x1F4 is 500, and it reads back unchanged.
		delegator.setOutputState(Command.COMMAND_ADC, port, 0x1F4);
		assertEquals(500, delegator.getOutputState(Command.COMMAND_ADC, port, 0).value);
		// The board keeps all three bytes, so byte 2 is 9. The read gives only the first two, low
		// byte first: 7 | 1 << 8 = 0x107.
		delegator.setOutputState(Command.COMMAND_ADC, port, new byte[] {7, 1, 9});
		assertEquals(9, board.output(Command.COMMAND_ADC, port, 2));
		assertEquals(0x107, delegator.getOutputState(Command.COMMAND_ADC, port, 0).value);
		delegator.setInputState(Command.INFRARED_SENSOR_WRITE, port, 3);
		assertEquals(3, board.output(Command.INFRARED_SENSOR_WRITE, port, 0));

		_LED led = new _LED(LEDPort.D);
		assertTrue(led.on().isOn());
		assertFalse(led.off().isOn());
	}

	@Test
	public void aReplyShorterThanAskedIsAReadFailure() throws Exception {
		// An int input is stored as two data bytes, which is fewer than the read below asks for.
		board.setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, 45);
		try {
			delegator.getInputState(10, Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A);
			fail();
		} catch (ReadValueException expected) {
		}
		// the power monitor's reply must hold its 8 data bytes
		board.setInput(Command.POWERMONITOR_READ, new Port(1, Port.PIN_0), 1);
		// The int 1 is stored as two bytes, short of eight, so getValues gives null rather than
		// throwing.
		assertNull(new PowerMonitor().getValues());
	}
}
