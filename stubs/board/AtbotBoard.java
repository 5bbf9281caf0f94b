/*
 * Stand-in for the ATbot board (a device, not rebuilt here): it answers the library's byte frames
 * over the Bluetooth link that Robolectric gives, so the library's own code runs under test.
 * It keeps what writes set so a caller can read it back, and answers reads from sensor inputs a
 * caller sets. Reached through ShadowAtbotDevice.
 */
package board;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.core.Port;

import static org.robolectric.Shadows.shadowOf;

public class AtbotBoard {

	private static final Map<String, AtbotBoard> sBoards = new HashMap<String, AtbotBoard>();

	/** What writes set, by command, port and pin; a write that carries no pin sets Port.PIN_ALL. */
	private final Map<String, byte[]> mOutputs = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, byte[]> mInputs = new ConcurrentHashMap<String, byte[]>();
	private final char[] mLcd = "                ".toCharArray();

	/**
	 * Pairs a new board under the given name and address, with Bluetooth on; boards paired before
	 * stay bonded.
	 */
	public static AtbotBoard pair(String name, String address) {
		AtbotBoard board = new AtbotBoard();
		sBoards.put(address, board);
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(adapter).setEnabled(true);
		Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>(adapter.getBondedDevices());
		bonded.add(device);
		shadowOf(adapter).setBondedDevices(bonded);
		return board;
	}

	static AtbotBoard at(String address) {
		return sBoards.get(address);
	}

	/** Sets the input a read of command, port and pin answers, as a 16-bit little-endian value. */
	public AtbotBoard setInput(byte command, Port port, int value) {
		return setInput(command, port, (byte) value, (byte) (value >> 8));
	}

	/** Sets the data bytes a read of command, port and pin answers. */
	public AtbotBoard setInput(byte command, Port port, byte... data) {
		mInputs.put(key(command, port.getId(), port.getPin()), data);
		return this;
	}

	/** Byte index of what the last write of command, port and pin set, unsigned; -1 if none. */
	public int output(byte command, Port port, int index) {
		byte[] data = mOutputs.get(key(command, port.getId(), port.getPin()));
		return (data == null || data.length <= index) ? -1 : data[index] & 0xFF;
	}

	/** The 16 LCD cells, top row first. */
	public String lcd() {
		return new String(mLcd);
	}

	private static String key(int command, int port, int pin) {
		return (command & 0xFF) + "/" + port + "/" + pin;
	}

