/*
 * Tests Archivist's file utilities in a temporary folder: serialising and reading back an object
 * while the last paths are recorded, copying a tree with ignored names, measuring and deleting
 * trees, saving and loading JDOM documents, and CopyAndSplitProcess spreading a tree over numbered
 * folders of bounded size. The chooser test starts a helper thread that waits for Archivist's
 * shared file chooser to show and answers it on the event thread, so the blocking choose and
 * select calls can return.
 */
package ralnorex;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicFileChooserUI;

import org.jdom.Document;
import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchivistTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void serialisedObjectReadsBack() throws Exception {
		File file = new File(folder.getRoot(), "list.ser");
		ArrayList<String> list = new ArrayList<String>();
		list.add("archived");
		Archivist.serialise(list, file);
		assertEquals(file.getAbsolutePath(), Archivist.getLastSerialisedPath());

		assertEquals(list, Archivist.deserialise(file.getPath(), false));
		assertEquals(file, Archivist.getLastDeserialised());
	}

	@Test
	public void deepCopySkipsIgnoredPathsThenTreeIsMeasuredAndDeleted() throws Exception {
		File source = folder.newFolder("source");
		write(new File(source, "a.txt"), 10);
		write(new File(source, "sub/b.txt"), 20);
		write(new File(source, "skipped/c.txt"), 30);
		// Sizes add over all nested files: 10 + 20 + 30 = 60 bytes.
		assertEquals(60, Archivist.getFolderSize(source));

		File target = new File(folder.getRoot(), "target");
		Archivist.deepCopy(source, target, new String[] { "skipped" });
		// Only the skipped folder's 30 bytes are left out, so 10 + 20 = 30 remain.
		assertEquals(30, Archivist.getFolderSize(target));
		assertEquals(20, new File(target, "sub/b.txt").length());
		assertFalse(new File(target, "skipped").exists());

		// Deletion reaches the nested files, reports success, and the target folder itself is
		// gone.
		assertTrue(Archivist.deleteDirectory(target));
		assertFalse(target.exists());
	}

	@Test
	public void xmlDocumentIsSavedAndLoaded() throws Exception {
		String path = new File(folder.getRoot(), "doc.xml").getPath();
		Element root = new Element("archive");
		root.addContent(new Element("item").setText("kept"));
		Archivist.saveDocument(new Document(root), path);

		Document loaded = Archivist.loadDocument(path);
		assertEquals("kept", loaded.getRootElement().getChildText("item"));
	}

	@Test
	public void treeIsSplitIntoNumberedFoldersOfLimitedSize() throws Exception {
		File source = folder.newFolder("tree");
		write(new File(source, "one.bin"), 60);
		write(new File(source, "sub/two.bin"), 60);
		write(new File(source, "sub/big.bin"), 150);
		File destination = new File(folder.getRoot(), "split");

		// Parts are named "cd" plus a number, each limited to 100 bytes.
		CopyAndSplitProcess process = new CopyAndSplitProcess(source, destination, "cd", 100);
		process.execute();

		// Two 60-byte files cannot share a 100-byte part and the 150-byte file exceeds the limit
		// alone, so three parts, cd1 to cd3, are expected.
		assertEquals(3, process.getPrefix());
		assertEquals(3, destination.list().length);
		long total = 0;
		for (int i = 1; i <= 3; i++) {
			File part = new File(destination, "cd" + i);
			long size = Archivist.getFolderSize(part);
			// A part stays within 100 bytes unless it is the one holding the 150-byte file whole.
			assertTrue(size <= 100 || size == 150);
			total += size;
		}
		// Nothing is lost or doubled: 60 + 60 + 150 = 270.
		assertEquals(270, total);
	}

	@Test(timeout = 20000)
	public void afterAFolderChoiceTheOpenChooserPicksAFileAgain() throws Exception {
		File file = folder.newFile("chosen.txt");
		// The answering thread starts before the blocking call, because it waits for the chooser
		// to show; cancelling the folder choice must give null, and the next open call must again
		// accept a plain file.
		answerChooser(null);
		assertNull(Archivist.chooseFolder(folder.getRoot().getPath(), "Folder", null));
		answerChooser(file.getPath());
		assertEquals(file, Archivist.selectOpenFile(folder.getRoot().getPath(), "Open", null));
	}

	/** Once the shared chooser shows, types the name and approves it as its Open button does, or cancels. */
	private static void answerChooser(final String name) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Checks every 50 ms; if the chooser never shows, the test's 20 second timeout
					// ends the wait.
					while (!Archivist.jfd.isShowing()) {
						Thread.sleep(50);
					}
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							if (name == null) {
								Archivist.jfd.cancelSelection();
								return;
							}
							// Running the UI's approve action, rather than setting the selection
							// directly, lets the chooser's current mode decide whether the typed
							// name is accepted.
							BasicFileChooserUI ui = (BasicFileChooserUI) Archivist.jfd.getUI();
							ui.setFileName(name);
							ui.getApproveSelectionAction().actionPerformed(new ActionEvent(Archivist.jfd, 0, "approve"));
						}
					});
				} catch (Exception e) {
					// An exception here is only printed, so a failed answer shows up as the test
					// timing out.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static void write(File file, int size) throws Exception {
		// Missing parent folders are made first; the file then holds size zero bytes, so its
		// length equals size.
		file.getParentFile().mkdirs();
		FileOutputStream fos = new FileOutputStream(file);
		fos.write(new byte[size]);
		fos.close();
	}
}
