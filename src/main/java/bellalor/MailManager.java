/*
 * Sends one mail per call over SMTP with login, using the server, addresses and credentials held
 * in one shared instance. Callers set those values through the setters first, and sendMail reads
 * them at send time. It builds a multipart message with a text part and an optional file part,
 * then hands it to Transport. Send and file errors are printed and swallowed, so a caller never
 * sees a failure.
 */
package bellalor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class MailManager {
	/**
	 * Single instance returned by getInstance; the constructor also stores itself here.
	 */
	private static MailManager mailManager;

	private String serverIP = "";
	private String receiverMailAddress = "";
	private String senderMailAddress = "";
	private String smtpLogin = "";
	private String smtpPassword = "";

	private MailManager() {
		mailManager = this;
	}

	public static MailManager getInstance() {
		if (mailManager == null) {
			mailManager = new MailManager();
		}
		return mailManager;
	}

	/**
	 * Envoie un mail au destinataire, avec le fichier joint s'il n'est pas null
	 */
	public void sendMail(String subject, String text, File attachedFile) {
		// The host and auth keys are written into the JVM-wide system properties, so they stay set
		// after the call returns.
		Properties props = System.getProperties();
		props.put("mail.smtp.host", serverIP);
		props.put("mail.smtp.auth", "true");
		// The authenticator reads the login and password fields only when the server asks for
		// them, so setter calls made before sendMail take effect.
		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(smtpLogin, smtpPassword);
			}
		});
		try {
			MimeMessage message = new MimeMessage(session);
			message.setFrom(new InternetAddress(senderMailAddress));
			message.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(receiverMailAddress));
			message.setSubject(subject);
			message.setSentDate(new Date());

			// The text always goes in as part 0; the file, when one is given, becomes part 1.
			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart textPart = new MimeBodyPart();
			textPart.setText(text);
			multipart.addBodyPart(textPart);
			if (attachedFile != null) {
				MimeBodyPart filePart = new MimeBodyPart();
				filePart.attachFile(attachedFile);
				multipart.addBodyPart(filePart);
			}
			message.setContent(multipart);

			Transport.send(message);
		} catch (MessagingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setServerIP(String serverIP) {
		this.serverIP = serverIP;
	}

	public void setReceiverMailAddress(String receiverMailAddress) {
		this.receiverMailAddress = receiverMailAddress;
	}

	public void setSenderMailAddress(String senderMailAddress) {
		this.senderMailAddress = senderMailAddress;
	}

	public void setSmtpLogin(String smtpLogin) {
		this.smtpLogin = smtpLogin;
	}

	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}
}
