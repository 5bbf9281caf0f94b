/*
 * Runs under Robolectric with the mock commander from CommanderFactory in place of a board. It
 * checks that parts can be built and driven with no connection. It checks that their reads report
 * failure each in their own way: -1, null or an empty array. It also checks how the factory picks
 * a commander from its protocol flags.
 */
package kr.co.syrivex.atp.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kr.co.syrivex.atp.atb.LCD;
import kr.co.syrivex.atp.atb.PowerMonitor;
import kr.co.syrivex.atp.atb.Switch;
import kr.co.syrivex.atp.atb.SwitchPort;
import kr.co.syrivex.atp.atb.TemperatureSensor;
import kr.co.syrivex.atp.atb.Wheels;
import kr.co.syrivex.atp.comm.ATInfo;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.comm.CommanderFactory;
import kr.co.syrivex.atp.comm.IATCommander;
import kr.co.syrivex.atp.core.AccelerationSensor;
import kr.co.syrivex.atp.core.Port;

@RunWith(RobolectricTestRunner.class)
public class MockCommTest {

	@Test
	public void partsRunWithNoBoardAndReadsReportFailure() throws Exception {
		IATCommander commander = CommanderFactory.createCommander(CommanderFactory.MOCK_COMM);
		assertTrue(commander instanceof SyrivexBoardMockComm);
		assertTrue(commander.open(new ATInfo()));
		// The parts built below talk to whatever commander the shared delegator holds, so the mock
		// must be set first.
		CommanderDelegator.get().setCommander(commander);

		Wheels wheels = new Wheels().forward(100);
		// forward returns the Wheels itself for chaining. With the mock, isMoving stays false
		// afterwards.
		assertFalse(wheels.isMoving());
		wheels.stop();
		new LCD().setText("no board");
		assertEquals(-1, new Switch(SwitchPort.A).getValue());
		assertNull(new TemperatureSensor().getTemperature());
		assertNull(new PowerMonitor().getValues());
		// A failed acceleration read gives an empty array rather than null.
		assertEquals(0, new AccelerationSensor(new Port(5, Port.PIN_0)).getValues().length);
	}

	@Test
	public void theFactoryPrefersTheMockAndKnowsNoOtherProtocol() throws Exception {
		// With both flags set the mock is chosen, so MOCK_COMM wins over BLUETOOTH.
		assertTrue(CommanderFactory.createCommander(CommanderFactory.MOCK_COMM | CommanderFactory.BLUETOOTH)
				instanceof SyrivexBoardMockComm);
		// 0x04 matches no known protocol, so no commander is made.
		assertNull(CommanderFactory.createCommander(0x04));
	}
}
