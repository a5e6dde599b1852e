/*
 * Filled by FtpSession.listDirectoryFiles for each non-directory entry; the time is in
 * milliseconds.
 */
package net.fenvilin.commons.ftp;

public class FtpFileWrapper {

	public String fileName, filePath;

	public long lastModifiedTime, fileSize;

}
