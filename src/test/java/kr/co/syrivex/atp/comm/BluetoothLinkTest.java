package kr.co.syrivex.atp.comm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import org.junit.Test;

import kr.co.syrivex.atp.ATConstants;
import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.atb.LED;
import kr.co.syrivex.atp.atb.LEDPort;
import kr.co.syrivex.atp.atb.UltraSonicPort;
import kr.co.syrivex.atp.atb.UltrasonicSensor;

public class BluetoothLinkTest extends BoardTestBase {

	@Test
	public void connectsWritesAndReadsThroughTheDelegator() throws Exception {
		new LED(LEDPort.C).on();
		assertEquals(1, board.output(Command.LED_WRITE, LEDPort.C, 0));
		board.setInput(Command.ULTRASONIC_SENSOR_READ, UltraSonicPort.A, 45);
		assertEquals(45, new UltrasonicSensor(UltraSonicPort.A).getDistance());
	}
}
