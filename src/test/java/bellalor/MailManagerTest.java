/*
 * Checks MailManager against an in-memory SMTP server started for each test: a mail with an
 * attachment, one without, and a refused login. The shared MailManager instance keeps its settings
 * between tests, so configure resets all of them before each one.
 */
package bellalor;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class MailManagerTest {

	@Rule
	public GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void configure() {
		// The server account's login and password match the ones set on MailManager below, so
		// authentication succeeds.
		greenMail.setUser("receiver@mail.example", "login@mail.example", "secret");
		MailManager.getInstance().setServerIP("smtp.mail.example");
		MailManager.getInstance().setReceiverMailAddress("receiver@mail.example");
		MailManager.getInstance().setSenderMailAddress("sender@mail.example");
		MailManager.getInstance().setSmtpLogin("login@mail.example");
		MailManager.getInstance().setSmtpPassword("secret");
	}

	@Test
	public void mailArrivesWithSubjectTextAndAttachedFile() throws Exception {
		File file = folder.newFile("note.txt");
		FileWriter writer = new FileWriter(file);
		writer.write("attached content");
		writer.close();
		MailManager.getInstance().sendMail("with file", "the text", file);

		// Reading index 0 throws if no message arrived.
		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("with file", message.getSubject());
		assertEquals("sender@mail.example", message.getFrom()[0].toString());
		MimeMultipart parts = (MimeMultipart) message.getContent();
		// Part 0 is the text and part 1 the file, matching the order in which sendMail adds them.
		assertEquals(2, parts.getCount());
		assertEquals("the text", parts.getBodyPart(0).getContent());
		assertEquals("note.txt", parts.getBodyPart(1).getFileName());
		assertEquals("attached content", parts.getBodyPart(1).getContent());
	}

	@Test
	public void mailWithoutFileArrivesToo() throws Exception {
		MailManager.getInstance().sendMail("no file", "only text", null);

		MimeMessage message = greenMail.getReceivedMessages()[0];
		assertEquals("no file", message.getSubject());
		assertEquals(1, ((MimeMultipart) message.getContent()).getCount());
	}

	@Test
	public void refusedLoginSendsNothingAndThrowsNothing() {
		// Only the password differs from the server account; sendMail swallows the resulting
		// failure, so the test sees no exception and no message.
		MailManager.getInstance().setSmtpPassword("wrong");
		MailManager.getInstance().sendMail("refused", "text", null);
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
