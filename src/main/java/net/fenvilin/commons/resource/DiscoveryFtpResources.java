/*
 * Finds FTP files that are not yet in history across one or more FTP configurations, which are
 * read from FtpConfig XML elements or passed in directly. list() walks the configurations in
 * order. For each one it opens a single FtpSession, scans every subdirectory returned by
 * listDirectory and then the top-level files, and wraps each file it keeps as an FtpFileResource.
 * The inherited lock is held for the whole scan of a configuration, so concurrent list() calls on
 * one instance scan one at a time. An IOException ends that configuration's scan but keeps the
 * files already gathered.
 */
package net.fenvilin.commons.resource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import net.fenvilin.commons.LangUtils;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.ftp.FtpConfig;
import net.fenvilin.commons.ftp.FtpSession;
import net.fenvilin.commons.history.IHistoryManager;
import net.fenvilin.commons.xml.W3cUtils;

import org.apache.commons.net.ftp.FTP;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 发现FTP资源
 */
public class DiscoveryFtpResources extends ADiscoveryResources<FtpFileResource> {
    
    /** FTP配置 */
    private final Collection<FtpConfig> configs;
    
    /**
     * 构造函数
     * @param historyMgr 历史记录管理器
     * @param configXml  FTP配置xml字符串
     */
    public DiscoveryFtpResources(IHistoryManager historyMgr, String configXml) {
        super(historyMgr);
        
        // XML to FtpConfig
        Document dom = W3cUtils.readXml(configXml);
        // Only direct children of the root element named FtpConfig are read; if there are none,
        // construction fails.
        List<Element> cfgEles = W3cUtils.childElementList(dom.getDocumentElement(), "FtpConfig");
        if (cfgEles.isEmpty())
            throw new IllegalArgumentException("未定义FtpConfig.");
        
        this.configs = new ArrayList<FtpConfig>(cfgEles.size());
        for (Element cfgEle : cfgEles) {
            // FTP.DEFAULT_PORT (21) is passed to LangUtils.toInt as the fallback value for the
            // port attribute.
            FtpConfig cfg = new FtpConfig(cfgEle.getAttribute("host"),   LangUtils.toInt(cfgEle.getAttribute("port"), FTP.DEFAULT_PORT),
                                          cfgEle.getAttribute("user"),   cfgEle.getAttribute("pass"),
                                          cfgEle.getAttribute("dir"));
            this.configs.add(cfg);
        }
    }
    
    /**
     * 构造函数
     * @param historyMgr 历史记录管理器
     * @param configs    FTP配置(集合)
     */
    public DiscoveryFtpResources(IHistoryManager historyMgr, FtpConfig... configs) {
        super(historyMgr);
        // The varargs array is copied into a new list, so later changes to the array do not reach
        // configs.
        this.configs = new ArrayList<FtpConfig>(Arrays.asList(configs));
    }
    
    @Override
    public Collection<FtpFileResource> list() {
        Collection<FtpFileResource> result = new ArrayList<FtpFileResource>(32);
        for (FtpConfig config : configs)
            result.addAll(listByConfig(config));
        return result;
    }
    
    /**
     * 列举FTP资源(根据指定的FTP配置)
     * @param config FTP配置
     * @return FTP资源集合
     */
    private Collection<FtpFileResource> listByConfig(FtpConfig config) {
        // 配置必须在集合中
        if (!configs.contains(config))
            throw new IllegalArgumentException("the giving ftpConfig is out of keys of configs collection");
        
        // 加锁(写锁),保证在指定的时间内，同顺序、同一时刻只能有最多一个请求获取文件资源
        lockSwap.lock();
        // Only configurations held by this instance are accepted, and list() always passes one of
        // them.
        try {
            Collection<FtpFileResource> result = new ArrayList<FtpFileResource>(32);
            
            FtpSession ftp = new FtpSession(config);
            // Without a history manager full-name mode is off, although hasHistory is not
            // consulted in that case anyway.
            boolean isFullName = historyMgr == null ? false : historyMgr.isFullName();
            try {
                // 当前目录下以"ftpListStart."为前缀的文件，其扩展名作为起始标识
                File[] tmpArr = new File(".").listFiles();
                String ftpListStartFlag = null;
                String fileName;
                for (File tmpItm : tmpArr) {
                    fileName = tmpItm.getName();
                    if (fileName.startsWith("ftpListStart.")) {
                        ftpListStartFlag = fileName.substring(fileName.lastIndexOf('.') + 1);
                    }
                }
                
                Collection<String> subPaths = ftp.listDirectory();
                for (String subPath : subPaths) {
                    // 比本标识小则忽略
                    if (ftpListStartFlag != null && subPath.compareTo(ftpListStartFlag) < 0)
                        continue;
                    
                    Collection<FtpConfig> subFiles = ftp.listFiles(subPath);
                    for (FtpConfig subFile : subFiles) {
                        String name = subFile.name;
                        
                        // 存在于历史或跳过的，将不会被收集
                        if ((historyMgr != null && historyMgr.hasHistory(isFullName ? StringsUtils.u(subFile.path, "/", name) : name))
                                || skip(name))
                            continue;
                        
                        result.add(new FtpFileResource(subFile));
                    }
                }
                
                // Files directly in the configured directory are gathered after the subdirectory
                // pass, using the same history and skip filters.
                Collection<FtpConfig> subFiles = ftp.listFiles();
                for (FtpConfig subFile : subFiles) {
                    String name = subFile.name;
                    
                    // 存在于历史或跳过的，将不会被收集
                    if ((historyMgr != null && historyMgr.hasHistory(isFullName ? StringsUtils.u(subFile.path, "/", name) : name))
                            || skip(name))
                        continue;
                    
                    result.add(new FtpFileResource(subFile));
                }
            } catch (IOException e) {
                // The error is only printed, and the partial result is still returned.
                e.printStackTrace();
            } finally {
                // The session is released whether or not listing succeeded, and before the lock is
                // given up.
                ftp.release();
            }
            
            return result;
        } finally {
            lockSwap.unlock();
        }
    }

}
