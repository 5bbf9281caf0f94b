/*
 * Checks each sensor part's one-off read and its query, with the inputs set beforehand on the
 * board through setInput. A query is started with addListener(...).query(...); the test idles the
 * main looper with await until the Recorder holds an event, stops the query, and checks whether
 * fire or fireElse got the event and with which values. The last test starts and at once stops
 * every kind of query and uses assertQuiet to show that no events follow.
 */
package kr.co.syrivex.atp.atb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.Port;

public class SensorTest extends BoardTestBase {

	@Test
	public void ultrasonicSensorReadsAndQueriesTheDistance() {
		board.setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, 45);
		UltrasonicSensor sensor = new UltrasonicSensor(UltraSonicPort.A);
		// For this sensor getValue and getDistance give the same number.
		assertEquals(45, sensor.getValue());
		assertEquals(45, sensor.getDistance());

		Recorder greater = new Recorder();
		// 45 is greater than 44, so the first event is a fire with values[0] = 45.
		sensor.addListener(greater).query(44, UltrasonicSensor.NOTIFY_GREATER_THAN, 5);
		await(greater::any);
		// The listeners are removed before the stop, so a late event cannot reach greater.
		sensor.removeAllListener().stopQuery();
		assertEquals(45f, greater.fired.get(0).values[0], 0);
	}

	@Test
	public void ultrasonicQueryComparesStrictlyAndAlwaysFires() {
		board.setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, 45);
		UltrasonicSensor sensor = new UltrasonicSensor(UltraSonicPort.A);
		Recorder less = new Recorder();
		// The comparison is strict: 45 is not less than 45, so the event goes to fireElse and
		// fired stays empty.
		sensor.addListener(less).query(45, UltrasonicSensor.NOTIFY_LESS_THAN, 5);
		await(less::any);
		sensor.removeAllListener().stopQuery();
		assertTrue(less.fired.isEmpty());

		Recorder always = new Recorder();
		// Without a condition, every event is a fire and elsed stays empty.
		sensor.addListener(always).query(5);
		await(always::any);
		sensor.stopQuery();
		assertTrue(always.elsed.isEmpty());
	}

	@Test
	public void temperatureSensorReadsDegreesAndFraction() {
		// The two bytes are whole degrees, then the fraction; getValue gives only the degrees.
		board.setInput(Command.COMMAND_TEMPERATURE_SENSOR_READ, new Port(3, Port.PIN_0), (byte) 23, (byte) 5);
		TemperatureSensor sensor = new TemperatureSensor();
		assertEquals(23, sensor.getValue());
		assertArrayEquals(new int[] {23, 5}, sensor.getTemperature());

		Recorder recorder = new Recorder();
		// 23 is not greater than 23, so fireElse gets the event, and values[1] carries the
		// fraction 5.
		sensor.addListener(recorder).query(23, TemperatureSensor.NOTIFY_GREATER_THAN, 5);
		await(recorder::any);
		sensor.stopQuery();
		assertEquals(5f, recorder.elsed.get(0).values[1], 0);
	}

	@Test
	public void humiditySensorReadsAndQueries() {
		board.setInput(Command.HUMIDITY_SENSOR_READ, new Port(5, Port.PIN_0), 600);
		HumiditySensor sensor = new HumiditySensor();
		assertEquals(600, sensor.getValue());

		Recorder recorder = new Recorder();
		// 600 is less than 700, so fire gets the event.
		sensor.addListener(recorder).query(700, HumiditySensor.NOTIFY_LESS_THAN, 5);
		await(recorder::any);
		sensor.stopQuery();
		assertEquals(600f, recorder.fired.get(0).values[0], 0);
	}

	@Test
	public void ambientLightSensorReadsAndQueries() {
		board.setInput(Command.AMBIENTLIGHT_SENSOR_READ, AmbientLightPort.A, 500);
		AmbientLightSensor sensor = new AmbientLightSensor(AmbientLightPort.A);
		assertEquals(500, sensor.getValue());

		Recorder recorder = new Recorder();
		// 500 is not greater than 500, so the event goes to fireElse.
		sensor.addListener(recorder).query(500, AmbientLightSensor.NOTIFY_GREATER_THAN, 5);
		await(recorder::any);
		sensor.stopQuery();
		assertEquals(500f, recorder.elsed.get(0).values[0], 0);
	}

	@Test
	public void infraredSensorReadsAndQueries() {
		board.setInput(Command.INFRARED_SENSOR_READ, InfraredPort.C, InfraredSensor.OTHER_VALUE);
		InfraredSensor sensor = new InfraredSensor(InfraredPort.C);
		assertEquals(InfraredSensor.OTHER_VALUE, sensor.getValue());

		Recorder recorder = new Recorder();
		sensor.addListener(recorder).query(5);
		await(recorder::any);
		sensor.stopQuery();
		// With the input at OTHER_VALUE the event is a fire whose values[0] is 1, not the raw
		// input.
		assertEquals(1f, recorder.fired.get(0).values[0], 0);
	}

	@Test
	public void irsJudgeTheDirection() {
		IRs irs = new IRs();
		Recorder recorder = new Recorder();
		// One query runs through all five cases, and direction changes the inputs between them;
		// the four values are in port order A to D.
		irs.addListener(recorder).query(5);
		assertEquals(IRs.ALL, direction(recorder, 0, 0, 0, 0));
		assertEquals(IRs.STRAIGHT, direction(recorder, 1, 0, 0, 1));
		assertEquals(IRs.LEFT, direction(recorder, 1, 1, 1, 0));
		assertEquals(IRs.RIGHT, direction(recorder, 0, 0, 1, 1));
		assertEquals(IRs.NOTHING, direction(recorder, 0, 1, 0, 1));
		irs.stopQuery();
	}

	/** Sets the four infrared inputs and returns the direction judged for them. */
	private int direction(Recorder recorder, int a, int b, int c, int d) {
		final float[] values = {a, b, c, d};
		Port[] ports = {InfraredPort.A, InfraredPort.B, InfraredPort.C, InfraredPort.D};
		for (int i = 0; i < 4; i++)
			board.setInput(Command.INFRARED_SENSOR_READ, ports[i], (int) values[i]);
		// Clearing, then waiting for an event whose values equal the new inputs, skips events
		// polled before setInput took effect.
		recorder.fired.clear();
		await(() -> !recorder.fired.isEmpty()
				&& java.util.Arrays.equals(values, recorder.fired.get(recorder.fired.size() - 1).values));
		// what holds the direction judged for those inputs.
		return recorder.fired.get(recorder.fired.size() - 1).what;
	}

	@Test
	public void variableRegisterReadsAndQueries() {
		board.setInput(Command.COMMAND_VARIABLE_REGISTER, new Port(5, Port.PIN_0), 300);
		VariableRegister register = new VariableRegister();
		assertEquals(300, register.getValue());

		Recorder recorder = new Recorder();
		register.addListener(recorder).query(5);
		await(recorder::any);
		register.stopQuery();
		assertEquals(300f, recorder.fired.get(0).values[0], 0);
	}

	@Test
	public void powerMonitorReadsCurrentVoltageAndPower() {
		// current 1.25 A, voltage 500, power 1*10000 + 2*100 + 3 + 50/100
		board.setInput(Command.POWERMONITOR_READ, new Port(1, Port.PIN_0),
				(byte) 1, (byte) 25, (byte) 0xF4, (byte) 0x01, (byte) 1, (byte) 2, (byte) 3, (byte) 50);
		// The voltage bytes are little-endian, 0xF4 then 0x01, which gives 500; the current is 1
		// plus 25 hundredths.
		PowerMonitor monitor = new PowerMonitor();
		assertArrayEquals(new float[] {1.25f, 500f, 10203.5f}, monitor.getValues(), 0.001f);

		Recorder recorder = new Recorder();
		monitor.addListener(recorder).query(1, PowerMonitor.NOTIFY_GREATER_THAN, 5);
		await(recorder::any);
		monitor.stopQuery();
		ATSensorEvent event = recorder.fired.get(0);
		// The event carries all three values; values[1] is the voltage.
		assertEquals(500f, event.values[1], 0);
	}

	@Test
	public void stopQueryRightAfterQueryEndsThePoll() throws Exception {
		// Eight zero bytes give the power monitor an input of the full length it reads.
		board.setInput(Command.POWERMONITOR_READ, new Port(1, Port.PIN_0), new byte[8]);
		Recorder recorder = new Recorder();
		// a stop may still come before its thread runs, so each is tried three times
		for (int i = 0; i < 3; i++) {
			// One recorder takes the events of every part, so assertQuiet counts them all
			// together.
			new UltrasonicSensor(UltraSonicPort.A).addListener(recorder).query(5).stopQuery();
			new TemperatureSensor().addListener(recorder).query(5).stopQuery();
			new HumiditySensor().addListener(recorder).query(5).stopQuery();
			new AmbientLightSensor(AmbientLightPort.A).addListener(recorder).query(5).stopQuery();
			new InfraredSensor(InfraredPort.C).addListener(recorder).query(5).stopQuery();
			new IRs().addListener(recorder).query(5).stopQuery();
			new VariableRegister().addListener(recorder).query(5).stopQuery();
			new PowerMonitor().addListener(recorder).query(5).stopQuery();
		}
		assertQuiet(recorder);
	}
}
