/*
 * Keeps projects in a local XML file. The constructor loads the file into a DOM once, and every
 * later call works on that in-memory tree. Lookups scan the root's Project children by their name
 * attribute and build objects through initProject. Changes edit the tree and then rewrite the
 * whole file.
 */
package net.fenvilin.commons.bean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.fenvilin.commons.xml.W3cUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 本地XML管理器
 * 
 * @param <Prj>
 */
public class ProjectsXmlManager<Prj extends AXmlProject> implements IProjectManager<Prj> {

    protected final String configXml;

    protected Document dom;

    protected Element rootElement;

    protected final Class<Prj> projectClass;

    public ProjectsXmlManager(String configXml, Class<Prj> prjClass) {
        this.configXml = configXml;
        this.projectClass = prjClass;
        // If reading yields null, a new document with a Projects root is created. A failed write
        // is only printed, so the manager still works in memory.
        this.dom = W3cUtils.readXml(configXml);
        if (this.dom == null) {
            this.dom = W3cUtils.newDom("Projects");
            try {
                W3cUtils.writeXmlDocument(configXml, dom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.rootElement = this.dom.getDocumentElement();
    }

    public Prj getProject(String name) {
        List<Element> prjEles = W3cUtils.childElementList(rootElement, "Project");
        String prjName;
        for (Element prjEle : prjEles) {
            prjName = prjEle.getAttribute("name");
            // The first match wins; a null name throws NullPointerException.
            if (name.equals(prjName)) return this.initProject(prjEle);
        }
        return null;
    }

    public Collection<Prj> listProjects() {
        Collection<Prj> result = new ArrayList<Prj>(8);
        List<Element> prjEles = W3cUtils.childElementList(rootElement, "Project");
        for (Element prjEle : prjEles) {
            Prj prjObj = this.initProject(prjEle);
            // Elements whose object could not be built are skipped instead of failing the whole
            // list.
            if (prjObj != null) result.add(prjObj);
        }
        return result;
    }

    protected final Prj initProject(Element prjEle) {
        try {
            // Needs an accessible no-argument constructor; any failure is printed and yields null.
            Prj prj = this.projectClass.newInstance();
            prj.deSerial(prjEle);
            return prj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void deleteProject(String name) throws Exception {
        List<Element> prjEles = W3cUtils.childElementList(rootElement, "Project");
        String prjName;
        boolean removed = false;
        for (Element prjEle : prjEles) {
            prjName = prjEle.getAttribute("name");
            if (name.equals(prjName)) {
                rootElement.removeChild(prjEle);
                removed = true;
                break;
            }
        }
        // The file is rewritten only when an element was removed, so deleting an unknown name
        // changes nothing.
        if (removed) W3cUtils.writeXmlDocument(configXml, dom);
    }

    public void saveOrUpdateProject(Prj project) throws Exception {
        String name = project.getName();
        List<Element> prjEles = W3cUtils.childElementList(rootElement, "Project");
        String prjName;
        Element projectEle = null;
        for (Element prjEle : prjEles) {
            prjName = prjEle.getAttribute("name");
            if (name.equals(prjName)) {
                projectEle = prjEle;
                break;
            }
        }
        // An existing element is emptied because doSerial appends children. An unknown name gets a
        // new Project element under the root.
        if (projectEle != null) W3cUtils.removeAllChild(projectEle);
        else projectEle = W3cUtils.addEle(rootElement, "Project");

        project.doSerial(projectEle);

        W3cUtils.writeXmlDocument(configXml, dom);
    }

    public Prj getProjectByCondition(String condition) {
        throw new UnsupportedOperationException("For local xml manager,not support now.");
    }

}
