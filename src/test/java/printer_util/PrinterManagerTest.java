/*
 * Checks PrinterManager against a live print queue: that it is listed by name and as a PostScript
 * driver, that lookup by name ignores case, and that a PostScript file, or a stream written after
 * the call returns, reaches the queue's output. Each test starts without the output file and then
 * polls it for text the job should hold, so a pass depends on the print system finishing the job
 * within the wait.
 */
package printer_util;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PipedOutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Needs the CUPS queue TestPS that stubs/services.sh makes, printing into /tmp/TestPS.ps. */
public class PrinterManagerTest {

	private File output = new File("/tmp/TestPS.ps");

	@Before
	public void removeOutput() {
		// Removing it first means any output seen later comes from this test's job.
		output.delete();
	}

	@Test
	public void testQueueIsListedAndFoundWhateverTheCase() {
		assertTrue(Arrays.asList(PrinterManager.getPrintersName()).contains("TestPS"));
		assertTrue(Arrays.asList(PrinterManager.getPostScriptPrintersDriver()).contains("TestPS"));
		assertEquals("TestPS", PrinterManager.getPrinterService("testps").getName());
		assertNull(PrinterManager.getPrinterService("No such printer"));
	}

	@Test
	public void postScriptFileIsPrinted() throws Exception {
		PrinterManager.printPostScriptFile("TestPS", PrinterTest.class.getResource("tmpDicomFile1.ps"));
		assertTrue(waitForOutput("Printer test page"));
	}

	@Test
	public void postScriptStreamIsPrinted() throws Exception {
		PipedOutputStream os = new PipedOutputStream();
		// A non-null result is expected before any bytes are written; the page follows, and
		// closing the pipe ends the data.
		assertNotNull(PrinterManager.printPostScriptStream("TestPS", os));
		os.write("%!PS\n/Helvetica findfont 20 scalefont setfont 72 700 moveto (Streamed page) show showpage\n".getBytes());
		os.close();
		assertTrue(waitForOutput("Streamed page"));
	}

	@Test
	public void unknownPrinterPrintsNothing() throws Exception {
		assertNull(PrinterManager.printPostScriptStream("No such printer", new PipedOutputStream()));
		PrinterManager.printPostScriptFile("No such printer", PrinterTest.class.getResource("tmpDicomFile1.ps"));
		// There is no output to wait for, so a fixed pause is used and no file after two seconds
		// counts as nothing printed.
		Thread.sleep(2000);
		assertFalse(output.exists());
	}

	/**
	 * Polls every 500 ms up to 60 times, about 30 seconds, and returns true as soon as the file
	 * exists and contains the text; a file still being written is simply read again on the next
	 * round.
	 */
	private boolean waitForOutput(String text) throws Exception {
		for (int i = 0; i < 60; i++) {
			if (output.exists() && new String(Files.readAllBytes(output.toPath())).contains(text)) {
				return true;
			}
			Thread.sleep(500);
		}
		return false;
	}
}
