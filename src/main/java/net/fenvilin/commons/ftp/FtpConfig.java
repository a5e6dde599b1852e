/*
 * Holds FTP connection settings plus an optional file name, given directly or read from an XML
 * element's attributes. FtpSession.listFiles builds one of these per remote file.
 */
package net.fenvilin.commons.ftp;

import java.io.Serializable;

import org.w3c.dom.Element;

public class FtpConfig implements Serializable {

	private static final long serialVersionUID = -2896267214283891928L;

	public final String host, user, pass, path, name;

	public final int port;

	/**
	 * The only mutable setting; FtpSession.listFiles reads it to skip files modified in the last
	 * two seconds.
	 */
	public boolean validateFileSize = false;

	public FtpConfig(String host, int port, String user, String pass,
			String path) {
		this(host, port, user, pass, path, null);
	}

	public FtpConfig(String host, int port, String user, String pass,
			String path, String name) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.pass = pass;
		this.path = path;
		this.name = name;
	}

	public FtpConfig(Element ele) {
		this.host = ele.getAttribute("host");
		// An absent or non-numeric port attribute makes parseInt throw NumberFormatException.
		this.port = Integer.parseInt(ele.getAttribute("port"));
		this.user = ele.getAttribute("user");
		this.pass = ele.getAttribute("pass");
		this.path = ele.getAttribute("path");
		this.name = ele.getAttribute("name");
	}
}
