/*
 * Declares the three SAX callbacks (element start, character data and element end) as abstract, so
 * every concrete part handler must supply all three instead of DefaultHandler's empty versions.
 */
package net.fenvilin.commons.xml.dataparser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 提供由上下文监听调用的处理接口定义,针对各个节点的事件,由子类实现
 */
public abstract class ASaxDataPartHandle extends DefaultHandler {
    @Override
    public abstract void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException;

    @Override
    public abstract void characters(char ch[], int start, int length) throws SAXException;

    @Override
    public abstract void endElement(String uri, String localName, String qName) throws SAXException;
}
