/*
 * Tests FtpSession and FTP resource discovery against an in-memory FakeFtpServer. Each test gets a
 * fresh server listening on loopback on a system-chosen port, with one user and a /data tree that
 * holds a.txt and in/b.txt, both dated in the past. cfg builds a config for /data on the port the
 * server actually got, and read and sorted turn streams and listings into values that are easy to
 * compare. The tests cover binary transfer, listing, renaming, tolerant parsing of file times, and
 * discovery combined with history and rename backups.
 */
package net.fenvilin.commons.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.fenvilin.commons.history.MemoryHistoryManager;
import net.fenvilin.commons.resource.DiscoveryFtpResources;
import net.fenvilin.commons.resource.FtpFileResource;
import net.fenvilin.commons.resource.SampleRenameBackup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.FileSystemEntry;
import org.mockftpserver.fake.filesystem.UnixDirectoryListingFormatter;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** FTP 会话与 FTP 资源发现, 服务器为回环地址上的 MockFtpServer */
public class FtpSessionTest {

	/**
	 * These seven bytes are written as c.bin and later appear in the listing with size 7.
	 */
	static final byte[] BIN = { 1, 13, 10, 0, -1, 10, 2 };

	FakeFtpServer server;
	UnixFakeFileSystem fs = new UnixFakeFileSystem();

