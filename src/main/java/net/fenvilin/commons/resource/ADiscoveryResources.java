/*
 * Base for discovery sources that list stream resources and keep a shared set of names that have
 * been handed out but not yet finished. Callers get resources from list(), process them, then call
 * addHistories to record them in the history manager and drop their names from the set, or
 * clearSwapSources to drop names without recording anything. Both methods hold lockSwap while they
 * change the set. lockSwap is the write lock of a new read-write lock, so it acts as one
 * exclusive, reentrant lock per instance.
 */
package net.fenvilin.commons.resource;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.commons.IReleaseable;
import net.fenvilin.commons.history.IHistoryManager;

/**
 * 发现资源抽象类
 * @param <R> 资源
 */
public abstract class ADiscoveryResources<R extends IStreamResource> implements IReleaseable, Serializable {
    
    /** 历史记录管理器 */
    protected final IHistoryManager historyMgr;
    
    /** 当前运行时刻已列举的文件(主要避免同时多个线程读取同一个源进行备份、删除的操作) */
    protected final Collection<String> swapSources = new HashSet<String>(32);
    
    /**
     * 构造函数
     * @param historyMgr    历史记录管理器
     */
    public ADiscoveryResources(IHistoryManager historyMgr) {
        this.historyMgr = historyMgr;
    }
    
    /**
     * 列举资源
     * @return 资源集合
     */
    public abstract Collection<R> list();
    
    /** 加锁(写锁),保证在指定的时间内，同顺序、同一时刻只能有最多一个请求获取资源 */
    protected final Lock lockSwap = (new ReentrantReadWriteLock()).writeLock();
    
    /**
     * 添加资源对应的历史
     * @param resources 资源集合
     */
    public void addHistories(Collection<R> resources) {
        // Without a history manager nothing is recorded and the name set is left untouched.
        if (historyMgr == null) {
            return ;
        }
        
        lockSwap.lock();
        try {
            String name;
            
            for (R resource : resources) {
                // 移除已处理的资源名称
                name = resource.getName();
                // Removing the name and writing the history both happen under the lock, so other
                // callers of these methods see the set and the history change together.
                swapSources.remove(name);
                // 添加历史记录
                historyMgr.addHistory(name);
            }
        } finally {
            lockSwap.unlock();
        }
    }
    
    /**
     * 清除已列举的资源名称(未指定资源时全部清除)
     * @param resources 已处理的资源
     */
    public void clearSwapSources(Collection<R> resources) {
        lockSwap.lock();
        try {
            // A null argument empties the whole set, while an empty collection removes nothing.
            if (resources != null)
                for (R resource : resources) {
                    // 移除已处理的资源名称
                    swapSources.remove(resource.getName());
                }
            else
                swapSources.clear();
        } finally {
            lockSwap.unlock();
        }
    }
    
    /**
     * 确定指定的资源名称是否跳过
     * @param resourceName  资源名称
     * @return 是否跳过
     */
    public boolean skip(String resourceName) {
        // The base class never skips a name; subclasses may override this to filter names during
        // listing.
        return false;
    }
    
    @Override
    public void release() throws Exception {
        if (historyMgr != null)
            historyMgr.release();
    }

}
