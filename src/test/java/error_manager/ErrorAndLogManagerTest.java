/*
 * Checks ErrorAndLogManager in three tests. Lines printed to System.out and System.err, and traced
 * exceptions, land in log.txt and in a registered text pane. An uncaught exception under a default
 * behavior is only counted, and the log can be mailed, copied and emptied. Mail goes through an
 * in-memory SMTP server, with the shared MailManager configured before each test.
 */
package error_manager;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class ErrorAndLogManagerTest {

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The log file the assertions read, in the working directory.
	 */
	private File logFile = new File("log.txt");

	@Before
	public void configure() {
		greenMail.setUser("reporter@mail.example", "reporter@mail.example", "secret");
		bellalor.MailManager.getInstance().setServerIP("smtp.mail.example");
		bellalor.MailManager.getInstance().setReceiverMailAddress("reporter@mail.example");
		bellalor.MailManager.getInstance().setSenderMailAddress("reporter@mail.example");
		bellalor.MailManager.getInstance().setSmtpLogin("reporter@mail.example");
		bellalor.MailManager.getInstance().setSmtpPassword("secret");
	}

	@Test
	public void printedLinesGoToTheLogFileAndTheTextPane() throws Exception {
		JTextPane textPane = new JTextPane();
		ErrorAndLogManager.getInstance().setTextPane(textPane);
		System.out.println("a line for the log");
		System.err.println("an error for the log");
		System.out.print("a plain print\n");
		// The cast selects println(Object), a separate print path from println(String).
		System.out.println((Object) new StringBuilder("an object"));
		new Exception("a traced exception").printStackTrace();
		// Waiting on an empty task on the Swing thread lets the text pane updates already queued
		// there run before the text is read.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		ErrorAndLogManager.getInstance().setTextPane(null);

		String log = new String(Files.readAllBytes(logFile.toPath()));
		assertTrue(log.contains("a line for the log"));
		assertTrue(log.contains("an error for the log"));
		// The first and last positions match, so the line was written to the log only once.
		assertEquals(log.indexOf("a line for the log"), log.lastIndexOf("a line for the log"));
		assertTrue(log.contains("a plain print"));
		assertTrue(log.contains("an object"));
		assertTrue(log.contains("java.lang.Exception: a traced exception"));
		assertTrue(textPane.getText().contains("a line for the log"));
		assertTrue(textPane.getText().contains("a plain print"));
	}

	@Test(timeout = 20000)
	public void pastTheMailValidityDateAnExceptionIsOnlyCounted() {
		ErrorAndLogManager manager = ErrorAndLogManager.getInstance();
		manager.setErrorAndLogBehavior(new ErrorAndLogBehavior());
		// Called directly on the current thread, without a real uncaught throw.
		new AdvanceExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException("late"));

		assertEquals(1, manager.getErrorAndLogBehavior().getCatchedExceptionCounter());
		// No received message shows that the exception was not mailed.
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	public void logsAreMailedSavedAndCleared() throws Exception {
		ErrorAndLogManager manager = ErrorAndLogManager.getInstance();
		System.out.println("logged before the report");
		manager.sendLogsByMail();

		// sendLogsByMail mails the log file as attachment part 1, named after the file.
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("log report", message.getSubject());
		MimeMultipart parts = (MimeMultipart) message.getContent();
		assertEquals("log.txt", parts.getBodyPart(1).getFileName());
		assertTrue(parts.getBodyPart(1).getContent().toString().contains("logged before the report"));

		File saved = new File(folder.getRoot(), "saved/log-copy.txt");
		// The saved subfolder does not exist yet, and the copy is still written.
		manager.saveLogs(saved);
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("logged before the report"));

		manager.clearLogs();
		// After clearLogs, log.txt has no content.
		assertEquals(0, logFile.length());
	}
}
