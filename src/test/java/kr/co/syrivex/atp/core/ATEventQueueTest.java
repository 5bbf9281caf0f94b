/*
 * Checks that an ATEventConsummer thread hands each event put on an ATEventQueue to consume, in
 * order. It keeps running when consume throws, and it ends on stopThread whether that is called
 * while it waits or before it first runs.
 */
package kr.co.syrivex.atp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ATEventQueueTest {

	@Test
	public void consumerTakesEventsUntilStopped() throws Exception {
		// The consumer thread and the test share this queue, so the test can wait with a timeout
		// instead of sleeping.
		final BlockingQueue<Integer> consumed = new ArrayBlockingQueue<Integer>(10);
		ATEventQueue queue = new ATEventQueue();
		ATEventConsummer consumer = new ATEventConsummer(queue) {
			@Override
			protected void consume(ATSensorEvent event) {
				if (event.what == 0) throw new IllegalStateException("a bad event");
				consumed.add(event.what);
			}
		};
		consumer.start();
		for (int what : new int[] {1, 0, 2}) {
			ATSensorEvent event = new ATSensorEvent(1);
			event.what = what;
			queue.put(event);
		}
		// a failing consume does not end the thread
		assertEquals(Integer.valueOf(1), consumed.poll(5, TimeUnit.SECONDS));
		assertEquals(Integer.valueOf(2), consumed.poll(5, TimeUnit.SECONDS));

		consumer.stopThread();
		// The join has a timeout, so a consumer that ignores stopThread fails the assertion
		// instead of hanging the test.
		consumer.join(5000);
		assertFalse(consumer.isAlive());
		// The event with what 0 threw, so nothing is left beyond 1 and 2.
		assertEquals(0, consumed.size());

		// stopped before its thread runs, it ends too
		ATEventConsummer early = new ATEventConsummer(queue) {
			@Override
			protected void consume(ATSensorEvent event) {
			}
		};
		early.start();
		early.stopThread();
		early.join(5000);
		assertFalse(early.isAlive());
	}
}
