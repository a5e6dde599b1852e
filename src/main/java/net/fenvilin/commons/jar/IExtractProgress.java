/*
 * Callback that receives a path, a file name and a message as extraction moves on.
 */
package net.fenvilin.commons.jar;

public interface IExtractProgress {

	void onProgress(String simplePath, String fileName,
			String progressMessage);
}
