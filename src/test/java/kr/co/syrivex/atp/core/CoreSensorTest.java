/*
 * Drives sensors from the core package against the board simulation. Each test seeds readings with
 * board.setInput, then checks getValue or getValues. It also checks that notify starts a thread
 * that calls the listener once the reading reaches the threshold. Fired gathers every fired value
 * in a bounded queue, so the test thread waits for the notify thread for at most five seconds per
 * value.
 */
package kr.co.syrivex.atp.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.comm.Command;

public class CoreSensorTest extends BoardTestBase {

	/** Keeps the values a notify thread fires. */
	private static class Fired implements SensorListener {
		/**
		 * The capacity is 10. add throws IllegalStateException on the notify thread if more values
		 * pile up unread.
		 */
		final BlockingQueue<Integer> values = new ArrayBlockingQueue<Integer>(10);

		public void fire(int[] value) {
			// Only the array's length is kept, so an array fire of three axes shows up as 3.
			values.add(value.length);
		}

		public void fire(int value) {
			values.add(value);
		}

		int next() throws InterruptedException {
			Integer v = values.poll(5, TimeUnit.SECONDS);
			// MIN_VALUE marks a timeout. It fails any assertEquals that expects a real reading,
			// where waiting without a limit would hang.
			return v == null ? Integer.MIN_VALUE : v;
		}
	}

	@Test
	public void accelerationSensorReadsItsAxesAndNotifies() throws Exception {
		// The board answers an acceleration read with every seeded pin's two bytes in pin order,
		// which gives {300, 20, 1000}.
		board.setInput(Command.ACCELERATION_SENSOR_READ, new Port(5, Port.PIN_0), 300);
		board.setInput(Command.ACCELERATION_SENSOR_READ, new Port(5, Port.PIN_1), 20);
		board.setInput(Command.ACCELERATION_SENSOR_READ, new Port(5, Port.PIN_2), 1000);
		AccelerationSensor sensor = new AccelerationSensor(new Port(5, Port.PIN_0));
		assertArrayEquals(new int[] {300, 20, 1000}, sensor.getValues());

		Fired fired = new Fired();
		sensor.addListener(fired);
		// 300 can only come from fire(int), with the first axis. The array overload would add 3.
		sensor.notify(250, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(300, fired.next());
	}

	@Test
	public void remoconSensorReadsAndNotifies() throws Exception {
		Port port = new Port(SC.REMOCON_PORT, Port.PIN_0);
		board.setInput(Command.AMBIENTLIGHT_SENSOR_READ, port, 7);
		RemoconSensor sensor = new RemoconSensor(port);
		assertEquals(7, sensor.getValue());

		Fired fired = new Fired();
		sensor.addListener(fired);
		sensor.notify(7, Sensor.NOTIFY_LESS__THAN);
		assertEquals(7, fired.next());
	}

	@Test
	public void notifyThreadsFireOnceTheThresholdIsReached() throws Exception {
		board.setInput(Command.ULTRASONIC_SENSOR_READ, new Port(3, Port.PIN_2), 30);
		_UltraSonicSensor ultrasonic = new _UltraSonicSensor(new Port(3, Port.PIN_2));
		Fired fired = new Fired();
		ultrasonic.addListener(fired);
		ultrasonic.notify(30, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(30, fired.next());

		// each thread polls its own sensor's reading, as getValue() gives it
		board.setInput(Command.COMMAND_TEMPERATURE_SENSOR_READ, new Port(4, Port.PIN_0), (byte) 30, (byte) 5);
		board.setInput(Command.HUMIDITY_SENSOR_READ, new Port(5, Port.PIN_0), 700);
		// Of the eight power-monitor bytes, only the first (3) is fired, and it passes the
		// threshold 2.
		board.setInput(Command.POWERMONITOR_READ, new Port(6, Port.PIN_0), new byte[] {3, 50, 12, 0, 0, 0, 0, 0});
		board.setInput(Command.COMMAND_VARIABLE_REGISTER, new Port(7, Port.PIN_0), 900);
		board.setInput(Command.INFRARED_SENSOR_READ, new Port(1, Port.PIN_1), 1);
		_TemperatureSensor temperature = new _TemperatureSensor(new Port(4, Port.PIN_0));
		temperature.addListener(fired);
		temperature.notify(25, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(30, fired.next());
		_HumiditySensor humidity = new _HumiditySensor(new Port(5, Port.PIN_0));
		humidity.addListener(fired);
		humidity.notify(500, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(700, fired.next());
		_PowerMonitor power = new _PowerMonitor(new Port(6, Port.PIN_0));
		power.addListener(fired);
		power.notify(2, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(3, fired.next());
		_VariableRegister register = new _VariableRegister(new Port(7, Port.PIN_0));
		register.addListener(fired);
		register.notify(500, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(900, fired.next());
		_InfraredSensor infrared = new _InfraredSensor(new Port(1, Port.PIN_1));
		infrared.addListener(fired);
		infrared.notify(1, Sensor.NOTIFY_GREATER__THAN);
		// The infrared sensor fires OTHER_VALUE, not the raw byte 1.
		assertEquals(_InfraredSensor.OTHER_VALUE, fired.next());
	}

	@Test
	public void notifyThreadsFireMinusOneWhenTheReadFails() throws Exception {
		_AmbientLightSensor sensor = new _AmbientLightSensor(new Port(5, Port.PIN_1));
		Fired fired = new Fired();
		sensor.addListener(fired);
		// With the commander closed every read fails. -1 is fired even though it is not greater
		// than 1, so a failed read fires regardless of the threshold.
		commander.close();
		sensor.notify(1, Sensor.NOTIFY_GREATER__THAN);
		assertEquals(-1, fired.next());
	}
}
