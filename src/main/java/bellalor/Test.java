package bellalor;

import java.io.File;
import java.net.URL;

public class Test {

	public static void main(String [] args) throws Exception {
		MailManager.getInstance().setServerIP("smtp.mail.example");
		MailManager.getInstance().setReceiverMailAddress("user@mail.example");
		MailManager.getInstance().setSenderMailAddress("user@mail.example");
		MailManager.getInstance().setSmtpLogin("smtp@mail.example");
		MailManager.getInstance().setSmtpPassword("<SMTP_PASSWORD>");

		Test test = new Test();
		
		URL url = test.getClass().getResource("Test.class");
		File file = new File(url.toURI());
		MailManager.getInstance().sendMail("essai file","mon fichier joint",file);
	}
}
