/*
 * Groups test scenarios under a session date and sums their error counts, which the session's text
 * form also shows.
 */
package garrato;

import java.util.ArrayList;
import java.util.Date;

public class TestSession extends TestFlow {

	Date date = null;
	ArrayList<TestScenario> testScenarioList = new ArrayList<TestScenario>();

	/**
	 * @return the date
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	public String toString() {
		// setDate must be called first, since date starts as null and is dereferenced here.
		return "Test session of: " + date.toString() + " - " + errorsCount();
	}

	public void addScenario(TestScenario testScenario) {
		this.testScenarioList.add(testScenario);
	}

	public int errorsCount() {
		int errorsNumbers = 0;
		for (TestScenario testScenario : testScenarioList) {
			errorsNumbers += testScenario.errorsCount();
		}
		return errorsNumbers;
	}
}
