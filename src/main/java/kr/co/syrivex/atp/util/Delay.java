package kr.co.syrivex.atp.util;

public class Delay {
    /**
     * Delays for the specified number of milliseconds
     *
     * @param period the time period to delay
     */
    public static void msDelay(long period) {
        if (period <= 0) {
            return;
        } else {
            final long end = System.currentTimeMillis() + period;
            boolean interrupted = false;

            // Sleep can end early or be interrupted, so the remaining time is recomputed until the
            // deadline passes.
            do {
                try {
                    Thread.sleep(period);
                } catch (InterruptedException ie) {
                    interrupted = true;
                }
                period = end - System.currentTimeMillis();
            } while (period > 0);

            // Restores the interrupt flag swallowed during the wait so callers can still see it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void usDelay(long period) {
        final long end = System.nanoTime() + period * 1000; // us
        // Sleeps the whole milliseconds, then spins for the rest. For example, 2500 us sleeps 2 ms
        // and spins about 0.5 ms.
        msDelay(period / 1000);
        while (System.nanoTime() < end) {
        }
    }

    public static void nsDelay(long period) {
        final long end = System.nanoTime() + period; // ns
        msDelay(period / 1000000);
        while (System.nanoTime() < end) ;
    }

    /**
     * Waits until the specified system time
     *
     * @param when the release time
     */
    public void waitUntil(long when) {
        long delay = when - System.currentTimeMillis();
        msDelay(delay);
    }

}
