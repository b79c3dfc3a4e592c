/*
 * Leaf of a recorded session: a message shown in the tree, counting as one error when flagged.
 */
package garrato;

public class TestAction extends TestFlow {

	String message = "";
	boolean error = false;

	public TestAction(String message, boolean error) {
		this.message = message;
		this.error = error;
	}

	public String toString() {
		return message;
	}

	public int errorsCount() {
		return error ? 1 : 0;
	}
}
