/*
 * Exercises PolicyManager's licence handling: MAC addresses given as uppercase hex pairs, serials
 * summed from those pairs, refusal of a wrong key, and licence data kept in Preferences under a
 * node named by the software ID until reset.
 */
package policy;

import static org.junit.Assert.*;

import java.util.prefs.Preferences;

import org.junit.Test;

public class PolicyManagerLicenceTest {

	@Test
	public void macAddressesAreListedAsHexPairs() {
		String[] macs = PolicyManager.getInstance().getMacAddressSet();
		assertTrue(macs.length > 0);
		for (int i = 0; i < macs.length; i++) {
			assertTrue(macs[i], macs[i].matches("([0-9A-F]{2})+"));
		}
	}

	@Test
	public void serialSumsTheHexPairsAndPadsAnOddLength() {
		// Surrounding spaces are ignored: 0x0A + 0x1B = 10 + 27 = 37.
		assertEquals(0x0A + 0x1B, PolicyManager.getSerialCorrespondingToMacAddress(" 0A1B "));
		// An odd length is padded with a trailing 0, so "ABC" reads as AB and C0: 171 + 192 = 363.
		assertEquals(0xAB + 0xC0, PolicyManager.getSerialCorrespondingToMacAddress("ABC"));
	}

	@Test
	public void wrongKeyIsRefused() {
		PolicyManager manager = PolicyManager.getInstance();
		// Each test uses its own software ID, so their preference nodes stay apart.
		manager.setSoftwareID("7E57A1");
		manager.loadLicencePreference();
		assertFalse(manager.setLicence("123456"));
		assertFalse(manager.isLicenceValide());
		manager.resetLisence();
	}

	@Test
	public void licenceIsKeptInPreferencesUntilReset() throws Exception {
		PolicyManager manager = PolicyManager.getInstance();
		manager.setSoftwareID("7E57A2");
		manager.resetLisence();
		manager.setFirstInstallation(false);
		// Loading after a reset turns the first-installation flag back on even though it was just
		// cleared, and the day count starts at zero.
		manager.loadLicencePreference();
		assertTrue(manager.isFirstInstallation());
		assertEquals(0, manager.getDaysFromFirstInstallation());

		manager.getLicence().firstName = "Ada";
		manager.saveLicenceFile();
		manager.getLicence().firstName = "changed";
		manager.setFirstInstallation(false);
		Thread.sleep(5);
		// Reloading replaces the in-memory name with the saved one and leaves the cleared flag
		// cleared.
		manager.loadLicenceFile();
		assertEquals("Ada", manager.getLicence().firstName);
		assertFalse(manager.isFirstInstallation());

		// Reset removes the whole node, not only its values.
		manager.resetLisence();
		assertFalse(Preferences.userRoot().nodeExists("7E57A2"));
	}
}
