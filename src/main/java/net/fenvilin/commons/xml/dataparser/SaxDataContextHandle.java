/*
 * Routes SAX events to registered part handlers chosen by element name. A start or end tag whose
 * qualified name is a registered key makes that handler current, and all later events go to it
 * until another key appears. Events that arrive before any key has been seen are dropped.
 */
package net.fenvilin.commons.xml.dataparser;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Sax解析Xml数据的上下文监听环境,可针对动态加载不同的解析Hanlde,
 * 每个Hanlde处理器分为多个部分,可根据节点自行切换
 */
public class SaxDataContextHandle extends DefaultHandler {
    /**
     * 初始化大小为8,扩展的参数在这里设置,不够自己扩充
     */
    private final Map<String, ASaxDataPartHandle> partHandles = new LinkedHashMap<>(8);
    /**
     * 当前处理部件
     */
    protected ASaxDataPartHandle currentPartHandle;

    public void addDataPartHandle(String key, ASaxDataPartHandle dataPartHandle) {
        // A second handler under the same key replaces the first.
        partHandles.put(key, dataPartHandle);
    }

    /**
     * 默认解析类
     */
    public ASaxDataPartHandle getDataPartHandle(String key) {
        return partHandles.get(key);
    }

    /**
     * 分发处理类
     */
    protected final void initPartHandle(String qName) {
        ASaxDataPartHandle partHandle = partHandles.get(qName);
        // Unknown names leave the current handler in place, so nested elements without a handler
        // of their own go to the enclosing section's handler.
        if (null != partHandle) currentPartHandle = partHandle;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        initPartHandle(qName);
        if (null == currentPartHandle) return;
        currentPartHandle.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (null == currentPartHandle) return;
        currentPartHandle.characters(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Selecting again on end means the closing tag of a registered section reaches that
        // section's handler, even if another section was active inside it.
        initPartHandle(qName);
        if (null == currentPartHandle) return;
        currentPartHandle.endElement(uri, localName, qName);
    }
}
