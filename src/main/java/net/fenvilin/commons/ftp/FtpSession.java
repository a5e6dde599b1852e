/*
 * Wraps one FTPClient around a fixed FtpConfig. Nearly every operation first calls checkOpened,
 * which drops any live connection, reconnects, logs in, switches to binary mode and moves to
 * config.path, so relative paths resolve from there. Stream methods return while the connection
 * stays open, so the caller must finish with a stream before the next session call reconnects.
 * release disconnects, and testConnnected and the rename helpers call it themselves. Listing
 * methods differ in the paths they build: relative names, paths prefixed with config.path, or a
 * new FtpConfig per file.
 */
package net.fenvilin.commons.ftp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

import net.fenvilin.commons.IReleaseable;
import net.fenvilin.commons.StringsUtils;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FtpSession implements IReleaseable, Serializable {

	private static final long serialVersionUID = 866208930146190113L;

	public final FTPClient client;

	public final FtpConfig config;

	public FtpSession(FtpConfig config) {
		this.config = config;
		client = new FTPClient();
	}

	/**
	 * Returns true only when login succeeded and the client reports connected. It disconnects on
	 * either path, and any exception yields false.
	 */
	public boolean testConnnected() {
		boolean conn = false;
		try {
			checkOpened();
			conn = client.isConnected();
			release();
		} catch (Exception e) {
			release();
		}
		return conn;
	}

	/**
	 * Drops any live connection first, so each call starts logged in and positioned at
	 * config.path; a refused login throws.
	 */
	private final void checkOpened() throws IOException {
		if (client.isConnected()) {
			client.disconnect();
		}
		client.connect(config.host, config.port);
		if (!client.login(config.user, config.pass))
			throw new IOException("FTP login failed: " + client.getReplyString());
		client.setFileType(FTPClient.BINARY_FILE_TYPE);
		client.changeWorkingDirectory(config.path);
	}

	public void changeWorkingDirectory(String path) throws IOException {
		if (!client.isConnected()) {
			// Logs in at config.path first, so a relative path is taken from there, as when the
			// session is already connected.
			checkOpened();
		}
		client.changeWorkingDirectory(path);
	}

	public InputStream openInStream() throws IOException {
		return openInStream(config.name);
	}

	public InputStream openInStream(String path, String file)
			throws IOException {
		// String.valueOf turns a null path into "null"; ("in", "a.txt") gives "in/a.txt".
		return openInStream(new StringBuilder(String.valueOf(path)).append('/').append(file)
				.toString());
	}

	public InputStream openInStream(String filePath) throws IOException {
		checkOpened();
		// Any later call on this session reconnects through checkOpened, ending the connection
		// this stream was opened on.
		return client.retrieveFileStream(filePath);
	}

	public OutputStream openOutStream() throws IOException {
		return openOutStream(config.name);
	}

	public OutputStream openOutStream(String path, String file)
			throws IOException {
		return openOutStream(new StringBuilder(String.valueOf(path)).append('/').append(file)
				.toString());
	}

	public OutputStream openOutStream(String filePath) throws IOException {
		checkOpened();
		return client.storeFileStream(filePath);
	}

	public boolean putFile(InputStream srcInStream, String targetFile)
			throws IOException {
		checkOpened();
		// Returns the client's success flag; a refused store gives false rather than an exception.
		return client.storeFile(targetFile, srcInStream);
	}

	public OutputStream putOutStream(String targetFile) throws IOException {
		checkOpened();
		return client.storeFileStream(targetFile);
	}

	public Collection<String> listDirectory() throws IOException {
		// An empty path lists the working directory, which is config.path after checkOpened.
		return listDirectory("");
	}

	public Collection<String> listDirectory(String path) throws IOException {
		checkOpened();
		Collection<String> filePaths = new ArrayList<String>(8);
		for (FTPFile ftpFile : client.listFiles(path)) {
			// Keeps only subdirectories, skipping the "." and ".." entries.
			if ("..".equals(ftpFile.getName()) || ".".equals(ftpFile.getName())
					|| !ftpFile.isDirectory())
				continue;
			// Under an empty path the bare name is kept; otherwise path, '/' and the name are
			// passed to StringsUtils.u.
			filePaths
					.add("".equals(path) ? ftpFile.getName() : StringsUtils.u(
							path, Character.valueOf('/'), ftpFile.getName()));
		}
		return filePaths;
	}

	public Collection<FtpFileWrapper> listDirectoryFiles() throws IOException {
		return listDirectoryFiles("");
	}

	public Collection<FtpFileWrapper> listDirectoryFiles(String path)
			throws IOException {
		checkOpened();
		Collection<FtpFileWrapper> filePaths = new ArrayList<FtpFileWrapper>(8);
		for (FTPFile ftpFile : client.listFiles(path)) {
			if ("..".equals(ftpFile.getName()) || ".".equals(ftpFile.getName())
					|| ftpFile.isDirectory())
				continue;
			FtpFileWrapper file = new FtpFileWrapper();
			file.fileName = ftpFile.getName();
			file.filePath = "".equals(path) ? ftpFile.getName() : StringsUtils
					.u(path, Character.valueOf('/'), ftpFile.getName());
			// 0 when the listing gives no time that can be read.
			file.lastModifiedTime = ftpFile.getTimestamp() == null ? 0 : ftpFile.getTimestamp().getTimeInMillis();
			file.fileSize = ftpFile.getSize();
			filePaths.add(file);
		}
		return filePaths;
	}

	public Collection<String> listFilesPath() throws IOException {
		return listFilesPath("");
	}

	public Collection<String> listFilesPath(String path) throws IOException {
		checkOpened();
		Collection<String> filePaths = new ArrayList<String>(8);
		for (FTPFile ftpFile : client.listFiles(path)) {
			if ("..".equals(ftpFile.getName()) || ".".equals(ftpFile.getName())
					|| ftpFile.isDirectory())
				continue;
			// Unlike listDirectoryFiles, config.path is passed in front of path as well.
			filePaths.add(StringsUtils
					.u(config.path, '/', path, '/', ftpFile.getName()));
		}
		return filePaths;
	}

	public Collection<FtpConfig> listFiles() throws IOException {
		return listFiles("");
	}

	public Collection<FtpConfig> listFiles(String path) throws IOException {
		checkOpened();
		Collection<FtpConfig> filePaths = new ArrayList<FtpConfig>(8);
		// Becomes the path of every returned config, so sessions opened on them log in inside this
		// directory.
		final String curDir = StringsUtils.u(config.path, '/', path);
		for (FTPFile ftpFile : client.listFiles(path)) {
			if ("..".equals(ftpFile.getName()) || ".".equals(ftpFile.getName())
					|| ftpFile.isDirectory())
				continue;
			// Skips files whose timestamp is within 2000 ms before the local clock, or ahead of
			// it. A file changed 1.5 s ago is skipped and one changed 3 s ago is kept. A missing
			// timestamp throws inside the try and the file is kept.
			if (config.validateFileSize) {
				final long localCurrentTime = System.currentTimeMillis();
				try {
					final long ftpLastM = ftpFile.getTimestamp().getTimeInMillis();
					if ((localCurrentTime - ftpLastM) <= 2000)
						continue;
				} catch (Exception e) {
				}
			}
			// The new config keeps the credentials but not validateFileSize, which starts false
			// again.
			filePaths.add(new FtpConfig(config.host, config.port, config.user,
					config.pass, curDir, ftpFile.getName()));
		}
		return filePaths;
	}

	public boolean rename(String newName) throws IOException {
		checkOpened();
		// config.name is taken relative to config.path, where checkOpened leaves the client.
		return client.rename(config.name, newName);
	}

	public boolean renameByAdd(String ext) throws IOException {
		try {
			// "a.txt" with ".done" becomes "a.txt.done"; the finally block disconnects even when
			// rename throws.
			return rename(new StringBuilder(String.valueOf(config.name)).append(ext)
					.toString());
		} finally {
			release();
		}
	}

	public boolean renameByDel(String ext) throws IOException {
		// Returns false without connecting when the suffix is absent; "a.txt.done" minus ".done"
		// becomes "a.txt".
		if (!config.name.endsWith(ext))
			return false;
		try {
			return rename(config.name.substring(0,
					(config.name.length() - ext.length())));
		} finally {
			release();
		}
	}

	/**
	 * Does nothing when not connected, and errors during disconnect are dropped.
	 */
	public void release() {
		try {
			if (client.isConnected()) {
				client.disconnect();
			}
		} catch (Exception e) {
		}
	}

}
