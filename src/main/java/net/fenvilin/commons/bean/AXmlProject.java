/*
 * Adds W3C DOM serialization to projects. deSerial reads the name attribute and the first text and
 * description child elements into the fields, and doSerial writes them back in the same layout.
 */
package net.fenvilin.commons.bean;

import net.fenvilin.commons.xml.W3cUtils;

import org.w3c.dom.Element;

/**
 * 数据实体操作类：简单的MVC模型的VO部分约束
 * 实现数据库，XML可能中的通用方法
 */
public abstract class AXmlProject extends AProject {
    public AXmlProject() {
        super();
    }

    /**
     * 初始化实体.
     * 
     * @param name
     * @param text
     */
    public AXmlProject(String name, String text) {
        super(name, text);
    }

    public AXmlProject(String name, String text, String description) {
        super(name, text, description);
    }

    public AXmlProject(String project) {
        super(project);
    }

    /**
     * Does the reverse of doSerial. A missing child element is passed to W3cUtils.safeGetText
     * rather than read directly.
     */
    public void deSerial(Element projectEle) {
        this.name = projectEle.getAttribute("name");
        this.text = W3cUtils.safeGetText(W3cUtils.firstChildElement(projectEle, "text"));
        this.description = W3cUtils.safeGetText(W3cUtils.firstChildElement(projectEle, "description"));
    }

    /**
     * Appends child elements without clearing old ones, so a caller that reuses an existing
     * element must empty it first, as ProjectsXmlManager does.
     */
    public void doSerial(Element projectEle) {
        projectEle.setAttribute("name", this.name);
        W3cUtils.addEle(projectEle, "text", this.text);
        W3cUtils.addEle(projectEle, "description", this.description);
    }
}
