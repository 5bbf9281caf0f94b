/*
 * Carries the library's byte frames to a paired board over an RFCOMM socket. search lists bonded
 * devices from the default adapter, open connects and keeps the socket's two streams, and
 * sendRequest, read, write and available then work on those streams. close releases them and marks
 * the ATInfo given to the last successful open as DISCONNECTED. Every stream method needs a
 * successful open first, since the streams are null until then. sendRequest, read and write are
 * synchronized on the commander, so one thread's request and its reply are never interleaved with
 * another thread's.
 */
package kr.co.syrivex.atp.comm;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

import kr.co.syrivex.atp.ATConstants;

/**
 * Commander over an RFCOMM serial link to a paired board. Each IOException it meets is fired to
 * the LogListeners before it is thrown on.
 */
public class BluetoothCommander extends Loggable implements IATCommander {

	/** The standard serial-port profile UUID. */
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Fixed at construction; the constructor throws CommanderException instead of keeping a null
	 * adapter.
	 */
	private final BluetoothAdapter mAdapter;
	/**
	 * Non-null only between a successful open and close; close uses it as its guard.
	 */
	private BluetoothSocket mSocket;
	private InputStream mInputStream;
	private OutputStream mOutputStream;
	/**
	 * The ATInfo of the last successful open, whose connectionState close sets back to
	 * DISCONNECTED.
	 */
	private ATInfo mInfo;

	public BluetoothCommander() throws CommanderException {
		mAdapter = BluetoothAdapter.getDefaultAdapter();
		if (mAdapter == null)
			throw new CommanderException("This device has no Bluetooth");
	}

	/**
	 * Lists the paired devices of the given name, or all of them when name is null.
	 */
	@Override
	public ATInfo[] search(String name, int protocol) throws CommanderException {
		// Checked on every search and not only at construction, because Bluetooth can be switched
		// off after the commander exists.
		if (!mAdapter.isEnabled())
			throw new CommanderException("Bluetooth is not enabled (" + ATConstants.BLUETOOTH_NOT_ENABLE + ")");

		ArrayList<ATInfo> found = new ArrayList<ATInfo>();
		for (BluetoothDevice device : mAdapter.getBondedDevices()) {
			// Calling equals on name keeps a device with a null name from throwing; such a device
			// is listed only by a null search.
			if (name == null || name.equals(device.getName()))
				found.add(new ATInfo(CommanderFactory.BLUETOOTH, device.getName(), device.getAddress()));
		}
		// An empty array, never null, when nothing matches.
		return found.toArray(new ATInfo[found.size()]);
	}

	/**
	 * Connects to info.deviceAddress. A connection that fails returns false.
	 */
	@Override
	public boolean open(ATInfo info, int mode) throws CommanderException {
		BluetoothSocket socket = null;
		try {
			// Any running discovery is cancelled first; the connect that follows blocks until it
			// succeeds or throws.
			mAdapter.cancelDiscovery();
			socket = mAdapter.getRemoteDevice(info.deviceAddress).createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
			socket.connect();
			mInputStream = socket.getInputStream();
			mOutputStream = socket.getOutputStream();
		} catch (IOException e) {
			fire(e);
			info.connectionState = ConnectionState.DISCONNECTED;
			return false;
		}
		// mSocket and mInfo change only after every step has succeeded, so a failed open leaves
		// them as they were.
		mSocket = socket;
		mInfo = info;
		// Only mode LCP gives LCP_CONNECTED; PACKET and any other value give
		// PACKET_STREAM_CONNECTED.
		info.connectionState = (mode == LCP) ? ConnectionState.LCP_CONNECTED : ConnectionState.PACKET_STREAM_CONNECTED;
		return true;
	}

	@Override
	public boolean open(ATInfo info) throws CommanderException {
		// Without a mode the link opens as a packet stream.
		return open(info, PACKET);
	}

	@Override
	public void close() throws IOException {
		// Closing twice, or before any open, returns at once.
		if (mSocket == null) return;
		try {
			mOutputStream.close();
			mInputStream.close();
			mSocket.close();
		} catch (IOException e) {
			fire(e);
			throw e;
		} finally {
			mSocket = null;
			mInfo.connectionState = ConnectionState.DISCONNECTED;
		}
	}

	/**
	 * Sends one request and returns its reply, one request at a time. With replyLen > 0 the reply
	 * is one whole frame; with 0 it runs up to and including the 7-byte status frame that closes
	 * it.
	 */
	@Override
	public synchronized byte[] sendRequest(byte[] request, int replyLen) throws IOException {
		// write takes the same lock again, which Java allows, so no other thread's request can
		// come between this write and the reading of its reply.
		write(request);
		// replyLen only picks between the two ways of reading; its size is never used, because
		// read takes the length from the frame itself.
		if (replyLen > 0) return read();

		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		try {
			while (true) {
				// Reading one byte at a time consumes nothing past the status frame, so the next
				// reply starts clean.
				int c = mInputStream.read();
				if (c < 0) throw new EOFException("The link closed before the status frame");
				reply.write(c);
				// only an end byte can close the status frame: look back then
				if ((byte) c != CommanderDelegator.END_BYTE || reply.size() < 7) continue;
				byte[] b = reply.toByteArray();
				// Example: after 12 bytes, s is 5 and b[5..11] must start with START_BYTE and hold
				// the length 7 in little-endian bytes 7 and 0, ending with the END_BYTE just read.
				int s = b.length - 7;
				if (b[s] == CommanderDelegator.START_BYTE && b[s + 1] == 7 && b[s + 2] == 0) return b;
			}
		} catch (IOException e) {
			// The exception is logged, then thrown on.
			throw failed(e);
		}
	}

	/**
	 * Reads one whole frame by the length in its bytes 1-2.
	 */
	@Override
	public synchronized byte[] read() throws IOException {
		try {
			// DataInputStream adds no buffer, so wrapping the stream anew on each call loses no
			// bytes between calls.
			DataInputStream in = new DataInputStream(mInputStream);
			byte[] head = new byte[3];
			in.readFully(head);
			// The length is little-endian: head {x, 10, 0} gives 10, so 7 more bytes follow. The
			// floor of 3 keeps len - 3 from going negative.
			int len = Math.max(3, (head[1] & 0xFF) | ((head[2] & 0xFF) << 8));
			byte[] frame = new byte[len];
			System.arraycopy(head, 0, frame, 0, 3);
			in.readFully(frame, 3, len - 3);
			return frame;
		} catch (IOException e) {
			throw failed(e);
		}
	}

	@Override
	public int available() throws IOException {
		try {
			return mInputStream.available();
		} catch (IOException e) {
			throw failed(e);
		}
	}

	@Override
	public synchronized void write(byte[] data) throws IOException {
		try {
			mOutputStream.write(data);
			mOutputStream.flush();
		} catch (IOException e) {
			throw failed(e);
		}
	}

	@Override
	public OutputStream getOutputStream() {
		// A new CommOutputStream on each call; BluetoothLinkTest expects its bytes to reach the
		// board only on flush.
		return new CommOutputStream(this);
	}

	@Override
	public InputStream getInputStream() {
		// The socket's own stream, so reads from it take none of the commander's locks.
		return mInputStream;
	}

	/**
	 * Returns the same exception so callers can log and rethrow it in one step as throw failed(e).
	 */
	private IOException failed(IOException e) {
		fire(e);
		return e;
	}
}
