/*
 * Checks that parts such as Motor write to Android's log, seen through Robolectric's ShadowLog,
 * only after ATLog.setPrintable(true). Each message is the method name in brackets followed by the
 * argument.
 */
package kr.co.syrivex.atp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import kr.co.syrivex.atp.BoardTestBase;
import kr.co.syrivex.atp.atb.Motor;
import kr.co.syrivex.atp.atb.MotorPort;

public class ATLogTest extends BoardTestBase {

	@After
	public void quiet() {
		// The printable flag is static, so it is reset after each test to keep other tests' logs
		// empty.
		ATLog.setPrintable(false);
	}

	@Test
	public void partsLogToAndroidOnlyWhenPrintable() {
		new Motor(MotorPort.A).setPower(100);
		assertTrue(ShadowLog.getLogsForTag("Motor").isEmpty());

		ATLog.setPrintable(true);
		new Motor(MotorPort.A).setPower(100);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Motor");
		assertEquals(1, logs.size());
		assertEquals("[setPower] 100", logs.get(0).msg);
	}
}
