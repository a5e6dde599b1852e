/*
 * Provides one shared progress listener whose callback ignores every report, for callers that want
 * no reporting.
 */
package net.fenvilin.commons.jar;

public class DefaultExtProgress implements IExtractProgress {

	public static final DefaultExtProgress DEFAULT = new DefaultExtProgress();

	@Override
	public void onProgress(String simplePath, String fileName,
			String progressMessage) {

	}

}
