/*
 * Caches one instance per file path, built on first request by the subclass's createInstance and
 * torn down by destoryInstance on release. Lookups first read the concurrent map without locking;
 * only a miss takes the single write lock, checks again and creates, so concurrent callers asking
 * for one path share one instance. The access mode string is kept for subclasses, and "rw" also
 * makes the parent directories before creation.
 */
package net.fenvilin.wnos.io;

import java.io.File;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.commons.IReleaseable;

/**
 * Caches one instance per file path.
 */
public abstract class ALocalFsFactory<T> implements IReleaseable {
    
    /**
     * Access mode passed to subclasses; "rw" also makes get create missing parent directories.
     */
    protected final String accessable;
    
    public ALocalFsFactory(String accessable) {
        this.accessable = accessable;
    }
    
    public Collection<String> paths() {
        // Returns the map's key set directly, so it reflects later additions and the clear done by
        // release.
        return instanceMap.keySet();
    }
    
    
    /** instance buffer */
    private final Map<String, T> instanceMap = new ConcurrentHashMap<>(8);
    private final Lock lockGet = new ReentrantReadWriteLock().writeLock();
    
    
    public T get(String filePath) {
        
        // Unlocked fast path for paths already cached.
        T instance = instanceMap.get(filePath);
        if (instance != null) {
            return instance;
        }
        
        lockGet.lock();
        try {
            
            // Checked again under the lock, since another thread may have created the instance
            // while this one waited.
            instance = instanceMap.get(filePath);
            if (instance != null) {
                return instance;
            }
            
            File file = new File(filePath);
            if ("rw".equals(this.accessable)) {
                if (!file.getParentFile().exists()) {
                    try {
                        file.getParentFile().mkdirs();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            
            // A null result is returned but not cached, so the next get for that path tries again.
            instance = createInstance(file);
            if (instance != null) {
                instanceMap.put(filePath, instance);
            }
            
            return instance;
            
        }
        finally {
            lockGet.unlock();
        }
        
        
    }
    
    protected abstract T createInstance(File file);
    
    @Override
    public void release() {
        
        if (instanceMap == null) {
            return;
        }
        
        lockGet.lock();
        try {
            
            // Each cached instance is handed to destoryInstance under the lock; the clear in
            // finally empties the cache even if one of them throws.
            for (String rafKey : instanceMap.keySet()) {
                this.destoryInstance(rafKey, instanceMap.get(rafKey));
            }
        }
        finally {
            instanceMap.clear();
            lockGet.unlock();
        }
        
        
    }
    
    protected abstract void destoryInstance(String instanceKey, T instance);
    
    
}
