/*
 * Collects single-byte writes in memory and passes them to the commander as one array only on
 * flush, then resets the buffer.
 */
package kr.co.syrivex.atp.comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CommOutputStream extends OutputStream {

	private ByteArrayOutputStream mOutputStream;
	private IATCommander mCommander;

	public CommOutputStream(IATCommander commander) {
		mCommander = commander;
		mOutputStream = new ByteArrayOutputStream();
	}

	public void write(int b) throws IOException {		
		mOutputStream.write(b);
	}

	public void flush() throws IOException {
		// An empty buffer sends nothing, so repeated flushes issue no empty writes.
		if (mOutputStream.size() > 0) {
			byte[] b = mOutputStream.toByteArray();
			mCommander.write(b);
			mOutputStream.reset();
		}
	}

}
