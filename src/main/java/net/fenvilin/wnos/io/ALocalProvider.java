/*
 * Base for providers of local data files, one file per date granule, with a factory that opens and
 * caches the file objects. It builds file paths from a context path and a date cut down to the
 * configured granule, hands out one lock per path hash, and offers two checks for the header of
 * context.fsDbHeaderSize bytes at the start of each file.
 */
package net.fenvilin.wnos.io;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.commons.DateGranular;
import net.fenvilin.commons.DateUtils;
import net.fenvilin.commons.IReleaseable;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.wnos.ADataContext;

/**
 * Base for providers of local data files, one file per date granule.
 */
public abstract class ALocalProvider<T> implements IReleaseable {
    
    
    /**
     * Shared settings: the header size, date granule and date format come from here.
     */
    protected final ADataContext context;
    protected final ALocalFsFactory<T> fsFactory;
    protected final DateGranular dateGranular;
    protected final String fileExt;
    
    public ALocalProvider(
            ADataContext context,
            ALocalFsFactory<T> fsFactory,
            String fileExt
    ) {
        this.context = context;
        this.fsFactory = fsFactory;
        this.fileExt = fileExt;
        // Built from the context's granule setting and used only by buildPath.
        this.dateGranular = new DateGranular(context.dateGranular);
    }
    
    protected String buildPath(String contextPath, Date dateTime) {
        // The date is first cut down to its granule and formatted, so all times within one granule
        // share one file.
        return buildPath(
                contextPath,
                DateUtils.formatDate(dateGranular.getGranular(dateTime), context.dateFormat));
    }
    
    protected String buildPath(String contextPath, String dt) {
        // Path parts are the context path, a '/', the formatted date and the file extension,
        // passed in that order to StringsUtils.u.
        return StringsUtils.u(contextPath, '/', dt, this.fileExt);
    }
    
    
    @Override
    public void release() {
        
        if (this.fsFactory != null) {
            // Releasing closes and forgets every file the factory has opened.
            fsFactory.release();
        }
        
    }
    
    
    
    /**
     * Locks by the path's hash code, so two paths with the same hash share one lock.
     */
    private final Map<Integer, Lock> lockMaps = new ConcurrentHashMap<>();
    private final Lock lockMapInit = new ReentrantReadWriteLock().writeLock();
    
    protected final Lock getLock(String path) {
        
        // Unlocked fast path; a miss takes lockMapInit and checks again so each hash gets exactly
        // one lock.
        int hcode = path.hashCode();
        Lock lock = lockMaps.get(hcode);
        if (lock != null) {
            return lock;
        }
        
        lockMapInit.lock();
        try {
            
            lock = lockMaps.get(hcode);
            if (lock != null) {
                return lock;
            }
            
            lock = new ReentrantReadWriteLock().writeLock();
            lockMaps.put(hcode, lock);
            return lock;
            
        }
        finally {
            lockMapInit.unlock();
        }
        
        
    }
    
    
    
    // skips the header when the file already has one
    protected void checkHeaderR(FileChannel dbFc) throws Exception {
        
        // A file shorter than the header keeps its current channel position; otherwise the
        // position is set just past the header.
        if (dbFc.size() < context.fsDbHeaderSize) {
            return;
        }
        
        dbFc.position(context.fsDbHeaderSize);
        
    }
    
    
    
    // writes an empty header when the file is shorter than the header
    protected void checkHeaderRW(FileChannel dbFc) throws Exception {
        
        // Only when the file is shorter than the header, a zeroed block of header size is written
        // at the channel's current position.
        if (dbFc.size() < context.fsDbHeaderSize) {
            
            ByteBuffer buf = ByteBuffer.allocate(context.fsDbHeaderSize);
            buf.position(buf.limit());
            buf.flip();
            
            dbFc.write(buf);
            
        }
        
    }
    
    
    
}
