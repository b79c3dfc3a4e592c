/*
 * Checks that the key generator frame, built with software ID "5", sets that ID on the shared
 * PolicyManager and shows the same all-digit key PolicyManager derives for the typed serial.
 */
package policy;

import static org.junit.Assert.*;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class KeyGenFrameTest {

	@Test
	public void generateShowsTheKeyOfTheSerialAndFactor() throws Exception {
		final KeyGenFrame frame = new KeyGenFrame("5");
		// doClick runs the button's listeners on the event thread, and invokeAndWait returns only
		// after that run ends, so the key field is read afterwards.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setSize(400, 200);
				frame.setVisible(true);
				frame.serialField.setText("0A1B2C3D4E5F");
				frame.buttonGenerate.doClick();
			}
		});
		String key = frame.keyField.getText();
		frame.dispose();
		assertEquals("5", PolicyManager.getInstance().getSoftwareID());
		assertEquals(PolicyManager.getInstance().getKeyForMacAddressWithSoftwareID("0A1B2C3D4E5F"), key);
		assertTrue(key.matches("[0-9]+"));
	}
}
