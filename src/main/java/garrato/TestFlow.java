package garrato;

/**
 * A step of a test session: session, scenario, section or action.
 */
public abstract class TestFlow {

	public abstract int errorsCount();

	public boolean isOnError() {
		return errorsCount() > 0;
	}
}
