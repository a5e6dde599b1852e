/*
 * Parses an XML stream into a dom4j Document with a new SAXReader on every call; malformed input
 * surfaces as DocumentException.
 */
package net.fenvilin.commons.xml;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * dom4j工具类
 */
public abstract class Dom4jUtils {

	public static Document readDom4jXmlDocument(InputStream is) throws DocumentException {
		return new SAXReader().read(is);
	}
}
