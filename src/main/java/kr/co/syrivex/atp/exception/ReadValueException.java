/*
 * Checked exception the sensors throw on a failed read; carries no cause.
 */
package kr.co.syrivex.atp.exception;

public class ReadValueException extends Exception {
    private static final long serialVersionUID = 1L;

}
