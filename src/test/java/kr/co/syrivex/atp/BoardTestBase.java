/*
 * Shared JUnit base that, before each test, pairs an AtbotBoard named "ATbot", opens a Bluetooth
 * commander on it and sets that commander on CommanderDelegator, then closes it after the test.
 * Subclasses drive parts as an app would and read back what the board holds through the protected
 * board field. await and assertQuiet idle Robolectric's main looper, where query events are
 * delivered, and Recorder collects the fire and fireElse events for assertions.
 */
package kr.co.syrivex.atp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import board.AtbotBoard;
import board.ShadowAtbotDevice;
import kr.co.syrivex.atp.comm.ATInfo;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.comm.CommanderFactory;
import kr.co.syrivex.atp.comm.IATCommander;
import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;

/**
 * Joins the parts as an app does: the stand-in board paired as "ATbot", a Bluetooth commander
 * from CommanderFactory, opened and set on CommanderDelegator.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAtbotDevice.class)
public abstract class BoardTestBase {
	protected AtbotBoard board;
	protected IATCommander commander;

	@Before
	public void connect() throws Exception {
		// Pairing has to come before search, which lists only bonded devices.
		board = AtbotBoard.pair("ATbot", ATConstants.DEBUG_DEVICE_MAC_ADRESS);
		commander = CommanderFactory.createCommander(CommanderFactory.BLUETOOTH);
		ATInfo[] found = commander.search("ATbot", CommanderFactory.BLUETOOTH);
		// found[0] throws first when nothing was found; a failed open stops the test here.
		assertTrue(commander.open(found[0]));
		// Parts take no commander of their own and reach the board through this delegator.
		CommanderDelegator.get().setCommander(commander);
	}

	@After
	public void close() throws Exception {
		// Runs even after a failed test; closing a commander a test already closed returns at
		// once.
		commander.close();
	}

	/** Idles the main looper, where queries deliver, until done holds (5 s at most). */
	protected static void await(BooleanSupplier done) {
		// done is tested before any idling, so a condition already true returns at once.
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			// The deadline is checked before each idle, failing the test instead of spinning
			// forever.
			if (System.currentTimeMillis() > end) fail("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			// Gives the query threads a turn between idles.
			Thread.yield();
		}
	}

	/** Fails while a stopped query's events still come, 100 ms and more after the stop. */
	protected static void assertQuiet(Recorder recorder) throws InterruptedException {
		// The first wait lets events already on their way arrive before counting; the count then
		// must not grow over the second wait, e.g. 3 after the first idle must still be 3.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		int count = recorder.fired.size() + recorder.elsed.size();
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(count, recorder.fired.size() + recorder.elsed.size());
	}

	/** Keeps the events a query delivers. */
	public static class Recorder implements ATSensorListener {
		public final List<ATSensorEvent> fired = new ArrayList<ATSensorEvent>();
		public final List<ATSensorEvent> elsed = new ArrayList<ATSensorEvent>();

		@Override
		public void fire(ATSensorEvent event) {
			fired.add(event);
		}

		@Override
		public void fireElse(ATSensorEvent event) {
			elsed.add(event);
		}

		/**
		 * Used as an await condition: true on the first event of either kind.
		 */
		public boolean any() {
			return !fired.isEmpty() || !elsed.isEmpty();
		}
	}
}
