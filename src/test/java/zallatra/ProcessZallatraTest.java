/*
 * Tests ProcessZallatra through a small Browser subclass: finding nested components by a client
 * property value, and passing browser events to registered listeners. Listener records each
 * callback as a string in order, so one comparison checks which events arrived, how often, and in
 * what sequence.
 */
package zallatra;

import static org.junit.Assert.*;

import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

import zallatra.process_bean.IProcessBrowserEventListener;
import zallatra.process_bean.ProcessBrowserEvent;

public class ProcessZallatraTest {

	/**
	 * Supplies only refresh, label and ID, so a ProcessZallatra can be built; none of them affect
	 * the tests.
	 */
	static class Browser extends ProcessZallatra {
		public void refresh() {
		}

		public String getZallatraLabel() {
			return "browser";
		}

		public String getZallatraID() {
			return "browser";
		}
	}

	static class Listener implements IProcessBrowserEventListener {
		/**
		 * Each callback appends its kind and, where an event is given, the event's process ID.
		 */
		ArrayList<String> calls = new ArrayList<String>();

		public void processSelected(ProcessBrowserEvent event) {
			calls.add("process " + event.getProcessID());
		}

		public void attributeSelected(ProcessBrowserEvent event) {
			calls.add("attribute " + event.getProcessID());
		}

		public void itemSelected(ProcessBrowserEvent event) {
			calls.add("item " + event.getProcessID());
		}

		public void navigateByBP() {
			calls.add("BP");
		}

		public void navigateByLC() {
			calls.add("LC");
		}
	}

	@Test
	public void componentsAreFoundByClientPropertyInNestedPanels() {
		Browser browser = new Browser();
		JPanel inner = new JPanel();
		JButton button = new JButton();
		button.putClientProperty("elementName", "MC");
		JLabel other = new JLabel();
		other.putClientProperty("elementName", "XX");
		inner.add(button);
		inner.add(other);
		// The panel itself carries the value too, so the search must check containers as well as
		// the components inside them.
		inner.putClientProperty("elementName", "MC");
		browser.add(inner);

		ArrayList<JComponent> found = browser.listComponentsWithAttributeValue("elementName", "MC");
		// Two matches, the panel and its button; the label holds another value and is left out.
		assertEquals(2, found.size());
		assertTrue(found.contains(button));
		assertTrue(found.contains(inner));
		// A property that no component has gives an empty list rather than null.
		assertTrue(browser.listComponentsWithAttributeValue("logicalName", "MC").isEmpty());
	}

	@Test
	public void listenerAddedTwiceIsToldOnceAndRemovedOneNotAtAll() {
		Browser browser = new Browser();
		Listener kept = new Listener();
		Listener removed = new Listener();
		browser.addProcessBrowserEventListener(kept);
		// Adding the same listener twice must not register it twice, or each event would appear
		// twice in calls.
		browser.addProcessBrowserEventListener(kept);
		browser.addProcessBrowserEventListener(removed);
		browser.removeProcessBrowserEventListener(removed);

		browser.fireProcessSelected(new ProcessBrowserEvent(this, 1));
		// sendProcessEvent reaches the same processSelected callback as fireProcessSelected,
		// carrying the ID 2 it was given.
		browser.sendProcessEvent(this, 2);
		browser.fireAttributeSelected(new ProcessBrowserEvent(this, 3));
		browser.fireItemSelected(new ProcessBrowserEvent(this, 4));
		browser.fireNavigateByBP();
		browser.fireNavigateByLC();

		// Exactly one entry per fire, in firing order, shows the duplicate add was ignored.
		assertEquals("[process 1, process 2, attribute 3, item 4, BP, LC]", kept.calls.toString());
		assertTrue(removed.calls.isEmpty());
	}
}
