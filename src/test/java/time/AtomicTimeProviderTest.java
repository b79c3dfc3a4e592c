package time;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class AtomicTimeProviderTest {

	@Test(timeout = 20000)
	public void daytimeServiceGivesTheCurrentTime() throws Exception {
		long atomic = AtomicTimeProvider.getAtomicTime().getTimeInMillis();
		assertTrue(Math.abs(atomic - System.currentTimeMillis()) < 60000);
		assertNotNull(AtomicTimeProvider.getAtomicDate());
	}

	@Test(timeout = 20000)
	public void ntpGivesTheCurrentTime() throws Exception {
		Date date = AtomicTimeProvider.queryAtomicTime();
		assertTrue(Math.abs(date.getTime() - System.currentTimeMillis()) < 5000);
	}
}
