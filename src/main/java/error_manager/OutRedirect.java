/*
 * A PrintStream that fans text out to the stream it wraps, to every PrintStream in printStreamList
 * and, if one is set, to a JTextPane. Only the overridden print and println overloads for String
 * and Object, and println() with no argument, reach the extra outputs; other overloads go to the
 * wrapped stream alone. ErrorAndLogManager owns the list, filling it with the log file stream and
 * emptying it on reinitialization.
 */
package error_manager;

import java.io.PrintStream;
import java.util.ArrayList;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class OutRedirect extends PrintStream {
	/**
	 * Raw list of PrintStream, filled and cleared by ErrorAndLogManager.initializeLogFile.
	 */
	ArrayList printStreamList = new ArrayList();
	PrintStream systemPrintStream = System.out;

	/**
	 * Null until setTextPane is called; while null, nothing is sent to a pane.
	 */
	JTextPane textPane;

	public OutRedirect() {
		// Wraps the System.out current at construction, which is the real console when
		// ErrorAndLogManager builds it before redirecting.
		super(System.out);
	}

	@Override
	public void print(String x) {
		// super.print writes to the wrapped stream without calling back into this override, so
		// there is no recursion.
		super.print(x);
		for (int i = 0; i < printStreamList.size(); i++) {
			((PrintStream) printStreamList.get(i)).print(x);
		}
		updateTextPane(String.valueOf(x));
	}

	@Override
	public void print(Object x) {
		print(String.valueOf(x));
	}

	@Override
	public void println(Object x) {
		println(String.valueOf(x));
	}

	@Override
	public void println(String x) {
		super.print(x); // not super.println(x), which calls print(x) above
		super.println();
		for (int i = 0; i < printStreamList.size(); i++) {
			((PrintStream) printStreamList.get(i)).println(x);
		}
		updateTextPane(x + "\n");
	}

	@Override
	public void println() {
		super.println();
		for (int i = 0; i < printStreamList.size(); i++) {
			((PrintStream) printStreamList.get(i)).println();
		}
		updateTextPane("\n");
	}


	/**
	 * Closes but does not remove the streams; initializeLogFile clears the list right afterwards.
	 */
	public void closeStreams() {
		for (int i = 0; i < printStreamList.size(); i++) {
			((PrintStream) printStreamList.get(i)).close();
		}

	}

	private void updateTextPane(final String text) {
		if (textPane == null) {
			return;
		}
		// Swing components should be changed on the event dispatch thread, so the insertion is
		// queued there; text printed from any thread appears in order of queuing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Document doc = textPane.getDocument();
				try {
					doc.insertString(doc.getLength(), text, null);
				} catch (BadLocationException e) {
					throw new RuntimeException(e);
				}
				// Moves the caret to the end of the document so the pane scrolls to the newest
				// output.
				textPane.setCaretPosition(doc.getLength() - 1);
			}
		});
	}

	public JTextPane getTextPane() {
		return textPane;
	}

	public void setTextPane(JTextPane textPane) {
		this.textPane = textPane;
	}

}
