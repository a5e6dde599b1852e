/*
 * Finds local files under the configured paths that are neither in history nor already handed out.
 * Paths come from PathConfig XML elements or from varargs, and list() joins the per-path results
 * in path order. Each returned file name is added to the inherited swapSources set, so a later
 * list() call skips that file until addHistories or clearSwapSources removes the name.
 */
package net.fenvilin.commons.resource;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.fenvilin.commons.history.IHistoryManager;
import net.fenvilin.commons.io.IOUtils;
import net.fenvilin.commons.xml.W3cUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 发现本地资源
 */
public class DiscoveryLocalResources extends ADiscoveryResources<LocalFileResource> {
    
    /**
     * 配置的路径集合
     */
    private final Collection<String> paths;
    
    /**
     * 构造函数
     * @param historyMgr 历史记录管理器
     * @param configXml  路径配置xml字符串
     */
    public DiscoveryLocalResources(IHistoryManager historyMgr, String configXml) {
        super(historyMgr);
        
        // XML to PathConfig
        Document dom = W3cUtils.readXml(configXml);
        // Only PathConfig children of the root element are read; an empty list fails construction.
        List<Element> cfgEles = W3cUtils.childElementList(dom.getDocumentElement(), "PathConfig");
        if (cfgEles.isEmpty())
            throw new IllegalArgumentException("未定义PathConfig.");
        
        this.paths = new ArrayList<String>(cfgEles.size());
        for (Element cfgEle : cfgEles)
            this.paths.add(cfgEle.getAttribute("path"));
    }
    
    /**
     * 构造函数
     * @param historyMgr 历史记录管理器
     * @param paths      路径(集合)
     */
    public DiscoveryLocalResources(IHistoryManager historyMgr, String... paths) {
        super(historyMgr);
        this.paths = new ArrayList<String>(Arrays.asList(paths));
    }
    
    @Override
    public Collection<LocalFileResource> list() {
        Collection<LocalFileResource> result = new ArrayList<LocalFileResource>(32);
        for (String path : paths)
            result.addAll(listByPath(path));
        return result;
    }
    
    /**
     * 列举指定目录下的文件
     * @param path 路径
     * @return 资源列举
     */
    private Collection<LocalFileResource> listByPath(String path) {
        // 路径必须在集合中
        if (!paths.contains(path))
            throw new IllegalArgumentException("the giving path is out of keys of paths collection");
        
        Collection<LocalFileResource> result = new ArrayList<LocalFileResource>(32);
        
        List<File> subFiles = IOUtils.listFiles(path);
        // Full-name mode keys the history by absolute path; otherwise it uses the bare file name.
        boolean isFullName = historyMgr == null ? false : historyMgr.isFullName();
        for (File subFile : subFiles) {
            // The swap set key is the file name, as addHistories and clearSwapSources remove it.
            String name = subFile.getName();
            
            // 存在于历史或本次已收集过或跳过的，将不会被收集
            if ((historyMgr != null && historyMgr.hasHistory(isFullName ? subFile.getAbsolutePath() : subFile.getName()))
                    || swapSources.contains(name) || skip(subFile.getName()))
                continue;
            
            swapSources.add(name);
            result.add(new LocalFileResource(subFile));
        }
        
        return result;
    }

}
