/*
 * Manual check of the error manager that configures the mail manager, redirects output, applies a
 * behavior allowing up to 3 reported exceptions and triggers an exception. It then toggles
 * settings and mails the log before and after clearing it.
 */
package error_manager;

import java.util.Date;

public class TestErrorAndLogManager {


	/**
	 * Public entry point that runs the same private sequence as main.
	 */
	public void Test() {
			test();
	}

	private void test() {
		bellalor.MailManager.getInstance().setServerIP("smtp.mail.example");
		bellalor.MailManager.getInstance().setReceiverMailAddress(
				"reporter@mail.example");
		bellalor.MailManager.getInstance().setSenderMailAddress(
				"reporter@mail.example");
		bellalor.MailManager.getInstance()
				.setSmtpLogin("reporter@mail.example");
		bellalor.MailManager.getInstance().setSmtpPassword("SMTP_PASSWORD");

		ErrorAndLogManager.getInstance().initialize();

		ErrorAndLogBehavior ealb = new ErrorAndLogBehavior();
		ealb.setCatchedExceptionCounter(0);
		ealb.setDisplayException(true);
		ealb.setMailException(true);
		ealb.setMaxCatchedException(4);
		// 10000*3000 is 30,000,000 ms, about 8.3 hours, which fits in an int, so the date limit
		// allows reporting for that period.
		ealb.setLimitDateFormMail(new Date(System.currentTimeMillis()+10000*3000));
		ErrorAndLogManager.getInstance().setErrorAndLogBehavior(ealb);
		
		// Throws before any line below it runs. Nothing here catches the exception, so it leaves
		// test() and reaches the default handler installed by initialize().
		generateError();		
		
		ealb.setMailException(false);
		ealb.setMailException(true);
		ealb.setDisplayException(false);
		ealb.setDisplayException(true);
		// Setting 0 then 10 leaves a cap of 10, which is all that logException reads afterwards.
		ealb.setMaxCatchedException(0);
		ealb.setMaxCatchedException(10);
		ealb.setLimitDateFormMail(new Date());
		ealb.setLimitDateFormMail(new Date(System.currentTimeMillis()+30000000));
		
		
		
		System.out.println("test the output stream1");
		ErrorAndLogManager.getInstance().sendLogsByMail();
		System.out.println("test the output stream2 with append");
		ErrorAndLogManager.getInstance().sendLogsByMail();
		// Truncates the log, so the third mail carries only output written after this point.
		ErrorAndLogManager.getInstance().clearLogs();
		System.out.println("test the output stream3 with refresh");
		ErrorAndLogManager.getInstance().sendLogsByMail();

	}

	public static void main(String[] args) {
		TestErrorAndLogManager test = new TestErrorAndLogManager();
		test.test();
	}

	public static void generateError() {
		Integer integers[] = new Integer[3];
		// The array holds 3 elements, so storing at index 3 throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 5; i++) {
			integers[i] = new Integer(i);			
		}
	}


}
