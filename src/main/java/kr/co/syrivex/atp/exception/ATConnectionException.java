/*
 * Checked exception carrying no message, cause or data of its own.
 */
package kr.co.syrivex.atp.exception;

public class ATConnectionException extends Exception {
    private static final long serialVersionUID = 1L;

}
