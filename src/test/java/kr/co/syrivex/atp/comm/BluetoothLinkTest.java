/*
 * Checks BluetoothCommander against the paired board. The tests cover parts reaching the board
 * through CommanderDelegator, a close and a reopen in LCP mode, a search by name among two paired
 * boards, and a connection that fails. They also cover raw frames written and read past
 * sendRequest, and IOExceptions reaching the LogListeners before they are thrown.
 */
package kr.co.syrivex.atp.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import board.AtbotBoard;
import kr.co.syrivex.atp.ATConstants;
import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.atb.LED;
import kr.co.syrivex.atp.atb.LEDPort;
import kr.co.syrivex.atp.atb.UltraSonicPort;
import kr.co.syrivex.atp.atb.UltrasonicSensor;

public class BluetoothLinkTest extends BoardTestBase {

	/** An LED write: LED_WRITE on port 0, pin 2, value 1. */
	private static final byte[] LED_ON = {0x41, 10, 0, Command.DIRECT_WRITE_COMMAND_REPLY, Command.LED_WRITE, 0, 2, 1, 0, 0x5A};
	/**
	 * The board's reply to LED_ON: seven bytes, the length 7 in bytes 1 and 2, echoing the
	 * request's bytes 3 and 4.
	 */
	private static final byte[] LED_ON_STATUS = {0x41, 7, 0, Command.DIRECT_WRITE_COMMAND_REPLY, Command.LED_WRITE, 0, 0x5A};

	/** Keeps the Throwables a commander fires. */
	private static class Errors implements LogListener {
		final List<Throwable> seen = new ArrayList<Throwable>();

		public void logEvent(Throwable t) {
			seen.add(t);
		}

		public void logEvent(String s) {
		}
	}

	@Test
	public void connectsWritesAndReadsThroughTheDelegator() throws Exception {
		new LED(LEDPort.C).on();
		assertEquals(1, board.output(Command.LED_WRITE, LEDPort.C, 0));
		board.setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, 45);
		UltrasonicSensor sensor = new UltrasonicSensor(UltraSonicPort.A);
		assertEquals(45, sensor.getDistance());

		// closed, then opened again, the link reads on
		commander.close();
		ATInfo info = commander.search("ATbot", CommanderFactory.BLUETOOTH)[0];
		assertEquals(ATConstants.DEBUG_DEVICE_MAC_ADRESS, info.deviceAddress);
		assertTrue(commander.open(info, IATCommander.LCP));
		assertEquals(ConnectionState.LCP_CONNECTED, info.connectionState);
		// The sensor was built before the close, yet it reads through the reopened link, since
		// parts go through CommanderDelegator.
		assertEquals(45, sensor.getDistance());
		commander.close();
		assertEquals(ConnectionState.DISCONNECTED, info.connectionState);

		// a second paired board, found by its name
		AtbotBoard.pair("ATbot-Blue", "00:11:22:33:AA:DD").setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, 12);
		// A null name lists every paired board.
		assertEquals(2, commander.search(null, CommanderFactory.BLUETOOTH).length);
		ATInfo[] found = commander.search("ATbot-Blue", CommanderFactory.BLUETOOTH);
		assertEquals(1, found.length);
		assertTrue(commander.open(found[0]));
		// Reads now come from the second board: 12, not 45.
		assertEquals(12, sensor.getDistance());
	}

	@Test
	public void searchNeedsBluetoothOnAndAPairedBoardOfThatName() throws Exception {
		// An unknown name gives an empty array, not an exception.
		assertEquals(0, commander.search("other", CommanderFactory.BLUETOOTH).length);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		try {
			commander.search("ATbot", CommanderFactory.BLUETOOTH);
			fail();
		} catch (CommanderException expected) {
		}
	}

	@Test
	public void aConnectionThatFailsReturnsFalseAndIsLogged() throws Exception {
		// A fresh commander, not the one set on the delegator, aimed at an address that was never
		// paired.
		BluetoothCommander other = new BluetoothCommander();
		Errors errors = new Errors();
		other.addLogListener(errors);
		ATInfo info = new ATInfo(CommanderFactory.BLUETOOTH, "ATbot", "00:11:22:33:AA:CC");
		assertFalse(other.open(info));
		assertEquals(ConnectionState.DISCONNECTED, info.connectionState);
		// The failed connect is logged exactly once.
		assertEquals(1, errors.seen.size());
	}

	@Test
	public void rawWritesAndReadsCarryWholeFrames() throws Exception {
		// write and read work without sendRequest; read takes one whole frame by its length bytes.
		commander.write(LED_ON);
		assertArrayEquals(LED_ON_STATUS, commander.read());
		assertEquals(1, board.output(Command.LED_WRITE, LEDPort.C, 0));

		OutputStream out = commander.getOutputStream();
		out.write(LED_ON);
		Thread.sleep(100);
		// The sleep gives unflushed bytes time to arrive; a count of 0 shows nothing was sent
		// before the flush.
		assertEquals(0, commander.available());
		out.flush();
		byte[] status = new byte[7];
		for (int i = 0; i < 7; i++)
			status[i] = (byte) commander.getInputStream().read();
		assertArrayEquals(LED_ON_STATUS, status);
	}

	@Test
	public void ioErrorsGoToTheLogListeners() throws Exception {
		Errors errors = new Errors();
		((Loggable) commander).addLogListener(errors);
		commander.close();
		try {
			// After close, write throws; failed has already logged that same exception object.
			commander.write(LED_ON);
			fail();
		} catch (IOException expected) {
			assertEquals(expected, errors.seen.get(0));
		}
	}
}
