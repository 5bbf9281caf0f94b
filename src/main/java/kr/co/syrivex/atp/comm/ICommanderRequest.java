/*
 * Closes a link, or sends a byte request expecting replyLen reply bytes.
 */
package kr.co.syrivex.atp.comm;

import java.io.IOException;

public interface ICommanderRequest
{
	void close() throws IOException;

	byte[] sendRequest(byte data[], int replyLen) throws IOException;
}
