/*
 * Drives the real pointer and keyboard through java.awt.Robot and records what a test does as a
 * tree of scenarios, sections and actions in one session. runTest pushes a new scenario onto a
 * stack of running scenarii, runs the test, then pops the scenario. Append calls add sections or
 * actions to the newest scenario on that stack. When the stack empties, the whole session is shown
 * as an expanded tree in a new frame.
 */
package garrato;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

/**
 * Drives the mouse and the keyboard as a user would, and records the test session.
 */
public class SmartRobot {
	/**
	 * Shared instance, set by the constructor and created on the first getInstance call.
	 */
	private static SmartRobot smartRobot;

	// signes obtenus avec Shift, et la touche qui les donne (clavier US)
	private static final String SHIFTED = "~!@#$%^&*()_+{}|:\"<>?";
	/**
	 * A character at index i of SHIFTED is typed as the key at index i of this string with Shift
	 * held, so the two strings must keep the same length and order; for example '!' at index 1
	 * becomes Shift plus '1'.
	 */
	private static final String UNSHIFTED = "`1234567890-=[]\\;',./";

	private Robot robot;
	TestSession testSession = new TestSession();
	/**
	 * Stack of scenarii still running; nested runTest calls push on top, and the top one receives
	 * every appended section and action.
	 */
	private ArrayList<TestScenario> runningScenarii = new ArrayList<TestScenario>();
	private Point recordedPoint = null;

	private SmartRobot() {
		smartRobot = this;
		testSession.setDate(new Date());
		try {
			robot = new Robot();
		} catch (AWTException e) {
			e.printStackTrace();
		}
	}

	public static SmartRobot getInstance() {
		if (smartRobot == null) {
			smartRobot = new SmartRobot();
		}
		return smartRobot;
	}

	public void moveMouseLikeHand(int x, int y) {
		Point from = MouseInfo.getPointerInfo().getLocation();
		// One step per 10 pixels of the longer axis, plus one; from (0,0) to (95,30) gives 9+1 =
		// 10 steps, where step 1 goes to (9,3) and step 10 lands exactly on (95,30).
		int steps = Math.max(Math.abs(x - from.x), Math.abs(y - from.y)) / 10 + 1;
		for (int i = 1; i <= steps; i++) {
			robot.mouseMove(from.x + (x - from.x) * i / steps, from.y + (y - from.y) * i / steps);
			robot.delay(5);
		}
	}

	public void translateMouse(int x, int y) {
		Point from = MouseInfo.getPointerInfo().getLocation();
		robot.mouseMove(from.x + x, from.y + y);
	}

	public void doLeftClick() {
		click(InputEvent.BUTTON1_DOWN_MASK);
	}

	public void doRightClick() {
		click(InputEvent.BUTTON3_DOWN_MASK);
	}

	private void click(int button) {
		robot.mousePress(button);
		robot.delay(50);
		robot.mouseRelease(button);
	}

	public void typeString(String text) {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			int shifted = SHIFTED.indexOf(c);
			// Upper-case letters are typed as their own key with Shift held.
			boolean shift = Character.isUpperCase(c) || shifted >= 0;
			if (shifted >= 0) {
				c = UNSHIFTED.charAt(shifted);
			}
			int keyCode = KeyEvent.getExtendedKeyCodeForChar(c);
			if (shift) {
				robot.keyPress(KeyEvent.VK_SHIFT);
			}
			robot.keyPress(keyCode);
			robot.keyRelease(keyCode);
			if (shift) {
				robot.keyRelease(KeyEvent.VK_SHIFT);
			}
			robot.delay(20);
		}
	}

	/**
	 * Runs the test in the calling thread, recorded as a new scenario of the session.
	 * The session is shown as a tree when the outermost test ends.
	 */
	public void runTest(AbstractTest test) {
		String title = test.getClass().getSimpleName();
		TestScenario testScenario = new TestScenario(title);
		testScenario.addTestSection(new TestSection(title));
		testSession.addScenario(testScenario);
		runningScenarii.add(testScenario);
		// The finally block pops the scenario even when the test throws; the exception then
		// propagates before the session display check below.
		try {
			test.initialize();
			test.run();
		} finally {
			runningScenarii.remove(testScenario);
		}
		if (runningScenarii.isEmpty()) {
			showTestSession();
		}
	}

	private void showTestSession() {
		// The tree is built on the calling thread; only expanding its rows and opening the frame
		// are queued on the Swing event thread.
		final JTree tree = new JTree(new CreateTestTreeAction(testSession).root);
		tree.setCellRenderer(new TestTreeCellRenderer());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++) {
					tree.expandRow(i);
				}
				JFrame frame = new JFrame("Test session");
				frame.setName("testSessionFrame");
				frame.add(new JScrollPane(tree));
				frame.setSize(500, 400);
				frame.setVisible(true);
			}
		});
	}

	private TestSection currentSection() {
		if (runningScenarii.isEmpty()) {
			return null;
		}
		TestScenario scenario = runningScenarii.get(runningScenarii.size() - 1);
		// Scenarii added by runTest always hold at least their title section, so a last section
		// exists.
		return scenario.testSectionList.get(scenario.testSectionList.size() - 1);
	}

	public void appendTestSection(String message) {
		if (!runningScenarii.isEmpty()) {
			runningScenarii.get(runningScenarii.size() - 1).addTestSection(new TestSection(message));
		}
	}

	public void appendTestAction(String message) {
		appendTestAction(message, false);
	}

	public void appendTestActionError(String message) {
		appendTestAction(message, true);
	}

	private void appendTestAction(String message, boolean error) {
		TestSection section = currentSection();
		if (section != null) {
			section.addTestAction(new TestAction(message, error));
		}
	}

	public void saveScreenShot(String filePath, String toCheck) {
		// Captures a rectangle of the screen size from the origin and creates missing parent
		// folders of the target path first; a write failure is recorded as an error action instead
		// of being thrown.
		BufferedImage image = robot.createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		File file = new File(filePath);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			ImageIO.write(image, "png", file);
			appendTestAction("Screenshot " + filePath + " to check: " + toCheck);
		} catch (IOException e) {
			e.printStackTrace();
			appendTestActionError("Screenshot " + filePath + " failed: " + e);
		}
	}

	public String getTestFolder() {
		return new File(System.getProperty("user.dir"), "garratoTests").getAbsolutePath();
	}

	/**
	 * Only the last recorded point is kept, and echoAction does nothing until one has been
	 * recorded.
	 */
	public void recordAction() {
		recordedPoint = MouseInfo.getPointerInfo().getLocation();
		appendTestAction(recordedPoint.x + "," + recordedPoint.y);
	}

	public void echoAction() {
		if (recordedPoint != null) {
			moveMouseLikeHand(recordedPoint.x, recordedPoint.y);
			doLeftClick();
			appendTestAction("echo click on " + recordedPoint.x + "," + recordedPoint.y);
		}
	}
}
