/*
 * Checks ConfigurationProvider round trips: the first use on a missing file writes the bean's
 * public field values, and a later use on the same file loads them into a fresh bean. Further
 * tests cover malformed values, refresh, null fields, and beans that expose a Hashtable through
 * Configurable with ConfigurationProviderNoReflexion.
 */
package configuration_manager;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.util.Date;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationProviderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * One public field per value type the provider is checked on, each with a default that differs
	 * from the stored value.
	 */
	public static class Bean {
		public String name = "default";
		public int count = 1;
		public long big = 2;
		public double ratio = 0.5;
		public boolean active = false;
		public Date date = new Date(1000);
		public File file = new File("/tmp/default");
	}

	public static class MapBean implements Configurable {
		public Hashtable map = new Hashtable();

		public String getComments() {
			return "map comments";
		}

		public Hashtable getConfigurationMap() {
			return map;
		}

		public void setConfigurationMap(Hashtable configurationMap) {
			map = configurationMap;
		}
	}

	@Test
	public void storesEveryTypeOnFirstUseAndLoadsItBack() {
		// The conf folder does not exist yet; the assertion below shows that the first provider
		// creates the file anyway.
		File file = new File(folder.getRoot(), "conf/bean.cfg");
		Bean stored = new Bean();
		stored.name = "stored";
		stored.count = 42;
		stored.big = 9876543210L;
		stored.ratio = 3.25;
		stored.active = true;
		stored.date = new Date(123456789L);
		stored.file = new File("/tmp/stored");
		new ConfigurationProvider(file, stored);
		assertTrue(file.exists());

		Bean loaded = new Bean();
		ConfigurationProvider provider = new ConfigurationProvider(file, loaded);
		assertEquals("stored", loaded.name);
		assertEquals(42, loaded.count);
		assertEquals(9876543210L, loaded.big);
		assertEquals(3.25, loaded.ratio, 0);
		assertTrue(loaded.active);
		assertEquals(new Date(123456789L), loaded.date);
		assertEquals(new File("/tmp/stored"), loaded.file);
		assertEquals("Bean", provider.getBeanClassName());
		assertTrue(provider.matchInstanceOf(new Bean()));
		assertFalse(provider.matchInstanceOf("a string"));
		assertTrue(provider.delete());
		assertFalse(file.exists());
	}

	@Test
	public void malformedOrMissingValueKeepsDefaultAndRefreshReloads() throws Exception {
		File file = folder.newFile("bad.cfg");
		// Each value fails to parse for its field's type, including 1.5 for a long, so each field
		// keeps its default; name is absent from the file and also stays at its default.
		write(file, "count=abc\nratio=x\nbig=1.5\n");
		Bean bean = new Bean();
		ConfigurationProvider provider = new ConfigurationProvider(file, bean);
		assertEquals(1, bean.count);
		assertEquals(0.5, bean.ratio, 0);
		assertEquals(2, bean.big);
		assertEquals("default", bean.name);

		// refresh rereads the rewritten file into the same bean.
		write(file, "count=7\nname=refreshed\n");
		provider.refresh();
		assertEquals(7, bean.count);
		assertEquals("refreshed", bean.name);
	}

	@Test
	public void nullFieldsInABareNamedFileAreLeftOutAndKeepTheDefault() {
		// A bare name resolves against the working directory, so the finally block removes the
		// file.
		File file = new File("nulls.cfg");
		Bean stored = new Bean();
		stored.name = null;
		stored.date = null;
		stored.file = null;
		try {
			new ConfigurationProvider(file, stored);
			assertTrue(file.exists());

			Bean loaded = new Bean();
			// The date is null before loading and null after, which shows the null date was left
			// out of the file rather than stored.
			loaded.date = null;
			new ConfigurationProvider(file, loaded);
			assertEquals("default", loaded.name);
			assertNull(loaded.date);
			assertEquals(new File("/tmp/default"), loaded.file);
		} finally {
			file.delete();
		}
	}

	@Test
	public void configurableBeanGoesThroughItsMap() {
		File file = new File("map.cfg");
		MapBean stored = new MapBean();
		stored.map.put("key", "value");
		try {
			// The stored map entry comes back in a new map, and getComments returns the bean's
			// comments.
			new ConfigurationProviderNoReflexion(file, stored);

			MapBean loaded = new MapBean();
			ConfigurationProviderNoReflexion provider = new ConfigurationProviderNoReflexion(file, loaded);
			assertEquals("value", loaded.map.get("key"));
			assertEquals("map comments", provider.getComments());
		} finally {
			file.delete();
		}
	}

	private static void write(File file, String text) throws Exception {
		FileWriter writer = new FileWriter(file);
		writer.write(text);
		writer.close();
	}
}