	/** Serves one connection until the socket closes. */
	void attach(final BluetoothSocket socket, final InputStream in, final OutputStream out) {
		Thread t = new Thread("AtbotBoard") {
			@Override
			public void run() {
				try {
					byte[] frame;
					while ((frame = readFrame(socket, in)) != null)
						send(socket, out, answer(frame));
				} catch (IOException | InterruptedException e) {
					// the link closed
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	/*
	 * The socket's streams are java.io pipes: they fail once the last thread that used the other
	 * end has ended (as a query thread does after stopQuery). The board waits for the next one.
	 */
	private static int next(BluetoothSocket socket, InputStream in) throws IOException, InterruptedException {
		while (true) {
			try {
				return in.read();
			} catch (IOException e) {
				if (!socket.isConnected()) throw e;
				Thread.sleep(5);
			}
		}
	}

	private static void send(BluetoothSocket socket, OutputStream out, byte[] reply) throws IOException, InterruptedException {
		while (true) {
			try {
				out.write(reply);
				out.flush();
				return;
			} catch (IOException e) {
				if (!socket.isConnected()) throw e;
				Thread.sleep(5);
			}
		}
	}

	private static byte[] readFrame(BluetoothSocket socket, InputStream in) throws IOException, InterruptedException {
		int c;
		do {
			c = next(socket, in);
			if (c < 0) return null;
		} while (c != CommanderDelegator.START_BYTE);
		int lsb = next(socket, in), msb = next(socket, in);
		if (msb < 0) return null;
		int len = Math.max(7, lsb | (msb << 8));
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		frame.write(c);
		frame.write(lsb);
		frame.write(msb);
		while (frame.size() < len) {
			if ((c = next(socket, in)) < 0) return null;
			frame.write(c);
		}
		return frame.toByteArray();
	}

	byte[] answer(byte[] f) {
		byte type = f[3], command = f[4];
		int port = f[5], n = f.length;
		if (f[n - 1] != CommanderDelegator.END_BYTE) return status(f, CommanderDelegator.ERROR);

		if (type == Command.DIRECT_WRITE_COMMAND_REPLY) {
			// pin at 6, then the data
			if (command == Command.LCD_WRITE) {
				int x = f[7], y = f[8];
				if (0 <= x && x < 8 && 0 <= y && y < 2) mLcd[y * 8 + x] = (f[9] == 0x10) ? ' ' : (char) (f[9] & 0xFF);
			} else {
				mOutputs.put(key(command, port, f[6]), Arrays.copyOfRange(f, 7, n - 1));
			}
			return status(f, CommanderDelegator.SUCCESS);
		}
		if (type == Command.DIRECT_WRITE_COMMAND_NOREPLY || type == Command.SYSTEM_COMMAND_REPLY) {
			mOutputs.put(key(command, port, Port.PIN_ALL), Arrays.copyOfRange(f, 6, n - 1));
			return status(f, CommanderDelegator.SUCCESS);
		}

		int pin = (n == 8) ? f[6] : Port.PIN_ALL;
		if (type == Command.DIRECT_READ_COMMAND_REPLY) {
			byte[] data = mInputs.get(key(command, port, pin));
			if (data == null) data = new byte[2];
			// one-byte readings come after the pin
			if (command == Command.SWITCH_READ || command == Command.INFRARED_SENSOR_READ)
				data = new byte[] {(byte) pin, data[0]};
			return value(f, data);
		}
		if (command == Command.ACCELERATION_SENSOR_READ) {
			// every axis as a 16-bit pair, then the status frame
			ByteArrayOutputStream pairs = new ByteArrayOutputStream();
			for (int p = 0; p <= Port.PIN_ALL; p++) {
				byte[] axis = mInputs.get(key(command, port, p));
				if (axis != null) pairs.write(axis, 0, 2);
			}
			pairs.write(status(f, CommanderDelegator.SUCCESS), 0, 7);
			return pairs.toByteArray();
		}
		if (command == Command.COMMAND_PWM && n == 7) {
			// a motor read carries no pin: the port's power is its fastest motor's
			int power = 0;
			for (int p = 0; p < Port.PIN_ALL; p++) {
				byte[] motor = mOutputs.get(key(command, port, p));
				if (motor != null) power = Math.max(power, motor[1] & 0xFF);
			}
			return value(f, new byte[] {(byte) power, 0});
		}
		byte[] data = mOutputs.get(key(command == Command.LED_READ ? Command.LED_WRITE : command, port, pin));
		return value(f, data == null ? new byte[2] : Arrays.copyOf(data, Math.max(2, data.length)));
	}

	private static byte[] status(byte[] f, byte status) {
		return reply(f, status, new byte[0]);
	}

	private static byte[] value(byte[] f, byte[] data) {
		return reply(f, CommanderDelegator.SUCCESS, data);
	}

	/** A reply frame: laid out like the request f, the status at 5, data from 6. */
	private static byte[] reply(byte[] f, byte status, byte[] data) {
		byte[] r = new byte[7 + data.length];
		r[0] = CommanderDelegator.START_BYTE;
		r[1] = (byte) r.length;
		r[3] = f[3];
		r[4] = f[4];
		r[5] = status;
		System.arraycopy(data, 0, r, 6, data.length);
		r[r.length - 1] = CommanderDelegator.END_BYTE;
		return r;
	}
}
