/*
 * Static helpers that turn file paths, FTP configurations or XML Resource elements into resource
 * collections without duplicates. Path and XML inputs end up in createLocalResources(String...),
 * and FTP inputs in createFtpResources(FtpConfig...). Both add each candidate through
 * addDistinctFile, which compares resources with equals. Directories, and FTP configurations
 * without a file name, are expanded to the files they contain; an FTP listing error is printed,
 * and that source adds nothing further.
 */
package net.fenvilin.commons.resource;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fenvilin.commons.ftp.FtpConfig;
import net.fenvilin.commons.ftp.FtpSession;
import net.fenvilin.commons.io.IOUtils;
import net.fenvilin.commons.xml.W3cUtils;

import org.w3c.dom.Element;

/**
 * 资源工具类
 */
public abstract class ResourceUtils implements Serializable {

    private static final long serialVersionUID = -4187852859783631658L;
    
    /**
     * 创建本地资源集合
     * @param sources 文件或目录路径
     * @return 本地资源集合
     */
    public static final Collection<LocalFileResource> createLocalResources(String... sources) {
        // The capacity is only a hint, since one directory source can add many files.
        Collection<LocalFileResource> result = new ArrayList<LocalFileResource>(sources.length);
        
        for (String filePath : sources) {
            File file = new File(filePath);
            // Anything that is not a regular file, including a path that does not exist, is handed
            // to IOUtils.listFiles to expand.
            if (!file.isFile()) {
                List<File> subFiles = IOUtils.listFiles(filePath);
                for (File subFile : subFiles)
                    addDistinctFile(result, subFile);
            } else
                addDistinctFile(result, file);
        }
        
        return result;
    }
    
    /**
     * 添加不重复的文件资源
     * @param rsColl 文件资源集合
     * @param file   本地文件
     */
    private static final void addDistinctFile(Collection<LocalFileResource> rsColl, File file) {
        LocalFileResource rsFile = new LocalFileResource(file);
        // contains is a linear scan, so adding n resources costs on the order of n² equality
        // checks, and a resource is built even when it is then dropped.
        if (!rsColl.contains(rsFile))
            rsColl.add(rsFile);
    }
    
    /**
     * 创建FTP资源集合
     * @param sources FTP配置
     * @return FTP资源集合
     */
    public static final Collection<FtpFileResource> createFtpResources(FtpConfig... sources) {
        Collection<FtpFileResource> result = new ArrayList<FtpFileResource>(sources.length);
        
        for (FtpConfig fileCfg : sources) {
            // A configuration with a file name stands for that one file; without a name, it stands
            // for a directory whose files are listed.
            if (fileCfg.name != null)
                addDistinctFile(result, fileCfg);
            else {
                FtpSession ftpSession = new FtpSession(fileCfg);
                try {
                    Collection<FtpConfig> subFiles = ftpSession.listFiles();
                    for (FtpConfig subFile : subFiles)
                        addDistinctFile(result, subFile);
                } catch (Exception e) {
                    // Files added from this source before the error stay in the result.
                    e.printStackTrace();
                } finally {
                    ftpSession.release();
                }
            }
        }
        
        return result;
    }
    
    /**
     * 添加不重复的FTP文件资源
     * @param rsColl FTP文件资源集合
     * @param ftpCfg FTP文件配置
     */
    private static final void addDistinctFile(Collection<FtpFileResource> rsColl, FtpConfig ftpCfg) {
        FtpFileResource ftpFile = new FtpFileResource(ftpCfg);
        if (!rsColl.contains(ftpFile))
            rsColl.add(ftpFile);
    }

    /**
     * 准备本地资源(逐一查找指定元素是否具有名为"Resource"的第一级子元素，如果存在，则将其属性"path"作为文件路径，生成{@link LocalFileResource}集合)
     * @param resourceEle 指定元素
     * @return 本地资源集合
     */
    public static final Collection<? extends AStreamResource> createLocalResources(Element resourceEle) {
        List<Element> resEles = W3cUtils.childElementList(resourceEle, "Resource");
        // The set drops repeated path strings. Its iteration order is not defined, so the result
        // does not follow the XML order.
        Set<String> paths = new HashSet<String>(resEles.size());
        for (Element resEle : resEles)
            paths.add(resEle.getAttribute("path"));
        
        return createLocalResources(paths.toArray(new String[paths.size()]));
    }
    
    /**
     * 准备FTP资源(逐一查找指定元素是否具有名为"Resource"的第一级子元素，如果存在，则将其属性作为FTP配置，生成{@link FtpFileResource}集合)
     * @param resourceEle 指定元素
     * @return FTP资源集合
     */
    public static final Collection<? extends AStreamResource> createFtpResources(Element resourceEle) {
        List<Element> resEles = W3cUtils.childElementList(resourceEle, "Resource");
        // Duplicates are dropped only as far as FtpConfig's equals and hashCode treat them as
        // equal, and the order again follows the HashSet.
        Set<FtpConfig> cfgs = new HashSet<FtpConfig>(resEles.size());
        for (Element resEle : resEles)
            cfgs.add(new FtpConfig(resEle));
        
        return createFtpResources(cfgs.toArray(new FtpConfig[cfgs.size()]));
    }
}
