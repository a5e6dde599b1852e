/*
 * Deprecated subclass of W3cUtils that cannot be instantiated and adds no members.
 */
package net.fenvilin.commons.xml;

@Deprecated
public final class XmlUtils extends W3cUtils
{
	private XmlUtils() {}
}
