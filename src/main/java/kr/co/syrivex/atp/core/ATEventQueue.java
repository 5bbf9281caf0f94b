/*
 * A LinkedBlockingQueue of ATSensorEvent, the type ATEventConsummer's constructor takes.
 */
package kr.co.syrivex.atp.core;

import java.util.concurrent.LinkedBlockingQueue;

public class ATEventQueue extends LinkedBlockingQueue<ATSensorEvent> {
}
