// Example of garrato: opens a small frame (the host program's part), then a test drives it with the real
// mouse and keyboard through SmartRobot.runTest, and the robot shows the recorded session as a tree.
// Run under a display: java -cp "target/classes:target/lib/*" examples/GarratoExample.java
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import garrato.AbstractTest;
import garrato.SmartRobot;

public class GarratoExample {

	public static void main(String[] args) {
		JFrame frame = new JFrame("Garrato example");
		frame.setName("exampleFrame");
		frame.setLayout(new FlowLayout());
		JButton button = new JButton("Disable the field");
		button.setName("disableButton");
		final JTextField field = new JTextField(10);
		field.setName("nameField");
		button.addActionListener(e -> field.setEditable(false));
		JCheckBox box = new JCheckBox("agree");
		box.setName("agreeBox");
		frame.add(field);
		frame.add(box);
		frame.add(button);
		frame.setBounds(0, 0, 450, 100);
		frame.setVisible(true);

		SmartRobot.getInstance().runTest(new ExampleTest());
	}

	public static class ExampleTest extends AbstractTest {

		public ExampleTest() {
			super("exampleFrame");
			delay = 300;
		}

		public void run() {
			waitForFrameOpened();
			writeInField("nameField", "garrato");
			selectCheckBox("agreeBox");
			notifyTestSection("Disable");
			clickButton("disableButton");
			checkButtonIsSelected("agreeBox");
			checkFieldIsEditable("nameField");
		}
	}
}
