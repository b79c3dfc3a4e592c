/*
 * Static helpers over the Java Print Service API: they list printer names, find a printer by name,
 * and send PostScript to it either from a URL or from a stream the caller writes. Printers are
 * looked up from PrintServiceLookup on every call and never cached.
 */
package printer_util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.URL;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaSizeName;

public class PrinterManager {

	public static String[] getPrintersName() {
		PrintService pservices[] = PrintServiceLookup.lookupPrintServices(null, null);
		String returnNames[] = new String[pservices.length];
		for (int i = 0; i < pservices.length; i++)
		{
			returnNames[i] = pservices[i].getName();
		}
		return returnNames;
	}
	
	public static  String[] getPostScriptPrintersDriver(){
		
		// Returns only services that accept PostScript as an input stream.
		PrintService pservices[] = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.POSTSCRIPT, null);
		String returnNames[] = new String[pservices.length];
		for (int i = 0; i < pservices.length; i++)
		{
			returnNames[i] = pservices[i].getName();
		}
		return returnNames;
	}

	/**
	 * Print a postscript stream.
	 * Used to send the job as poststcript directly to printers.
	 * @param printerName
	 * The name of the target printer driver
	 * @param os
	 * the postscript stream of the document
	 * @return the processing job 
	 */
	public static DocPrintJob  printPostScriptStream(String printerName, final PipedOutputStream os)
	{
		final DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
		final PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		// Requests A4 paper and a single copy.
		aset.add(MediaSizeName.ISO_A4);
		aset.add(new Copies(1));
		final PrintService pservices = getPrinterService(printerName);
		final DocPrintJob pj;
		if (pservices != null){
			// The caller writes PostScript into os, and the job reads it from this connected pipe.
			final PipedInputStream fis = new PipedInputStream();
			try {
				// connect throws if os is already connected; the error is only printed and
				// printing still starts.
				os.connect(fis);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			pj = pservices.createPrintJob();
			final Doc doc = new SimpleDoc(fis, flavor, null);
			// print reads the pipe until the writer closes it, and piped streams must have their
			// reader and writer on different threads, so the job runs on its own thread. The
			// caller must write to os and close it after this method returns.
			Thread thread = new Thread() {
				@Override
				public void run() {
					System.out.println("selected printer "+ pservices.getName());
					try{
						pj.print(doc, aset);
					}
					catch (PrintException e) { 
						e.printStackTrace();
						System.err.println(e);
					}
				}
			};
			thread.start();
		}
		else {
			pj = null;
		}
		// Null when no printer matched the name; in that case os is left unconnected.
		return pj;
	}
	
	/**
	 * Print a postscrtip file.
	 * Used to send the job as postscript to printers.
	 * @param printerName
	 * The name of the target printer driver
	 * @param url
	 * the postscript text file
	 */
	public static void printPostScriptFile(String printerName, URL url)
	{
		DocFlavor flavor = DocFlavor.INPUT_STREAM.POSTSCRIPT;
		PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();
		final PrintService pservices = getPrinterService(printerName);
		if (pservices != null){
			System.out.println("selected printer"+ pservices.getName());
			DocPrintJob pj = pservices.createPrintJob();
			// Unlike the stream variant, this prints on the calling thread with no attributes.
			// try-with-resources closes the URL stream after print returns.
			try (InputStream fis = url.openStream()) {
				Doc doc = new SimpleDoc(fis, flavor, null);

				pj.print(doc, aset);

			} catch (IOException ie) {
				ie.printStackTrace();
				System.err.println(ie);
			} catch (PrintException e) { e.printStackTrace();
			System.err.println(e);
			}
		}
	}
	
	public static PrintService getPrinterService(String name){
		
		PrintService pservices[] =
			PrintServiceLookup.lookupPrintServices(null, null);
		for (int i = 0; i < pservices.length; i++) {
			// Returns the first service whose name matches, ignoring case, or null if none does.
			if (pservices[i].getName().equalsIgnoreCase(name)){
				return pservices[i];
			}
		}
		return null;
	}
	
	

	public static void enumerateDriver() {
		PrintService pservices[] = PrintServiceLookup.lookupPrintServices(
				null, null);
		for (int i =0; i < pservices.length; i++) {
			System.out.println(" ");
			System.out.println(pservices[i].getName());
			DocFlavor[] supportedDoc = pservices[i].getSupportedDocFlavors();
			for (int e = 0; e < supportedDoc.length; e++) {
				System.out.println(supportedDoc[e].toString());
			}
		}
	}
}
