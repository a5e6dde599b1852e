/*
 * Loads variables from the xml-vars.xml configuration into one shared in-memory map, once when the
 * class is first used and again on each reload call. Nested Var elements are walked recursively
 * and their name attributes joined with dots to form keys; static getVar, setVar and varKeys then
 * read and change that same map.
 */
package net.fenvilin.no.sysvars;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fenvilin.commons.AppContext;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.xml.W3cUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class LocalVarUtils {
    private LocalVarUtils() {
        reload();
    }
    
    /**
     * Creating this at class initialization runs reload, so the first static call already sees the
     * file's variables.
     */
    private static final LocalVarUtils instance = new LocalVarUtils();
    
    public static final LocalVarUtils getInstance() {
        return instance;
    }
    
    public final  Map<String, String> varsMap = new HashMap<String, String>(8);

    /**
     * Adds and overwrites entries without clearing, so keys dropped from the file stay in the map.
     */
    public final void reload() {
        String varXml = AppContext.getAppConfig("xml-vars.xml");
        System.err.println("load vars from file:"+varXml);
        Document dom = W3cUtils.readXml(varXml);
        if(null == dom) {return ; }

        iterElement(null, dom.getDocumentElement());
    }
    
    // collects leaf values, keyed by the dotted path of "name" attributes
    protected final void iterElement(String varNode, Element element) {
        
        String eleName = element.getAttribute("name");
        String curNode = null;
        // E.g. a parent path db with name url gives db.url; a blank parent gives just the
        // element's own name.
        if( StringsUtils.isNotBlank(varNode) && StringsUtils.isNotBlank(eleName)) { curNode = StringsUtils.u(varNode,'.',eleName); }
        else {curNode = eleName; }
        
        List<Element> varEles = W3cUtils.childElementList(element,"Var");
        if(varEles.isEmpty()) {
            String curVal = W3cUtils.safeGetText(element);
            if(StringsUtils.isNotBlank(curVal)) {
                varsMap.put(curNode, curVal);
            }
        } else {
            //  iterating sub-elements
            for ( Element subEle : varEles) {
                iterElement(curNode,subEle);
            }
        }
        
    }
    
    public static final String getVar(String varKey) {
        return getVar(varKey,null);
    }
    
    public static final String getVar(String varKey,String defaultValue) {
        String varVal = instance.varsMap.get(varKey);
        return varVal == null ? defaultValue : varVal;
    }
    
    public static final void setVar(String varKey,String varValue) {
        instance.varsMap.put(varKey, varValue);
    }

    public static final Set<String> varKeys() {
        return  instance.varsMap.keySet();
    }
}