	@Before
	public void start() {
		server = new FakeFtpServer() {
			{
				// The instance initializer of the anonymous subclass swaps the socket factory so
				// the control port listens only on the loopback interface, with a backlog of 50.
				serverSocketFactory = port -> new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			}
		};
		// Port 0 lets the system pick a free port; after start, getServerControlPort reports the
		// port actually bound.
		server.setServerControlPort(0);
		server.addUserAccount(new UserAccount("u", "p", "/"));
		fs.add(new DirectoryEntry("/data/in"));
		fs.add(old(new FileEntry("/data/in/b.txt", "bb")));
		fs.add(old(new FileEntry("/data/a.txt", "aaa")));
		server.setFileSystem(fs);
		server.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	static FileSystemEntry old(FileEntry e) {
		// The last-modified time is set 86400000 ms, that is 24 hours, before now, and the entry
		// is returned so that it can be passed straight to fs.add.
		e.setLastModified(new Date(System.currentTimeMillis() - 86400000L));
		return e;
	}

	FtpConfig cfg(String name) {
		// name is the file the session works on, such as c.bin; tests that only list or change
		// directory pass null.
		return new FtpConfig("127.0.0.1", server.getServerControlPort(), "u", "p", "/data", name);
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads one byte at a time until -1, then closes the stream.
		for (int b; (b = in.read()) != -1;)
			out.write(b);
		in.close();
		return out.toByteArray();
	}

	static <T> List<T> sorted(Collection<T> c) {
		List<T> l = new ArrayList<T>(c);
		// Sorting by string form makes the assertions independent of the order in which the server
		// lists entries.
		Collections.sort(l, (a, b) -> String.valueOf(a).compareTo(String.valueOf(b)));
		return l;
	}

	/** 连接测试, 上传/下载二进制流, 列目录与文件, 改名 */
	@Test
	public void sessionJob() throws Exception {
		FtpSession ftp = new FtpSession(cfg("c.bin"));
		assertTrue(ftp.testConnnected());
		// The upload goes to c.bin, the config's file name, so openInStream then reads the same
		// file back for the byte-by-byte comparison.
		assertTrue(ftp.putFile(new ByteArrayInputStream(BIN), "c.bin"));
		// 二进制须在登录之后设置, 否则 CR/LF 被改写
		assertArrayEquals(BIN, read(ftp.openInStream()));
		// listDirectory returns only subdirectory names, while listFilesPath below returns full
		// file paths.
		assertEquals(Arrays.asList("in"), new ArrayList<String>(ftp.listDirectory()));
		assertEquals(Arrays.asList("/data/in/b.txt"), new ArrayList<String>(ftp.listFilesPath("in")));
		List<String> files = new ArrayList<String>();
		for (FtpFileWrapper w : ftp.listDirectoryFiles())
			files.add(w.filePath + ":" + w.fileSize + ":" + (w.lastModifiedTime > 0));
		assertEquals(Arrays.asList("a.txt:3:true", "c.bin:7:true"), sorted(files));
		// renameByAdd appends the suffix to the configured file name, turning c.bin into
		// c.bin.done.
		assertTrue(ftp.renameByAdd(".done"));
		assertTrue(fs.exists("/data/c.bin.done"));
		ftp.release();
	}

	/** validateFileSize: 时间无法解析的文件照常列出 */
	@Test
	public void listFilesKeepsFileWithoutTime() throws Exception {
		fs.add(old(new FileEntry("/data/odd.txt", "o")));
		final UnixDirectoryListingFormatter unix = new UnixDirectoryListingFormatter();
		// Only odd.txt gets an impossible date (31 February); every other entry uses the normal
		// Unix listing format.
		fs.setDirectoryListingFormatter(e -> e.getName().equals("odd.txt")
				? "-rw-r--r--  1 none none 1 Feb 31 2020 odd.txt" : unix.format(e));
		FtpConfig c = cfg(null);
		c.validateFileSize = true;
		List<String> names = new ArrayList<String>();
		// Even with validateFileSize set, the file whose time cannot be parsed is still listed,
		// with path "/data/" and its name.
		for (FtpConfig f : new FtpSession(c).listFiles())
			names.add(f.path + "|" + f.name);
		assertEquals(Arrays.asList("/data/|a.txt", "/data/|odd.txt"), sorted(names));
		assertEquals(2, new FtpSession(c).listDirectoryFiles().size());
	}

	/** 由 xml 配置发现资源, 读取, 改名备份与还原, 记入历史后不再列出 */
	@Test
	public void discoveryJob() throws Exception {
		DiscoveryFtpResources disc = new DiscoveryFtpResources(new MemoryHistoryManager(),
				"<Ftps><FtpConfig host=\"127.0.0.1\" port=\"" + server.getServerControlPort()
						+ "\" user=\"u\" pass=\"p\" dir=\"/data\"/></Ftps>");
		List<FtpFileResource> found = new ArrayList<FtpFileResource>(disc.list());
		// Discovery descends into the subdirectory. a.txt shows up as "/data//a.txt", its "/data/"
		// path joined directly to the name.
		assertEquals("[/data/in/b.txt, /data//a.txt]", String.valueOf(names(found)));
		FtpFileResource b = found.get(0);
		assertEquals("bb", new String(read(b.openInput()), "UTF-8"));
		// The resource is released after reading, before the backup renames the file it points to.
		b.release();
		SampleRenameBackup backup = new SampleRenameBackup();
		// The backup renames the file in place by adding the ".RBACKUP" suffix.
		assertTrue(backup.backup(b));
		assertTrue(fs.exists("/data/in/b.txt.RBACKUP"));
		assertFalse(fs.exists("/data/in/b.txt"));

		// Once the found names are in history they are no longer listed; only the new backup name
		// appears.
		disc.addHistories(found);
		List<FtpFileResource> again = new ArrayList<FtpFileResource>(disc.list());
		assertEquals("[/data/in/b.txt.RBACKUP]", String.valueOf(names(again)));
		// Opening the backup shows the listed entry is readable before it is restored to its
		// original name.
		again.get(0).openInput().close();
		assertTrue(backup.restore(again.get(0)));
		assertTrue(fs.exists("/data/in/b.txt"));
	}

	static List<String> names(List<FtpFileResource> rs) {
		List<String> l = new ArrayList<String>();
		for (FtpFileResource r : rs)
			l.add(r.getFullName());
		return l;
	}

	/** 未连接时换到所给目录; 密码错时连接测试不通过 */
	@Test
	public void changeDirectoryAndWrongPassword() throws Exception {
		FtpSession ftp = new FtpSession(cfg(null));
		// changeWorkingDirectory connects first if needed and then resolves "in" against the
		// configured /data.
		ftp.changeWorkingDirectory("in");
		assertEquals("/data/in", ftp.client.printWorkingDirectory());
		ftp.release();
		// A wrong password makes testConnnected return false instead of throwing.
		assertFalse(new FtpSession(new FtpConfig("127.0.0.1", server.getServerControlPort(), "u", "x", "/data", null)).testConnnected());
	}
}
