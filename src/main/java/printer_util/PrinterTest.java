/*
 * Lists every print service with its document flavors, then prints a bundled PostScript resource
 * to one named printer.
 */
package printer_util;

import java.net.URL;

public class PrinterTest {

	public static void main(String args[])
	{
		PrinterTest test = new PrinterTest();
		URL url = test.getClass().getResource("tmpDicomFile1.ps");

		PrinterManager.enumerateDriver();
		PrinterManager.printPostScriptFile("OKI C5950(PS)", url);

	}

}
