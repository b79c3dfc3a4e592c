/*
 * Singleton that captures console output and reports exceptions. On creation it replaces
 * System.out and System.err with an OutRedirect that copies text to the console, a log file and an
 * optional text pane, and it installs AdvanceExceptionHandler as the default uncaught-exception
 * handler. logException counts each exception, applies the date and count limits from
 * ErrorAndLogBehavior, may ask the user through a dialog, and then writes the full cause chain to
 * the outputs and hands it, with the log file, to the mail manager. The log can also be mailed,
 * saved to another file or truncated on demand.
 */
package error_manager;

import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class ErrorAndLogManager {
	private static ErrorAndLogManager errorAndLogManager;

	public boolean initialized = false;
	private java.lang.Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
	private ErrorAndLogBehavior errorAndLogBehavior = new ErrorAndLogBehavior();
	/**
	 * Relative to the working directory; each initialize() or clearLogs() truncates it.
	 */
	private java.io.File logFile = new java.io.File("./log.txt");
	/**
	 * Built during field initialization, so it wraps whatever System.out was before this manager
	 * redirected it.
	 */
	private OutRedirect outRedirect = new OutRedirect();

	private ErrorAndLogManager() {
		// Publishing the instance before initialize() means any getInstance() call made during
		// initialization returns this object rather than constructing another.
		errorAndLogManager = this;
		initialize();
	}

	public static ErrorAndLogManager getInstance() {
		if (errorAndLogManager == null) {
			errorAndLogManager = new ErrorAndLogManager();
		}
		return errorAndLogManager;
	}

	/**
	 * Calling this again, as the test does, reopens and truncates the log file and reinstalls the
	 * handler.
	 */
	public void initialize() {

		System.setOut(outRedirect);
		System.setErr(outRedirect);

		initializeLogFile();

		uncaughtExceptionHandler = new AdvanceExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
	}

	private void initializeLogFile() {
		// Close the previous file streams before clearing the list so that the old log stream does
		// not stay open.
		outRedirect.closeStreams();
		outRedirect.printStreamList.clear();

		FileOutputStream fos;
		try {
			fos = new java.io.FileOutputStream(logFile, false);
			PrintStream ps = new PrintStream(fos);
			outRedirect.printStreamList.add(ps);
		} catch (java.io.IOException ioex) {
			// System.err is the redirect by now, and its list was just cleared, so this reaches
			// only the console and the text pane.
			System.err.println(ioex);
		}
	}

	public void logException(Throwable e) {
		// The count rises before any limit check, so calls rejected by the date or the cap still
		// count. With a cap of 4, calls 1 to 3 proceed and the fourth returns.
		int counter = errorAndLogBehavior.getCatchedExceptionCounter();
		counter++;
		errorAndLogBehavior.setCatchedExceptionCounter(counter);

		long currentDate = System.currentTimeMillis() + 1;

		if (this.errorAndLogBehavior.getLimitDateFormMail() != null) {
			long limitDate = this.errorAndLogBehavior.getLimitDateFormMail()
					.getTime();
			if (currentDate > limitDate) {
				return;
			}
		}

		if (errorAndLogBehavior.getCatchedExceptionCounter() >= errorAndLogBehavior
				.getMaxCatchedException()) {
			return;
		}

		// The dialog runs before the mail check because the user's answer sets mailException,
		// which the next branch reads.
		if (errorAndLogBehavior.isDisplayException()) {
			display(e);
		}
		if (errorAndLogBehavior.isMailException()) {
			String message = "";
			Throwable exc = e;
			// Walks the whole cause chain. Each level adds getMessage(), which can append the text
			// "null", followed by its stack frames.
			while (exc != null) {
				StackTraceElement ste2[] = exc.getStackTrace();
				message = message + exc.getMessage() + "\n";
				for (int i = 0; i < ste2.length; i++) {
					message = message + "      at -- " + ste2[i].toString()
							+ "\n";
				}
				exc = exc.getCause();
			}
			// Writes the report to the console, the log file and the text pane before it is
			// mailed.
			outRedirect.println(message);
			if (logFile.exists()) {

				bellalor.MailManager.getInstance().sendMail("erreur report",
						message, logFile);
			} else {

				bellalor.MailManager.getInstance().sendMail("erreur report",
						message, null);
			}
		}
	}

	/**
	 * Shows a modal yes/no dialog on the calling thread. Any answer other than Yes, including
	 * closing the dialog, turns mailing off for this and later exceptions.
	 */
	public void display(Throwable throwable) {
		StackTraceElement ste[] = throwable.getStackTrace();
		String message = throwable.toString() + "\n";

		for (int i = 0; i < ste.length; i++) {
			message = message + "      at -- " + ste[i].toString() + "\n";
		}

		message = "An exception occured, do you accept to report it ? \n\n"
				+ message;

		JTextPane textPane = new JTextPane();
		textPane.setText(message);
		JScrollPane scrollPane = new JScrollPane(textPane);
		scrollPane.setPreferredSize(new Dimension(600, 400));
		int value = JOptionPane.showConfirmDialog(null, scrollPane,
				"Issue Report", JOptionPane.YES_NO_OPTION);
		if (value != JOptionPane.YES_OPTION) {
			this.errorAndLogBehavior.setMailException(false);
		} else {
			this.errorAndLogBehavior.setMailException(true);
		}
	}

	public ErrorAndLogBehavior getErrorAndLogBehavior() {
		return errorAndLogBehavior;
	}

	public void setErrorAndLogBehavior(ErrorAndLogBehavior errorAndLogBehavior) {
		this.errorAndLogBehavior = errorAndLogBehavior;
	}

	/**
	 * Passes logFile whether or not it exists.
	 */
	public void sendLogsByMail() {

		bellalor.MailManager.getInstance().sendMail("log report",
				"this is a log report", logFile);
	}

	public void clearLogs() {

		initializeLogFile();
	}

	public JTextPane getTextPane() {
		return outRedirect.getTextPane();
	}

	public void setTextPane(JTextPane textPane) {
		outRedirect.setTextPane(textPane);
	}

	/**
	 * Overwrites toFile with the current contents of the log file.
	 */
	public void saveLogs(File toFile) {
		copy(logFile, toFile);
	}

	private static void copy(File from_file, File to_file) {
		try {
			// Needs a grandparent directory. Any exception here, such as one from a missing
			// parent, is printed, and the copy below is still attempted.
			if (!to_file.getParentFile().getParentFile().canWrite()) {
				System.out.println("can't write");
			}
			if (to_file.getParentFile().mkdirs()) {
				System.out.println("created");
			}
			to_file.createNewFile();
		} catch (Exception ex) {
			System.out.println(ex);
		}
		FileInputStream from = null;
		FileOutputStream to = null;
		try {
			from = new FileInputStream(from_file);
			to = new FileOutputStream(to_file);
			byte[] buffer = new byte[4096];
			int bytes_read;
			// Copies in 4096-byte chunks until read() returns -1 at end of file.
			while ((bytes_read = from.read(buffer)) != -1) {
				to.write(buffer, 0, bytes_read); // write
			}
		}

		catch (IOException ex) {
			System.out.println(ex);
		} finally {
			if (from != null) {
				try {
					from.close();
				} catch (IOException e) {
				}
			}
			if (to != null) {
				try {
					to.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
