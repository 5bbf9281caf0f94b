package kr.co.syrivex.atp.comm;

import java.util.ArrayList;

/**
 * Loggable is the super class of all logable objects.
 * A Loggable object has the ability to send the log event to the LogListener.
 */
public abstract class Loggable
{
    /**
     * Used to keep pointer to all LogListeners attached.
     */
    protected ArrayList<LogListener> mListeners = new ArrayList<LogListener>();

    /**
     * Add the a LogListener to the Log Listener list. All LogListener attached to
     * this list will receive the Log events attached.
     *
     * @param listener The LoggerListener to be added
     */
    public void addLogListener(LogListener listener)
    {
        // Duplicates are kept, so a listener added twice receives each event twice.
        mListeners.add(listener);
    }

    /**
     * Remove the a LogListener from the Log Listener list.
     *
     * @param l The LoggerListener to be removed
     * @see #addLogListener(LogListener)
     */
    public void removeLogListener(LogListener l)
    {
        // Removes only the first matching entry; a listener not in the list is ignored.
        mListeners.remove(l);
    }

    /**
     * Fire a Throwable log event.
     *
     * @param t Logged Throwable object
     */
    protected void fire(Throwable t)
    {
        // Listeners run on the caller's thread in insertion order. Adding or removing a listener
        // from inside logEvent makes the iterator throw ConcurrentModificationException.
        for (LogListener l : mListeners)
        {
            l.logEvent(t);
        }
    }

    /**
     * Fire a String log event.
     *
     * @param s Logged String object
     */
    protected void fire(String s)
    {
        for (LogListener l : mListeners)
        {
            l.logEvent(s);
        }
    }
}
