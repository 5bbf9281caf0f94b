/*
 * An IATCommander that does no input or output. Both open overloads report success, while search,
 * read, sendRequest and the stream getters return null. available reports 0, and write and close
 * do nothing.
 */
package kr.co.syrivex.atp.mock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kr.co.syrivex.atp.comm.ATInfo;
import kr.co.syrivex.atp.comm.CommanderException;
import kr.co.syrivex.atp.comm.IATCommander;

public class SyrivexBoardMockComm implements IATCommander {
    private final String TAG = "SyrivexBoardMockComm";

    @Override
    public void close() throws IOException {
    }

    @Override
    public byte[] sendRequest(byte[] message, int replyLen) throws IOException {
        // Callers get null rather than a reply array, whatever the message or replyLen.
        return null;
    }

    @Override
    public ATInfo[] search(String name, int protocol)
            throws CommanderException {
        return null;
    }

    @Override
    public boolean open(ATInfo info, int mode) throws CommanderException {
        return true;
    }

    @Override
    public boolean open(ATInfo info) throws CommanderException {
        // Delegates with mode 0, so both overloads give the same result.
        return open(info, 0);
    }

    @Override
    public byte[] read() throws IOException {
        return null;
    }

    @Override
    public int available() throws IOException {
        return 0;
    }

    @Override
    public void write(byte[] data) throws IOException {
    }

    @Override
    public OutputStream getOutputStream() {
        return null;
    }

    @Override
    public InputStream getInputStream() {
        return null;
    }
}
