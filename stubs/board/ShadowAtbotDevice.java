/*
 * Stand-in link to the ATbot board under Robolectric: a shadow of BluetoothDevice whose RFCOMM
 * socket hands its two streams to the AtbotBoard paired at the device's address. Where no board
 * is paired, the socket's connect fails.
 */
package board;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import static org.robolectric.Shadows.shadowOf;

@Implements(BluetoothDevice.class)
public class ShadowAtbotDevice extends ShadowBluetoothDevice {

	@RealObject
	private BluetoothDevice mDevice;

	@Implementation
	@Override
	protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
		// a new socket each call, where Robolectric's shadow hands out one for every device
		BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
		ShadowBluetoothSocket link = shadowOf(socket);
		AtbotBoard board = AtbotBoard.at(mDevice.getAddress());
		if (board == null) {
			socket.close();
			link.setConnectException(new IOException("No board answers at " + mDevice.getAddress()));
		} else {
			board.attach(socket, link.getOutputStreamSink(), link.getInputStreamFeeder());
		}
		return socket;
	}
}
