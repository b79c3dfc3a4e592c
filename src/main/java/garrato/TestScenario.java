/*
 * Named group of test sections whose error count is the sum of its sections' counts.
 */
package garrato;

import java.util.ArrayList;

public class TestScenario extends TestFlow {

	String title = "";
	ArrayList<TestSection> testSectionList = new ArrayList<TestSection>();

	/**
	 * Create a new TestScenario
	 * 
	 * @param title
	 */
	public TestScenario(String title) {
		this.title = title;
	}

	public void addTestSection(TestSection testSection) {
		this.testSectionList.add(testSection);
	}

	/**
	 * Shown in the session tree as the title followed by the error count, for example "ExampleTest
	 * - 2".
	 */
	public String toString() {
		return title + " - " + errorsCount();
	}

	public int errorsCount() {
		int errorsNumbers = 0;
		for (TestSection testSection : testSectionList) {
			errorsNumbers += testSection.errorsCount();
		}
		return errorsNumbers;
	}
}
