/*
 * Defines the device link: search returns ATInfo matches for a name and type, and open connects to
 * one, with or without a mode. After that, read, available, write and the two streams move raw
 * bytes, while close and sendRequest come from ICommanderRequest.
 */
package kr.co.syrivex.atp.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface IATCommander extends ICommanderRequest
{
    static final int PACKET = 0;

    static final int LCP = 1;

    ATInfo[] search(String name, int type) throws CommanderException;

    boolean open(ATInfo info, int mode) throws CommanderException;

    boolean open(ATInfo info) throws CommanderException;

    byte[] read() throws IOException;

    int available() throws IOException;

    void write(byte[] data) throws IOException;

    OutputStream getOutputStream();

    InputStream getInputStream();
}
