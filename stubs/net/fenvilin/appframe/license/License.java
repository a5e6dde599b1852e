/*
 * Stand-in for the vendor's licence checker, which can't be had. It always refuses: vaild()
 * answers an error code, getErrorMessage says why, and the licence grants nothing (getProps() is
 * empty). No key, setting or date makes it pass.
 */
package net.fenvilin.appframe.license;

import java.util.Properties;

public final class License {

	public static final License LICENSE = new License();

	private static final int NO_LICENSE = 1;

	private License() {
	}

	/**
	 * @return an error code (&gt; 0): there is no valid licence
	 */
	public int vaild() {
		return NO_LICENSE;
	}

	public static String getErrorMessage(int code) {
		return "no licence is installed (code " + code + ")";
	}

	public Properties getProps() {
		return new Properties();
	}
}
