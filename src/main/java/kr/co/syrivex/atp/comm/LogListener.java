package kr.co.syrivex.atp.comm;

/**
 * A LogListener is used to receive log events from a {@link Loggable} object.
 * A LogListener is attached to a {@link Loggable} object using the
 * {@link Loggable#addLogListener(LogListener)} method.
 *
 * @see Loggable
 */
public interface LogListener
{
	/**
	 * This method will be called when a Throwable is fired to the Loggable object.
	 * @param t A Throwable object.
	 */
	public void logEvent(Throwable t);

	/**
	 * This method will be called when a String Object is fired to the Loggable object.
	 * @param s A String Object.
	 */
	public void logEvent(String s);
}
