/*
 * Runs a worker thread that takes ATSensorEvent objects from a shared blocking queue and hands
 * each one to the subclass's consume. mState is volatile so the loop sees a stop set from another
 * thread. Any exception from take or consume is swallowed and the loop keeps going.
 */
package kr.co.syrivex.atp.core;

import java.util.concurrent.LinkedBlockingQueue;

import kr.co.syrivex.atp.util.ATLog;

public abstract class ATEventConsummer extends Thread {
    private final String TAG = "ABEventConsummer";
    private final LinkedBlockingQueue<ATSensorEvent> mQueue;
    static final int STATE_DONE = 0x00;
    static final int STATE_RUNNING = 0x01;
    volatile int mState = STATE_RUNNING;

    public ATEventConsummer(ATEventQueue queue) {
        mQueue = queue;
    }

    public void run() {
        // The loop exits once stopThread sets STATE_DONE, after a pending take() returns.
        while (mState == STATE_RUNNING) {
            try {
                // take() blocks while the queue is empty, which is why stopThread must post an
                // event to wake the loop.
                ATSensorEvent event = mQueue.take();
                // sensorType -1 marks the wake-up event posted by stopThread()
                if (event.sensorType == -1) {
                    continue;
                }
                consume(event);
            } catch (Exception e) {
                continue;
            }
        }
    }


    public void setState(int state) {
        this.mState = state;
    }

    /**
     * Order matters: STATE_DONE is set and pending events are dropped before the sentinel goes in.
     * The woken loop then skips the sentinel, sees STATE_DONE and exits without consuming anything
     * queued earlier.
     */
    public void stopThread() {
        mState = STATE_DONE;
        mQueue.clear();

        ATSensorEvent event = new ATSensorEvent(0);
        event.sensorType = -1;
        try {
            mQueue.put(event);
        } catch (InterruptedException e) {
            ATLog.e(TAG, e.getLocalizedMessage(), e);
        }
    }

    protected void clearQueue() {
        mQueue.clear();
    }

    protected abstract void consume(ATSensorEvent event);
}
