/*
 * Checks Switch and Switches against switch inputs set on the board. A query fires when the state
 * or the pattern matches and calls fireElse otherwise, and isWorking is true only while a query
 * runs. The last test starts and at once stops each kind of query and shows that no events follow.
 */
package kr.co.syrivex.atp.atb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.comm.Command;

public class SwitchTest extends BoardTestBase {

	@Test
	public void switchReadsAndQueriesItsState() {
		board.setInput(Command.SWITCH_READ, SwitchPort.B, 1);
		Switch sw = new Switch(SwitchPort.B);
		assertEquals(1, sw.getValue());

		Recorder on = new Recorder();
		// With the input at 1, NOTIFY_ON brings a fire whose values[0] is 1.
		sw.addListener(on).query(0, Switch.NOTIFY_ON, 5);
		// isWorking is already true when query returns, before any event.
		assertTrue(sw.isWorking());
		await(on::any);
		sw.stopQuery();
		assertFalse(sw.isWorking());
		assertEquals(1f, on.fired.get(0).values[0], 0);
	}

	@Test
	public void switchQueryFiresElseOnTheOtherStateAndAlwaysFiresOnAny() {
		board.setInput(Command.SWITCH_READ, SwitchPort.A, 1);
		Switch sw = new Switch(SwitchPort.A);
		Recorder off = new Recorder();
		// Under NOTIFY_OFF the input 1 goes to fireElse, so fired stays empty.
		sw.addListener(off).query(0, Switch.NOTIFY_OFF, 5);
		await(off::any);
		sw.removeAllListener().stopQuery();
		assertTrue(off.fired.isEmpty());

		Recorder always = new Recorder();
		sw.addListener(always).query(5);
		await(always::any);
		sw.stopQuery();
		assertTrue(always.elsed.isEmpty());
	}

	@Test
	public void switchesMatchTheirPattern() {
		board.setInput(Command.SWITCH_READ, SwitchPort.A, 1);
		board.setInput(Command.SWITCH_READ, SwitchPort.C, 1);
		Switches switches = new Switches();
		Recorder match = new Recorder();
		// The pattern is in port order A to D; B and D were never set, yet they match the
		// pattern's 0s.
		switches.addListener(match).query(5, new int[] {1, 0, 1, 0});
		await(match::any);
		switches.removeAllListener().stopQuery();
		assertEquals(Switches.FIRE, match.fired.get(0).what);

		Recorder pass = new Recorder();
		// A pattern that does not match brings fireElse with what = PASS, and no fire.
		switches.addListener(pass).query(5, new int[] {1, 1, 1, 1});
		assertTrue(switches.isWorking());
		await(pass::any);
		switches.stopQuery();
		assertEquals(Switches.PASS, pass.elsed.get(0).what);
		assertTrue(pass.fired.isEmpty());
	}

	@Test
	public void stopQueryRightAfterQueryEndsThePoll() throws Exception {
		Recorder recorder = new Recorder();
		// a stop may still come before its thread runs, so each is tried three times
		for (int i = 0; i < 3; i++) {
			// A stop may come before the poll's thread runs, so the pair is repeated three times
			// into one recorder.
			new Switch(SwitchPort.A).addListener(recorder).query(5).stopQuery();
			new Switches().addListener(recorder).query(5).stopQuery();
		}
		assertQuiet(recorder);
	}
}
