/*
 * Helpers over the JDK W3C DOM API: read a document from a path or from inline markup, build an
 * empty document with a root element, write a document out as UTF-8, and find, read, clear or
 * append direct child elements. Every call gets its own DocumentBuilder through newBuilder, so no
 * parser state is shared between calls. The child lookups scan only direct children by exact node
 * name. addEle creates each child through the parent's owner document, so it can be appended to
 * that parent.
 */
package net.fenvilin.commons.xml;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * W3C DOM工具类
 */
public abstract class W3cUtils {

	/**
	 * Builds a new factory and builder on every call and caches neither, so concurrent callers
	 * never share a builder.
	 */
	private static DocumentBuilder newBuilder() throws ParserConfigurationException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder();
	}

	/**
	 * 读取XML(文件路径或以'<'开头的XML字符串), 不存在或无法解析时返回null
	 */
	public static Document readXml(String xml) {
		try {
			// Markup is recognised only by a leading '<' after trimming, so "  <a/>" is parsed as
			// text and "a.xml" is taken as a path. A null argument throws inside the try and also
			// yields null.
			if (xml.trim().startsWith("<"))
				return newBuilder().parse(new InputSource(new StringReader(xml)));
			File file = new File(xml);
			// A missing path or a directory gives null instead of an exception.
			return file.isFile() ? newBuilder().parse(file) : null;
		} catch (Exception e) {
			// Every failure is swallowed, whether I/O, parse or configuration, so a caller cannot
			// tell a broken file from a missing one.
			return null;
		}
	}

	/**
	 * 创建指定根元素的文档
	 */
	public static Document newDom(String root) {
		try {
			// The root element becomes the document's only child, so the result always has a
			// document element named root.
			Document dom = newBuilder().newDocument();
			dom.appendChild(dom.createElement(root));
			return dom;
		} catch (ParserConfigurationException e) {
			// A configuration failure is rethrown unchecked, so callers need not declare it.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 将文档以UTF-8写入文件
	 */
	public static void writeXmlDocument(String file, Document dom) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// Only the encoding is set here; every other output property is left as the new
		// transformer has it.
		transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
		transformer.transform(new DOMSource(dom), new StreamResult(new File(file)));
	}

	/**
	 * 指定名称的第一级子元素(不为null)
	 */
	public static List<Element> childElementList(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		// Walks the siblings from the first child, so grandchildren are never matched. The Element
		// check skips text and comment nodes, and an empty list, never null, comes back when
		// nothing matches.
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getNodeName()))
				result.add((Element) node);
		}
		return result;
	}

	/**
	 * 指定名称的第一个第一级子元素, 没有时为null
	 */
	public static Element firstChildElement(Element parent, String name) {
		List<Element> children = childElementList(parent, name);
		// Builds the full list and then takes its head, so it always costs one pass over all
		// children.
		return children.isEmpty() ? null : children.get(0);
	}

	/**
	 * 元素的文本, 元素为null时为null
	 */
	public static String safeGetText(Element element) {
		return element == null ? null : element.getTextContent();
	}

	/**
	 * 移除所有子节点
	 */
	public static void removeAllChild(Element element) {
		// Keeps removing the current first child until none remain, which avoids the index shifts
		// of removing while iterating.
		while (element.getFirstChild() != null)
			element.removeChild(element.getFirstChild());
	}

	public static Element addEle(Element parent, String name) {
		// Delegates with null text, so the new child gets no text content.
		return addEle(parent, name, null);
	}

	/**
	 * 添加子元素(文本为null时不设置文本)
	 */
	public static Element addEle(Element parent, String name, String text) {
		// The child is created by the parent's own document; a node from another document could
		// not be appended to this parent.
		Element child = parent.getOwnerDocument().createElement(name);
		if (text != null)
			child.setTextContent(text);
		parent.appendChild(child);
		return child;
	}
}
