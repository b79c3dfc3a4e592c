/*
 * Checks that AtomicTimeProvider's daytime reading and its NTP query each give a time near the
 * local clock, within one minute and five seconds respectively.
 */
package time;

import static org.junit.Assert.*;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

public class AtomicTimeProviderTest {

	@Test(timeout = 20000)
	public void daytimeServiceGivesTheCurrentTimeInAZoneOutOfSummerTime() throws Exception {
		TimeZone saved = TimeZone.getDefault();
		TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
		// The default zone becomes Paris unless Paris is in summer time now, in which case Sydney
		// is used; the saved zone is restored in finally whatever the outcome.
		TimeZone.setDefault(paris.inDaylightTime(new Date()) ? TimeZone.getTimeZone("Australia/Sydney") : paris);
		try {
			long atomic = AtomicTimeProvider.getAtomicTime().getTimeInMillis();
			assertTrue(Math.abs(atomic - System.currentTimeMillis()) < 60000);
			assertNotNull(AtomicTimeProvider.getAtomicDate());
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test(timeout = 20000)
	public void ntpGivesTheCurrentTime() throws Exception {
		Date date = AtomicTimeProvider.queryAtomicTime();
		assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 5000);
	}
}
