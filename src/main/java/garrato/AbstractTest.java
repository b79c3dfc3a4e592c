/*
 * Base class for scripted GUI tests that drive a running Swing application. Subclasses call its
 * helpers to find components by name through SwingWatcher, to move the mouse and type through the
 * SmartRobot from getInstance, and to assert component states. Every check or action appends a
 * coloured HTML line to the logs buffer and forwards it to the robot; failures also raise
 * errorCount. Scenarios registered with addRequiredScenario run in insertion order when
 * executeRequiredScenarri is called. Setting notifyTestSection makes section announcements and
 * manual verifications show blocking dialogs.
 */
package garrato;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public abstract class AbstractTest implements Runnable {

	/**
	 * Tests built this way start with an empty log of their own and the default delay.
	 */
	public AbstractTest(String windowName){
		this.windowName = windowName;
		smartRobot = SmartRobot.getInstance();
	}
	
	/**
	 * Child test constructor: shares the parent's logs buffer, so its entries land in the same
	 * report, and copies the delay. errorCount starts at zero and is not added to the parent's,
	 * and windowName keeps the default "mainFrame".
	 */
	public AbstractTest(AbstractTest parentTest){
		this.logs = parentTest.logs;
		smartRobot = SmartRobot.getInstance();
		this.delay = parentTest.delay;
	}
	
	public void execute(){
		
	}
	
	public void echoAction(){
		smartRobot.echoAction();
	}
	
	// Each entry is either "class.method" to invoke, or a test class name to run.
	public void executeRequiredScenarri(){
		// lastClass and objectToInvoke cache one instance, so consecutive entries of the same
		// class run on one object and share its state. For example "p.A.x" then "p.A.y" use one A,
		// but "p.A.x", "p.B.y", "p.A.z" create a second A.
		Class lastClass = null;
		Object objectToInvoke = null;
		for (String path: requiredScenarii){
			int index = path.lastIndexOf(".");
			// An entry is treated as class.method only when it has a dot after position 0 and the
			// whole string does not load as a class. A name without a dot, or one that loads, goes
			// to the test branch.
			if (index > 0 && !isClassName(path)){
				String methodToInvoke = path.substring(index+1);
				String classToInvoke = path.substring(0, index);
				try {
					Class classType = Class.forName(classToInvoke);
					if (!classType.equals(lastClass)){
						// newInstance needs an accessible no-argument constructor. Failures here
						// are only printed and the loop moves on to the next entry.
						objectToInvoke = classType.newInstance();
						lastClass = classType;
					}
					// getMethod finds only public methods that take no parameters.
					Method method = classType.getMethod(methodToInvoke);
					method.invoke(objectToInvoke);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					notifyError("Required scenario "+path+" not found !");
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
					// InvocationTargetException wraps whatever the scenario method threw, and
					// getCause reports that original exception.
					notifyError("Required scenario "+path+" failed: "+e.getCause());
				}
			}
			else {
				String classToInvoke = path;
				try {
					Class classType = Class.forName(classToInvoke);
					if (!classType.equals(lastClass)){
						objectToInvoke = classType.newInstance();
						lastClass = classType;
					}
					// The instance must be an AbstractTest; the robot's runTest runs it like any
					// other test.
					smartRobot.runTest((AbstractTest)objectToInvoke);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
					notifyError("Required scenario "+path+" not found !");
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Probes by loading the class, which also runs its static initializer the first time.
	 */
	private static boolean isClassName(String name){
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	public void runTest(AbstractTest abstractTest){
		smartRobot.runTest(abstractTest);
	}
	
	
	public void leftClickAt(int x, int y){
		log("left click on "+x+","+y);
		smartRobot.moveMouseLikeHand(x, y);
		smartRobot.doLeftClick();
	}
	
	public void rightClickAt(int x, int y){
		log("right click on "+x+","+y);
		smartRobot.moveMouseLikeHand(x, y);
		smartRobot.doRightClick();
	}

	public void moveMouse(int x, int y){
		smartRobot.moveMouseLikeHand(x, y);
	}
	
	public void translateMouse(int x, int y){
		smartRobot.translateMouse(x,y);
	}
	
	public void leftClick(){
		smartRobot.doLeftClick();
	}
	
	/**
	 * The component must be an AbstractButton; another type raises ClassCastException, which is
	 * not caught here. Returns true only when the button is found and enabled. A missing button is
	 * reported and returns false.
	 */
	public boolean checkButtonIsEnabled(String componentName){
		try {
			AbstractButton field = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isEnabled()){
				log("Button "+componentName+" is enabled !");
				return true;
			}
			else {
				notifyError("Button "+componentName+" should be enabled !");
				return false;
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
			return false;
		}
	}
	
	public void checkComboIsEnabled(String componentName)
	{
		if (isEnableComponent(componentName)){
			log("Combobox "+componentName+" is enabled");
		}
		else {
			notifyError("Combobox "+componentName+" should be enabled");
		}
	}

	public void checkComboIsNotEnabled(String componentName)
	{
		if (!isEnableComponent(componentName)){
			log("Combobox "+componentName+" is not enabled");
		}
		else {
			notifyError("Combobox "+componentName+" should not be enabled");
		}
	}

	/**
	 * A missing component is recorded as an error and then counts as not enabled.
	 */
	private boolean isEnableComponent(String componentName) {
		try {
			Component component = SwingWatcher.getInstance().lookForComponent(componentName);
			return component.isEnabled();
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
		return false;
	}

	public void checkButtonIsDisabled(String componentName){
		try {
			AbstractButton field = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isEnabled()){
				notifyError("Button "+componentName+" should be disable !");
			}
			else {
				log("Button "+componentName+" is disable !");
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
	}
	
	public void checkButtonIsSelected(String componentName){
		try {
			AbstractButton field = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isSelected()){
				log("Button "+componentName+" is selected !");
			}
			else {
				notifyError("Button "+componentName+" should be selected !");
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
	}
	
	public void checkButtonIsNotSelected(String componentName){
		try {
			AbstractButton field = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isSelected()){
				notifyError("Button "+componentName+" should not be selected !");
			}
			else {
				log("Button "+componentName+" is not selected !");
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
	}
	
	/**
	 * Errors go to stderr and to logs as a red indented line, are forwarded to the robot's error
	 * list, and raise errorCount.
	 */
	private void notifyError(String message){
		System.err.println(message);
		logs.append("<span style='color: red'>&nbsp;&nbsp;&nbsp;&nbsp;"+message+"</span>"+ "<br />");
		errorCount++;
		smartRobot.appendTestActionError(message);
	}
	
	/**
	 * The dialog comes first when dialogs are enabled. The title is then logged in black after a
	 * line break, which sets sections apart from the blue action lines.
	 */
	public void notifyTestSection(String message){
		notifyAction(message);
		logs.append("<br /><span style='color: black'>&nbsp;&nbsp;&nbsp;&nbsp;"+message+"</span>"+ "<br />");
		smartRobot.appendTestSection(message);
	}
	
	
	public void waitForFrameOpened(){
		waitForFrameOpened(windowName);
	}
	
	public void waitForFrameOpened(String frameName){
		waitForFrameOpened(frameName, 10);
	}
	
	/**
	 * Polls every 500 ms, at most second*2 times, so with the default of 10 that is up to 20
	 * polls. An interrupt is printed and polling continues.
	 */
	public void waitForFrameOpened(String frameName, int second){
		Component component = SwingWatcher.getInstance().lookForWindow(frameName);
		int counter = 0;

		while (component == null && counter < second*2){
			counter++;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			component = SwingWatcher.getInstance().lookForWindow(frameName);
		}
		if (component == null){
			notifyError("Frame "+frameName+" take too long to open !");
		}
		else {
			log("Frame "+frameName+" opened !");

		}
	}
	
	/**
	 * Uses the same polling as waitForFrameOpened, with a fixed limit of 20 polls of 500 ms.
	 */
	public void waitForFrameClosed(String frameName){
		Component component = SwingWatcher.getInstance().lookForWindow(frameName);
		int counter = 0;

		while (component != null && counter < 20){
			counter++;
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			component = SwingWatcher.getInstance().lookForWindow(frameName);
		}
		if (component != null){
			notifyError("Frame "+frameName+" take too long to close !");
		}
		else {
			log("Frame "+frameName+" closed !");
		}
	}
	
	public void waitForUser(){
		// Blocks the test thread until the modal dialog is dismissed.
		JOptionPane.showMessageDialog(null, "Wait !");
	}
	
	public void pauseTest(long i){
		try {
			Thread.sleep(i);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Compares the whole text exactly and case-sensitively. The component must be a JTextField.
	 */
	public void checkFieldTest(String componentName, String value){
		try {
			final JTextField field = (JTextField)SwingWatcher.getInstance().lookForComponent(componentName);
			boolean result = field.getText().equals(value);
			if (result){
				log("Field "+componentName+" is '"+value+"' !");
			}
			else {
				notifyError("Field "+componentName+" should be '"+value+"' !");
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
	}
	
	public void checkFieldIsEditable(String componentName){
		try {
			JTextField field = (JTextField)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isEditable()){
				log("Field "+componentName+" is editable !");
			}
			else {
				notifyError("Field "+componentName+" should be editable !");
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}		
	}
	
	public void checkFieldIsNotEditable(String componentName){
		try {
			JTextField field = (JTextField)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isEditable()){
				notifyError("Field "+componentName+" should not be editable !");
			}
			else {
				log("Field "+componentName+" is not editable !");
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}		
	}
	
	/**
	 * A disabled button is reported, and the method returns at once without the pause. Otherwise
	 * the mouse clicks the button's centre and the test then waits delay ms (2000 by default); it
	 * also waits after a lookup failure.
	 */
	public void clickButton(String componentName){
		try {
			AbstractButton field = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			if (!field.isEnabled()){
				notifyError("TEST ERROR: try to click a disabled component: "+componentName);
				return;
			}
			mouseClickButton(componentName);
			log("Click button "+componentName);
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
			notifyError(e.getMessage());
		}
		pauseTest(delay);
	}
	
	/**
	 * Info entries become a blue indented HTML line in logs, are forwarded to the robot and are
	 * echoed to stdout.
	 */
	private void log(String message) {
		logs.append("<span style='color: blue'>&nbsp;&nbsp;&nbsp;&nbsp;"+message+"</span>"+ "<br />");
		smartRobot.appendTestAction(message);
		System.out.println(message);
	}

	/**
	 * Clicks programmatically on the calling thread. A missing item is only printed and not
	 * counted as an error.
	 */
	public void clickMenu(String componentName){
		try {
			JMenuItem field = (JMenuItem)SwingWatcher.getInstance().lookForComponent(componentName);
			field.doClick();
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public  void clickComponent(String componentName){
		try {
			final AbstractButton button = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			if (!button.isEnabled()){
				notifyError("TEST ERROR: try to click a disabled component: "+componentName);
				return;
			}
			// doClick returns only after the listeners finish, so it runs on its own thread. The
			// test continues even if a listener blocks, for example by opening a modal dialog.
			Thread t = new Thread(new Runnable() {
				
				public void run() {
					button.doClick();
				}
			});
			t.start();
			log("Click button "+componentName+ " (Threaded)");
			// Waits 500 ms plus delay, 2500 ms by default, for the click to take effect.
			pauseTest(500+delay);
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void mouseClickButton(String componentName){
		try {
			AbstractButton button = (AbstractButton)SwingWatcher.getInstance().lookForComponent(componentName);
			// getBounds supplies the size and findScreenCoordinate the top-left corner on screen.
			// For example, an 80x30 button at screen (115,225) is clicked at (155,240).
			Rectangle bound = button.getBounds();
			Point pt = findScreenCoordinate(button);
			leftClickAt(pt.x + bound.width/2, pt.y+bound.height/2);
			log("Mouse clicked on "+componentName);
		} catch (ComponentNotFoundException e) {
			notifyError(e.getMessage());
			e.printStackTrace();
		}
	}
	
	
	public void selectCheckBox(String componentName){
		try {
			JCheckBox field = (JCheckBox)SwingWatcher.getInstance().lookForComponent(componentName);
			// Clicks only when the box is not yet selected, so calling it on a selected box
			// changes nothing.
			if (!field.isSelected()){
				clickButton(componentName);
			}
			log("Select checkbox "+componentName);
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public void unselectCheckBox(String componentName){
		try {
			JCheckBox field = (JCheckBox)SwingWatcher.getInstance().lookForComponent(componentName);
			if (field.isSelected()){
				clickButton(componentName);
			}
			log("Select checkbox "+componentName);
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public String readText(String componentName){
		String value = "not found";
		try {
			Component component = SwingWatcher.getInstance().lookForComponent(componentName);
			// Supports Swing and AWT labels and text fields. Any other type, or a missing
			// component, yields "not found".
			if (component instanceof JLabel){
				return ((JLabel)component).getText();
			}
			else if (component instanceof Label){
				return ((Label)component).getText();
			}
			else if (component instanceof TextField){
				return ((TextField)component).getText();
			}
			else if (component instanceof JTextField){
				return ((JTextField)component).getText();
			}
			else {
				return value;
			}
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
		}
		return value;

	}
	

	public void writeInField(String componentName, final String value) {
		// The literal name "null" means there is no target: the text is typed through the robot
		// into whatever has keyboard focus.
		if (componentName.equals("null")){
			typeText(value);
		}
		else {
			try {
				final JTextField field = (JTextField)SwingWatcher.getInstance().lookForComponent(componentName);
				log("Write in field "+componentName + " '"+value+"'");
				// invokeAndWait runs the update on the event dispatch thread and waits for it to
				// finish. Calling it from that thread throws an Error, so writeInField must run on
				// a test thread.
				SwingUtilities.invokeAndWait(new Runnable() {
					
	
					public void run() {
						field.setText("");
						
						// This sleep runs on the event dispatch thread, so the UI cannot repaint
						// between the two setText calls.
						try {
							Thread.sleep(60);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						field.setText(value);						
					}
				});
				// A fixed one-second wait, independent of delay.
				pauseTest(1000);
			} catch (ComponentNotFoundException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	public void typeText(String text) {
		log("Typing text: '"+text+"'");
		smartRobot.typeString(text);
	}
	
	public String getWindowName() {
		return windowName;
	}


	public void setWindowName(String windowName) {
		this.windowName = windowName;
	}

	/**
	 * Has the same effect as setWindowName; waitForFrameOpened() and getCurrentWindow use this
	 * name afterwards.
	 */
	public void inContextOfFrame(String windowName) {
		this.windowName = windowName;
	}

	public int getErrorCount() {
		return errorCount;
	}


	public void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	
	private void refreshWindowStates(){
		SwingWatcher.getInstance().refreshWindowStates(windowName);
	}
	
	public Component findComponent(String componentName){
		try {
			return SwingWatcher.getInstance().lookForComponent(componentName);
		} catch (ComponentNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public Component getCurrentWindow(){
		// Null while the window is not found, the same result waitForFrameOpened treats as not yet
		// open.
		return SwingWatcher.getInstance().lookForWindow(windowName);
	}
	
	public void humanTest(String whatToCheck){
		
	}
	
	public void addRequiredScenario(String scenarioPath){
		requiredScenarii.add(scenarioPath);
	}
	
	public void setRobot(SmartRobot smartRobot){
		this.smartRobot = smartRobot;
	}
	
	public void saveScreenShot(String toCheck, String filePath) {
		smartRobot.saveScreenShot(filePath, toCheck);
	}

	public void initialize(){
	
	}
	
	/**
	 * Adds the location of the component and of each ancestor, up to the enclosing Window, whose
	 * location is already in screen space. For example, a button at (10,20) in a panel at (5,5) in
	 * a window at (100,200) gives (115,225). getLocation returns a new Point, so adding to it
	 * leaves the component unchanged.
	 */
	public Point findScreenCoordinate(Component component){
		Point point = component.getLocation();
		if (component instanceof Window){
			System.out.println("on window");
		}
		else {
			Point parentPoint = findScreenCoordinate(component.getParent());
			point.x += parentPoint.x;
			point.y += parentPoint.y;
		}
		return point;
	}

	public void recordAction(){
		SmartRobot.getInstance().recordAction();
	}

	public String getWorkspaceDirectory(){
		return SmartRobot.getInstance().getTestFolder();
	}
	
	public void openArtefact(String filePath){
		try {
			Desktop.getDesktop().open(new File(filePath));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isNotifyTestSection() {
		return notifyTestSection;
	}

	public void setNotifyTestSection(boolean notifyTestSection) {
		this.notifyTestSection = notifyTestSection;
	}
	
	
	/**
	 * With a filePath, a screenshot is saved under the test folder in a subfolder named after the
	 * concrete test class. The yes/no question is asked only when notifyTestSection is on, and
	 * only an explicit No counts as an error; closing the dialog does not.
	 */
	public void promptManuelVerification(String todo, String filePath) {
		if (filePath != null)
			saveScreenShot(todo, SmartRobot.getInstance().getTestFolder()+"/"+getClass().getSimpleName()+"/"+filePath);
		if (notifyTestSection){
			int result = JOptionPane.showConfirmDialog(null, todo, "Manual verification", JOptionPane.YES_NO_OPTION);
			if (result == JOptionPane.NO_OPTION){
				notifyError("ERROR: " + todo);
			}
		}
	}
	
	public void notifyAction(String action){
		// When dialogs are enabled, blocks until the dialog is dismissed and then waits one more
		// second.
		if (notifyTestSection){
			JOptionPane.showMessageDialog(null, action);
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private String windowName = "mainFrame";
	private String useCase = "";
	/**
	 * Milliseconds waited after clickButton, and with 500 added after clickComponent.
	 */
	public long delay = 2000;
	private int errorCount = 0;
	private ArrayList<String>requiredScenarii = new ArrayList<String>();
	
	/**
	 * HTML report built by log, notifyError and notifyTestSection; child tests made from this one
	 * share it.
	 */
	public StringBuffer logs = new StringBuffer();
	private SmartRobot smartRobot;
	/**
	 * Turns on the blocking dialogs in notifyAction and promptManuelVerification.
	 */
	public boolean notifyTestSection = false;

}
