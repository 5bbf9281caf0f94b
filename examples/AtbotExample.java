/*
 * The library as an app uses it, run under Robolectric (the Android host here) against the
 * stand-in board of stubs/, paired as "ATbot". Not part of `mvn -B test`; run it with
 *   mvn -B test -Dtest=AtbotExample
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import board.AtbotBoard;
import board.ShadowAtbotDevice;
import kr.co.syrivex.atp.ATConstants;
import kr.co.syrivex.atp.atb.FNDPort;
import kr.co.syrivex.atp.atb.FNDs;
import kr.co.syrivex.atp.atb.LCD;
import kr.co.syrivex.atp.atb.LEDPort;
import kr.co.syrivex.atp.atb.LEDs;
import kr.co.syrivex.atp.atb.MotorPort;
import kr.co.syrivex.atp.atb.Relay;
import kr.co.syrivex.atp.atb.RelayPort;
import kr.co.syrivex.atp.atb.ServoMotor;
import kr.co.syrivex.atp.atb.TemperatureSensor;
import kr.co.syrivex.atp.atb.UltraSonicPort;
import kr.co.syrivex.atp.atb.UltrasonicSensor;
import kr.co.syrivex.atp.atb.Wheels;
import kr.co.syrivex.atp.comm.ATInfo;
import kr.co.syrivex.atp.comm.Command;
import kr.co.syrivex.atp.comm.CommanderDelegator;
import kr.co.syrivex.atp.comm.CommanderFactory;
import kr.co.syrivex.atp.comm.IATCommander;
import kr.co.syrivex.atp.core.ATSensorEvent;
import kr.co.syrivex.atp.core.ATSensorListener;
import kr.co.syrivex.atp.core.Port;

/**
 * Runs the library end to end against a simulated board paired over Robolectric's Bluetooth. It
 * first seeds the board's sensor inputs, then opens a commander and registers it with the shared
 * delegator, which the device classes use. Next it drives the outputs, reads two sensors and waits
 * for one threshold query event. After closing the link, it prints what the board stored, so each
 * write can be checked against its effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAtbotDevice.class)
public class AtbotExample {

	/** The board's sensor inputs: a distance in cm, and a temperature of 21.5 degrees. */
	private static final int DISTANCE = 42;
	private static final byte DEGREES = 21, FRACTION = 5;

	@Test
	public void run() throws Exception {
		// the host's part: the board, paired
		AtbotBoard board = AtbotBoard.pair("ATbot", ATConstants.DEBUG_DEVICE_MAC_ADRESS);
		// The int overload stores two little-endian bytes, so the board answers 42 as {42, 0}.
		board.setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, DISTANCE);
		// Sets the two data bytes directly, degrees then fraction, so this read answers 21 and 5.
		board.setInput(Command.COMMAND_TEMPERATURE_SENSOR_READ, new Port(3, Port.PIN_0), DEGREES, FRACTION);

		// the app's part
		IATCommander commander = CommanderFactory.createCommander(CommanderFactory.BLUETOOTH);
		ATInfo[] found = commander.search("ATbot", CommanderFactory.BLUETOOTH);
		// With no board found or a failed open, the method returns early without failing, so the
		// run still passes.
		if (found.length == 0 || !commander.open(found[0])) {
			System.out.println("No ATbot board to connect to");
			return;
		}
		// The device objects below take no commander of their own, so this registration must come
		// before them.
		CommanderDelegator.get().setCommander(commander);

		new Wheels().forward(200, 180);
		new LEDs().set(new int[] {1, 0, 1, 0, 1, 0, 1, 0});
		new LCD().setText("Hello ATbot");
		new FNDs().display(2026);
		new ServoMotor().rotate(45);
		new Relay(RelayPort.A).on();

		UltrasonicSensor sonar = new UltrasonicSensor(UltraSonicPort.A);
		System.out.println("distance read: " + sonar.getDistance() + " cm");
		int[] temperature = new TemperatureSensor().getTemperature();
		System.out.println("temperature read: " + temperature[0] + "." + temperature[1]);

		final List<ATSensorEvent> near = new ArrayList<ATSensorEvent>();
		sonar.addListener(new ATSensorListener() {
			public void fire(ATSensorEvent event) {
				near.add(event);
			}

			public void fireElse(ATSensorEvent event) {
			}
		});
		// The seeded distance of 42 is under the 50 threshold, so the listener's fire should run.
		sonar.query(50, UltrasonicSensor.NOTIFY_LESS_THAN, 10);
		long end = System.currentTimeMillis() + 5000;
		// The wait is bounded, so a missing event prints "no event" after five seconds instead of
		// hanging.
		while (near.isEmpty() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle(); // queries deliver on the main looper
			Thread.sleep(5);
		}
		sonar.stopQuery();
		System.out.println("query, closer than 50 cm: " + (near.isEmpty() ? "no event" : near.get(0).values[0] + " cm"));
		commander.close();

		// Reads the board's state after close; output gives -1 for anything never written. The
		// byte cast turns the stored unsigned servo value back to signed, so 45 prints as 45.
		System.out.println("board holds: motor power A " + board.output(Command.COMMAND_PWM, MotorPort.A, 1)
				+ ", B " + board.output(Command.COMMAND_PWM, MotorPort.B, 1)
				+ "; LCD [" + board.lcd() + "]"
				+ "; FND digits " + board.output(Command.FND_IO, FNDPort.A, 1) + board.output(Command.FND_IO, FNDPort.B, 1)
				+ board.output(Command.FND_IO, FNDPort.C, 1) + board.output(Command.FND_IO, FNDPort.D, 1)
				+ "; servo angle " + (byte) board.output(Command.COMMAND_PWM_BACK, new Port(2, Port.PIN_6), 0)
				+ "; relay A " + board.output(Command.RELAY_WRITE, RelayPort.A, 0)
				+ "; LED0 " + board.output(Command.LED_WRITE, LEDPort.A, 0));
	}
}
