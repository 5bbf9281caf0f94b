/*
 * Checked exception a commander throws when there is no Bluetooth or it is off, with only a
 * message.
 */
package kr.co.syrivex.atp.comm;

/**
 * Thrown by a commander that cannot search or open its link.
 */
public class CommanderException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommanderException(String message) {
        super(message);
    }
}
