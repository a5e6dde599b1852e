/*
 * Contract for handlers that first decide whether a resource qualifies and then consume its
 * stream.
 */
package net.fenvilin.commons.jar;

import java.io.InputStream;

public interface IExtractor {
	boolean accept(String simplePath, String fileName);

	void extract(String simplePath, String fileName,
			InputStream inputStream, IExtractProgress extractProgress) throws ExtractException;
}
