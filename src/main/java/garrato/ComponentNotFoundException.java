/*
 * Checked exception holding only a message; AbstractTest records that message as a test error.
 */
package garrato;

public class ComponentNotFoundException extends Exception {

	public ComponentNotFoundException(String message) {
		super(message);
	}

	
}
