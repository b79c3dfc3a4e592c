/*
 * Drives a real Swing form with SmartRobot on a live display and checks both the form's state and
 * the recorded session. Before each test, openFrame builds a frame on the event thread with a
 * button, text field, check box, label and a File menu. After each test, closeWindows disposes
 * every window, including the session tree frames that runTest opens. The counters are static so
 * the listeners and the Marker class can reach them.
 */
package garrato;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Enumeration;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Runs under Xvfb: the robot moves the real pointer over a frame of the test's own. */
public class SmartRobotTest {

	static int clicks;
	static int marks;
	JFrame frame;
	JLabel status = new JLabel("ready");
	JTextField field = new JTextField(12);
	JCheckBox box = new JCheckBox("agree");

	/**
	 * Called through addRequiredScenario by a "class.method" string, and increments the static
	 * counter.
	 */
	public static class Marker {
		public void mark() {
			marks++;
		}
	}

	/**
	 * Binds each form test to the frame named formFrame with a 100 ms delay.
	 */
	abstract static class FormTest extends AbstractTest {
		FormTest() {
			super("formFrame");
			delay = 100;
		}
	}

	public static class RequiredScenario extends FormTest {
		public void run() {
			notifyTestSection("required scenario ran");
		}
	}

	@Before
	public void openFrame() throws Exception {
		// invokeAndWait builds the frame on the event thread and returns only after setVisible has
		// run, so the frame exists before each test starts.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JFrame("form");
				frame.setName("formFrame");
				frame.setLayout(new FlowLayout());
				JButton button = new JButton("OK");
				button.setName("okButton");
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						clicks++;
					}
				});
				JMenuBar bar = new JMenuBar();
				JMenu menu = new JMenu("File");
				JMenuItem item = new JMenuItem("Hello");
				item.setName("helloItem");
				item.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						status.setText("hello");
					}
				});
				menu.add(item);
				bar.add(menu);
				frame.setJMenuBar(bar);
				field.setName("nameField");
				box.setName("agreeBox");
				status.setName("statusLabel");
				frame.add(button);
				frame.add(field);
				frame.add(box);
				frame.add(status);
				frame.setBounds(50, 50, 400, 200);
				frame.setVisible(true);
			}
		});
		// Reset after the frame is up, so each test counts only its own button clicks.
		clicks = 0;
	}

	@After
	public void closeWindows() {
		for (Window window : Window.getWindows()) {
			window.dispose();
		}
	}

	@Test
	public void testDrivesTheFormChecksItAndRecordsTheSession() throws Exception {
		// Three checks fail by design: the field is editable, its text is not the second expected
		// text, and missingButton does not exist; every other step succeeds.
		FormTest test = new FormTest() {
			public void run() {
				waitForFrameOpened();
				clickButton("okButton");
				Point point = findScreenCoordinate(findComponent("nameField"));
				leftClickAt(point.x + 5, point.y + 5);
				pauseTest(300);
				typeText("Hi Bob!");
				pauseTest(300);
				selectCheckBox("agreeBox");
				clickMenu("helloItem");
				clickComponent("okButton");
				notifyTestSection("checks");
				checkButtonIsSelected("agreeBox");
				checkFieldIsEditable("nameField");
				checkButtonIsEnabled("okButton");
				checkFieldIsNotEditable("nameField");
				checkFieldTest("nameField", "Hi Bob!");
				checkFieldTest("nameField", "Hi Alice!");
				clickButton("missingButton");
			}
		};
		SmartRobot.getInstance().runTest(test);

		// One click comes from clickButton and one from clickComponent.
		assertEquals(2, clicks);
		assertEquals("Hi Bob!", field.getText());
		assertTrue(box.isSelected());
		assertEquals("hello", test.readText("statusLabel"));
		assertEquals("Hi Bob!", test.readText("nameField"));
		assertEquals(3, test.getErrorCount());
		assertTrue(test.logs.toString().contains("Button agreeBox is selected !"));
		assertTrue(test.logs.toString().contains("Field nameField is 'Hi Bob!' !"));
		assertTrue(test.logs.toString().contains("Field nameField should be 'Hi Alice!' !"));

		TestScenario scenario = lastScenario();
		assertEquals(3, scenario.errorsCount());
		// Section 0 is the title section that runTest adds, and notifyTestSection appended section
		// 1.
		assertEquals("checks", scenario.testSectionList.get(1).title);
		TestSection checks = scenario.testSectionList.get(1);
		// The checks section's actions follow the call order, so action 0 is the passing selected
		// check and action 3 is the failing not-editable check.
		assertFalse(checks.testActionList.get(0).isOnError());
		assertTrue(checks.testActionList.get(3).isOnError());
		assertTrue(SmartRobot.getInstance().testSession.isOnError());

		// The session frame is opened later on the event thread, so the test polls for it.
		Window sessionWindow = waitForWindow("testSessionFrame");
		JTree tree = (JTree) find(sessionWindow, JTree.class);
		DefaultMutableTreeNode errorNode = null;
		// Depth-first search for the tree node that wraps the failing action.
		for (Enumeration e = ((DefaultMutableTreeNode) tree.getModel().getRoot()).depthFirstEnumeration(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() == checks.testActionList.get(3)) {
				errorNode = node;
			}
		}
		Component rendered = tree.getCellRenderer().getTreeCellRendererComponent(tree, errorNode, false, false, true, 0, false);
		// The renderer paints an error node red.
		assertEquals(Color.red, rendered.getForeground());
	}

	@Test
	public void requiredScenariiRunByMethodAndByTestClass() {
		marks = 0;
		FormTest test = new FormTest() {
			public void run() {
				// One entry is a "class.method" string and one a test class name;
				// executeRequiredScenarri runs both before the button click.
				addRequiredScenario("garrato.SmartRobotTest$Marker.mark");
				addRequiredScenario("garrato.SmartRobotTest$RequiredScenario");
				executeRequiredScenarri();
				clickButton("okButton");
			}
		};
		SmartRobot.getInstance().runTest(test);
		assertEquals(1, marks);
		assertEquals(1, clicks);
		// The required test class ran through a nested runTest, which added its scenario after the
		// outer one, so it is the last scenario.
		TestScenario required = lastScenario();
		assertEquals("RequiredScenario", required.title);
		assertEquals("required scenario ran", required.testSectionList.get(1).title);
	}

	@Test
	public void screenshotAndRecordedPointerPosition() throws Exception {
		FormTest test = new FormTest() {
			public void run() {
			}
		};
		// The shots folder does not exist at first and saveScreenShot creates it; the image width
		// equals the screen width because the capture spans the screen size.
		File shot = new File(test.getWorkspaceDirectory(), "shots/screen.png");
		test.saveScreenShot("the form", shot.getPath());
		assertEquals(Toolkit.getDefaultToolkit().getScreenSize().width, ImageIO.read(shot).getWidth());

		Point point = test.findScreenCoordinate(test.findComponent("okButton"));
		test.moveMouse(point.x + 5, point.y + 5);
		// Records the pointer position over the button and moves away; echoAction then moves back
		// and clicks, which gives one click once the pause lets the event through.
		test.recordAction();
		test.moveMouse(10, 10);
		test.echoAction();
		test.pauseTest(300);
		assertEquals(1, clicks);

		frame.dispose();
		// No step is expected to record an error, including the wait for the disposed frame to
		// close.
		test.waitForFrameClosed("formFrame");
		assertEquals(0, test.getErrorCount());
	}

	private static TestScenario lastScenario() {
		java.util.ArrayList<TestScenario> list = SmartRobot.getInstance().testSession.testScenarioList;
		return list.get(list.size() - 1);
	}

	private static Window waitForWindow(String name) throws Exception {
		// Polls up to 50 times at 100 ms, about 5 s, and returns null if the window never shows.
		for (int i = 0; i < 50 && SwingWatcher.getInstance().lookForWindow(name) == null; i++) {
			Thread.sleep(100);
		}
		return SwingWatcher.getInstance().lookForWindow(name);
	}

	/**
	 * Searches depth-first and returns the first component of the given type.
	 */
	private static Component find(Component component, Class type) {
		if (type.isInstance(component)) {
			return component;
		}
		if (component instanceof java.awt.Container) {
			for (Component child : ((java.awt.Container) component).getComponents()) {
				Component found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
