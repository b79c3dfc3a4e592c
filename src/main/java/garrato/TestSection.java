/*
 * Holds a titled list of test actions and reports the summed error count of those actions, which
 * its text form shows after the title.
 */
package garrato;

import java.util.ArrayList;

public class TestSection extends TestFlow {

	String title = "";
	ArrayList<TestAction> testActionList = new ArrayList<TestAction>();

	/**
	 * Create a new TestSection
	 * 
	 * @param title
	 */
	public TestSection(String title) {
		this.title = title;
	}

	public void addTestAction(TestAction testAction) {
		this.testActionList.add(testAction);
	}

	public String toString() {
		return title + " - " + errorsCount();
	}

	/**
	 * Adds up each action's own count, so an empty section gives zero.
	 */
	public int errorsCount() {
		int errorsNumbers = 0;
		for (TestAction testAction : testActionList) {
			errorsNumbers += testAction.errorsCount();
		}
		return errorsNumbers;
	}
}
