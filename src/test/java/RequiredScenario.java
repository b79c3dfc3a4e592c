/** A required scenario named by its test class alone: AbstractTest takes a name without a dot as a test class. */
public class RequiredScenario extends garrato.AbstractTest {

	public RequiredScenario() {
		super("formFrame");
	}

	public void run() {
		notifyTestSection("required scenario ran");
	}
}
