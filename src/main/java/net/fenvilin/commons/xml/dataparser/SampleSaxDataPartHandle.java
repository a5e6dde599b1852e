/*
 * Collects the text of each element into a map keyed by its qualified name, buffering characters
 * between a start tag and the matching end tag.
 */
package net.fenvilin.commons.xml.dataparser;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 默认提供分析实现
 */
public class SampleSaxDataPartHandle extends ASaxDataPartHandle {
    /**
     * Shared with subclasses; a repeated element name overwrites the earlier text, and an unseen
     * name gives null from elementText.
     */
    protected final Map<String, String> swap = new HashMap<>(16);
    private StringBuilder bufContent;

    /**
     * 根据key返回节点文本
     */
    public final String elementText(String key) {
        return swap.get(key);
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Each start discards any open buffer, so for <a>1<b>2</b></a> only b maps to "2"; a's end
        // finds the buffer null and stores nothing.
        bufContent = new StringBuilder(32);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (null != bufContent) bufContent.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (null != bufContent) {
            swap.put(qName, bufContent.toString());
            bufContent = null;
        }
    }
}
