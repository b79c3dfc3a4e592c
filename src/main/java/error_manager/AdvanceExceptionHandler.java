/*
 * Forwards each uncaught exception to the shared ErrorAndLogManager, which installs this class as
 * the default handler for all threads.
 */
package error_manager;

public class AdvanceExceptionHandler implements
		Thread.UncaughtExceptionHandler {

	public AdvanceExceptionHandler() {
	}

	public void uncaughtException(Thread t, Throwable e) {
		ErrorAndLogManager.getInstance().logException(e);
	}

}
