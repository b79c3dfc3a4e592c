/*
 * Holds the mutable settings and counter that ErrorAndLogManager.logException reads on every call.
 * These are whether to show a dialog, whether to mail, a cutoff date after which nothing is
 * reported, a cap on handled exceptions and the running count. All fields are public and the
 * manager keeps one shared instance, so the dialog answer in display() overwrites mailException
 * for later exceptions.
 */
package error_manager;

import java.util.Date;

public class ErrorAndLogBehavior {
	public boolean displayException = true;
	public boolean mailException = true;
	/**
	 * If null, logException skips its date check entirely.
	 */
	public java.util.Date limitDateFormMail = null;
	/**
	 * logException returns early once the counter reaches this value, so the default handles at
	 * most 9999 exceptions.
	 */
	public int maxCatchedException = 10000;
	public int catchedExceptionCounter = 0;

	public ErrorAndLogBehavior() {
		// mail validity
		String string1 = "2012-30-11";
		java.text.SimpleDateFormat format1 = new java.text.SimpleDateFormat(
				"yyyy-dd-MM");
		try {
			limitDateFormMail = format1.parse(string1);
		} catch (java.text.ParseException ex) {
			ex.printStackTrace();
		}
	}

	public Date getLimitDateFormMail() {
		return limitDateFormMail;
	}

	public void setLimitDateFormMail(Date limitDateFormMail) {
		this.limitDateFormMail = limitDateFormMail;
	}

	public boolean isDisplayException() {
		return displayException;
	}

	public void setDisplayException(boolean displayException) {
		this.displayException = displayException;
	}

	public boolean isMailException() {
		return mailException;
	}

	public void setMailException(boolean mailException) {
		this.mailException = mailException;
	}

	public int getMaxCatchedException() {
		return maxCatchedException;
	}

	public void setMaxCatchedException(int maxCatchedExeption) {
		this.maxCatchedException = maxCatchedExeption;
	}

	public int getCatchedExceptionCounter() {
		return catchedExceptionCounter;
	}

	public void setCatchedExceptionCounter(int catchedExceptionCounter) {
		this.catchedExceptionCounter = catchedExceptionCounter;
	}
}
