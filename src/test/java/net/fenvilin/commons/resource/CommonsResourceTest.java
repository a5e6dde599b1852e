/*
 * Tests local resource discovery backed by a history file, the file and in-memory history
 * managers, rename backups and restores, grouped resources built from XML, and extraction of
 * resource files located through a marker class. Every test works inside its own TemporaryFolder,
 * so files, history files and extraction targets never leak between tests. The extraction test
 * builds both a class directory and a jar that contain the marker class, and loads it through an
 * isolated class loader so that each source is read separately.
 */
package net.fenvilin.commons.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import net.fenvilin.commons.history.LocalHistoryManager;
import net.fenvilin.commons.history.MemoryHistoryManager;
import net.fenvilin.commons.jar.JarResourceExtract;
import net.fenvilin.commons.jar.SampleExtractor;
import net.fenvilin.commons.xml.W3cUtils;

import net.fenvilin.wnos.resource.SampleResourceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommonsResourceTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Its .class file is copied into both the directory and the jar, so that JarResourceExtract
	 * can find each source through the class loaded from it.
	 */
	public static class Marker {
	}

	private static File write(File file, String text) throws Exception {
		// Parent directories are created first so that nested paths such as web/index.txt can be
		// written; text is always written as UTF-8.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void localDiscoveryListsEachNewFileOnce() throws Exception {
		File in = tmp.newFolder("in");
		write(new File(in, "a.txt"), "a");
		write(new File(in, "b.txt"), "b");
		String history = new File(tmp.getRoot(), "h/.local.history").getPath();
		String config = "<Config><PathConfig path=\"" + in.getPath() + "\"/></Config>";
		DiscoveryLocalResources disc = new DiscoveryLocalResources(new LocalHistoryManager(history), config);

		Collection<LocalFileResource> first = disc.list();
		// The first listing returns both files. A second listing in the same session returns
		// nothing, even though no history has been written yet.
		assertEquals(2, first.size());
		assertTrue(disc.list().isEmpty());
		// names handed back without history are listed again
		disc.clearSwapSources(first);
		// Names handed back through clearSwapSources are listed again on the next call.
		assertEquals(2, disc.list().size());
		disc.addHistories(first);
		disc.release();

		// addHistories persisted the names, so a new manager reading the same history file lists
		// nothing.
		assertTrue(new DiscoveryLocalResources(new LocalHistoryManager(history), config).list().isEmpty());
	}

	@Test
	public void historyKeepsNonAsciiNamesAcrossRestarts() throws Exception {
		String file = new File(tmp.getRoot(), ".local.history").getPath();
		LocalHistoryManager hist = new LocalHistoryManager(file);
		hist.addHistory("报表一.csv");
		hist.addHistory("b.csv");
		hist.addHistory("数据.csv");
		hist.release();

		hist = new LocalHistoryManager(file);
		// Non-ASCII names survive a release and reopen, and so does a later removal.
		assertEquals(new HashSet<String>(Arrays.asList("报表一.csv", "b.csv", "数据.csv")), hist.listHistories());
		hist.removeHistory("报表一.csv");
		hist.release();

		hist = new LocalHistoryManager(file);
		assertEquals(new HashSet<String>(Arrays.asList("b.csv", "数据.csv")), hist.listHistories());
		hist.release();
	}

	@Test
	public void memoryHistoryListStaysUsableWhileNamesChange() {
		MemoryHistoryManager hist = new MemoryHistoryManager();
		hist.addHistory("a.csv");
		hist.addHistory("b.csv");
		for (String name : hist.listHistories())
			hist.removeHistory(name);
		// Removing each name while iterating the collection returned by listHistories must not
		// fail, and no name is left afterwards.
		assertTrue(hist.listHistories().isEmpty());
	}

	@Test
	public void renameBackupAndRestore() throws Exception {
		File file = write(new File(tmp.getRoot(), "a.txt"), "a");
		File backup = new File(tmp.getRoot(), "a.txt" + SampleRenameBackup.EXT);
		SampleRenameBackup rb = new SampleRenameBackup();
		assertTrue(rb.backup(new LocalFileResource(file)));
		assertTrue(backup.exists() && !file.exists());
		// Restoring only works for a resource whose name carries the EXT suffix; asking to restore
		// the original name fails.
		assertFalse(rb.restore(new LocalFileResource(file)));
		assertTrue(rb.restore(new LocalFileResource(backup)));
		assertTrue(file.exists() && !backup.exists());

		// the resource manager backs up through the same rename, and restores on each check when asked to.
		SampleResourceManager manager = new SampleResourceManager();
		assertTrue(manager.backup(new LocalFileResource(file)));
		// Without alwaysRestore, exists leaves the backup in place; once it is set, the same check
		// renames the backup back to the original.
		manager.exists(new LocalFileResource(backup));
		assertTrue(backup.exists());
		manager.alwaysRestore = true;
		manager.exists(new LocalFileResource(backup));
		assertTrue(file.exists() && !backup.exists());
	}

	@Test
	public void groupedLocalResourcesFromXml() throws Exception {
		File dir = tmp.newFolder("res");
		File a = write(new File(dir, "a.txt"), "a");
		write(new File(dir, "b.txt"), "b");
		Collection<? extends AStreamResource> rs = ResourceUtils.createLocalResources(W3cUtils.readXml(
				"<Resources><Resource path=\"" + dir + "\"/><Resource path=\"" + a + "\"/></Resources>").getDocumentElement());
		assertEquals(2, rs.size());

		GroupedResources<AStreamResource> group = new GroupedResources<AStreamResource>("g");
		for (AStreamResource r : rs)
			group.add(r);
		// Adding a LocalFileResource for a once more does not push the group size past 2.
		group.add(new LocalFileResource(a));
		assertEquals(2, group.getGroupSize());
		InputStream is = group.listResources().get(0).openInput();
		// release empties the group and closes the streams opened from its resources, so reading
		// from the stream must throw an IOException.
		group.release();
		assertEquals(0, group.getGroupSize());
		try {
			is.read();
			throw new AssertionError("stream left open");
		} catch (java.io.IOException expected) {
		}
	}

	@Test
	public void extractsResourcesFromClassesDirAndJar() throws Exception {
		String cls = Marker.class.getName().replace('.', '/') + ".class";
		byte[] clsBytes;
		InputStream is = Marker.class.getResourceAsStream("/" + cls);
		try {
			// available() is taken as the full length of the class resource, and readFully fills
			// the array or fails.
			clsBytes = new byte[is.available()];
			new java.io.DataInputStream(is).readFully(clsBytes);
		} finally {
			is.close();
		}
		File dir = tmp.newFolder("classes");
		new File(dir, cls).getParentFile().mkdirs();
		Files.write(new File(dir, cls).toPath(), clsBytes);
		write(new File(dir, "web/index.txt"), "dir");
		File jar = new File(tmp.getRoot(), "res.jar");
		JarOutputStream jos = new JarOutputStream(new FileOutputStream(jar));
		jos.putNextEntry(new JarEntry(cls));
		jos.write(clsBytes);
		jos.putNextEntry(new JarEntry("web/index.txt"));
		jos.write("jar".getBytes(StandardCharsets.UTF_8));
		jos.close();

		for (File source : new File[] { dir, jar }) {
			File target = new File(tmp.getRoot(), "out-" + source.getName());
			// With a null parent, only the given directory or jar is searched, so Marker is loaded
			// from that source and not from the test classpath.
			URLClassLoader loader = new URLClassLoader(new URL[] { source.toURI().toURL() }, null);
			JarResourceExtract extract = new JarResourceExtract(loader.loadClass(Marker.class.getName()));
			// The extractor overwrites existing files, writes under target and takes only "txt"
			// files, so the copied class file must not appear in the output.
			extract.addExtractor(new SampleExtractor(true, target.getPath(), new String[] { "txt" }));
			extract.extract(null);
			File out = new File(target, "web/index.txt");
			assertEquals(source == dir ? "dir" : "jar", read(out));
			assertFalse(new File(target, cls).exists());

			// without overwrite an existing file stays
			write(out, "kept");
			// A second run without overwrite must leave the existing file and its "kept" content
			// untouched.
			extract = new JarResourceExtract(loader.loadClass(Marker.class.getName()));
			extract.addExtractor(new SampleExtractor(false, target.getPath(), new String[] { "txt" }));
			extract.extract(null);
			assertEquals("kept", read(out));
			// Closing the loader releases its hold on the jar before the temporary folder is
			// removed.
			loader.close();
		}
	}
}
