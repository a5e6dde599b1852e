/*
 * Checks SwingFileFilter in its three chooser modes. Suffix matching ignores case, and FILES_ONLY
 * still accepts directories. FILES_AND_DIRECTORIES without suffixes accepts any file, while
 * DIRECTORIES_ONLY refuses a file even when its suffix matches. The description lists the suffixes
 * or shows *.* when there are none.
 */
package net.fenvilin.xswing.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;

import org.junit.Test;

public class SwingFileFilterTest {

	@Test
	public void filterAcceptsByModeAndSuffix() throws Exception {
		File dir = Files.createTempDirectory("sff").toFile();
		SwingFileFilter files = new SwingFileFilter(JFileChooser.FILES_ONLY, ".txt", ".csv");
		assertTrue(files.accept(new File("A.TXT")) && files.accept(new File("b.csv")) && files.accept(dir));
		assertFalse(files.accept(new File("c.doc")));
		assertEquals("文件类型(.txt,.csv)", files.getDescription());
		SwingFileFilter any = new SwingFileFilter(JFileChooser.FILES_AND_DIRECTORIES);
		assertTrue(any.accept(new File("c.doc")));
		assertEquals("目录/文件(*.*)", any.getDescription());
		SwingFileFilter dirs = new SwingFileFilter(JFileChooser.DIRECTORIES_ONLY, ".txt");
		assertTrue(dirs.accept(dir));
		assertFalse(dirs.accept(new File("a.txt")));
	}
}
