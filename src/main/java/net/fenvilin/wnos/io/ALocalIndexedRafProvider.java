/*
 * Indexes fixed-size records in a random-access file by a key that the subclass reads from the
 * first idxSize bytes of each record. The first getLastPos for a path scans the whole channel to
 * build a key-to-offset map, optionally skipping or first writing a zeroed header; later calls
 * look a key up and give a new key the current end of file as its offset.
 */
package net.fenvilin.wnos.io;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.wnos.ADataContext;

/**
 * Random-access-file provider that indexes fixed-size records by their data key.
 */
public abstract class ALocalIndexedRafProvider extends ALocalProvider<RandomAccessFile> {
    
    
    /**
     * Number of bytes read from the start of each record to build its key; it may be smaller than
     * dataSize.
     */
    protected final int idxSize;
    protected final int dataSize;
    /**
     * When true, records start after a header of context.fsDbHeaderSize bytes.
     */
    protected final boolean withHeader;
    
    public ALocalIndexedRafProvider(
            ADataContext context,
            String fileExt,
            int idxSize,
            int dataSize,
            boolean withHeader
    ) {
        super(context, LocalRafFactory.newWritable(), fileExt);
        this.idxSize = idxSize;
        this.dataSize = dataSize;
        this.withHeader = withHeader;
    }
    
    
    
    protected abstract String genDataKey(ByteBuffer tmpBuf);
    
    
    /** db buffer 索引 */
    private final Map<String, Map<String, Long>> indexsMap = new ConcurrentHashMap<>();
    private final Lock lockInitIdx = new ReentrantReadWriteLock().writeLock();
    
    protected void parserIndexs(FileChannel dbFc, Map<String, Long> idxsMap) {
        
        try {
            
            // include header
            if (this.withHeader) {
                if (dbFc.size() < this.context.fsDbHeaderSize) {
                    
                    // Positioning to the limit and flipping makes the whole zeroed buffer the
                    // region to write, so the file is padded with a zeroed header.
                    ByteBuffer buf = ByteBuffer.allocate(this.context.fsDbHeaderSize);
                    buf.position(buf.limit());
                    buf.flip();
                    dbFc.write(buf);
                    
                }
                dbFc.position(this.context.fsDbHeaderSize);
            }
            else {
                dbFc.position(0);
            }
            
            // One buffer of idxSize bytes is reused; each step reads that many bytes at the
            // record's start. With a 128-byte header, dataSize 256 and a 640-byte file, keys are
            // read at 128 and 384.
            ByteBuffer tmpBuf = ByteBuffer.allocate(this.idxSize);
            long curPos = dbFc.position();
            long maxPos = dbFc.size();
            
            while (curPos < maxPos) {
                
                dbFc.position(curPos);
                
                tmpBuf.position(0);
                dbFc.read(tmpBuf);
                
                tmpBuf.position(0);
                String tmpKey = genDataKey(tmpBuf);
                // A later record with the same key overwrites the offset of an earlier one.
                idxsMap.put(tmpKey, curPos);
                tmpBuf.clear();
                
                curPos += this.dataSize;
                
            }
            
        }
        catch (IOException e) {
            // An IOException ends the scan early, leaving only the entries read so far.
            return;
        }
        
        
    }
    
    
    protected long getLastPos(
            String path,
            FileChannel dbFc,
            String msgKey,
            ADataContext context
    ) {
        
        // Indexes are stored under the decimal text of the path's hash code rather than the path
        // itself.
        String idxsKey = String.valueOf(path.hashCode());
        
        Map<String, Long> idxMap = indexsMap.get(idxsKey);
        if (idxMap != null) {
            Long lastPos = idxMap.get(msgKey);
            if (lastPos != null) {
                return lastPos;
            }
        }
        
        
        lockInitIdx.lock();
        try {
            
            if (idxMap == null) {
                
                idxMap = indexsMap.get(idxsKey);
                if (idxMap == null) {
                    // synchronize push
                    idxMap = new ConcurrentHashMap<>();
                    indexsMap.put(idxsKey, idxMap);
                    parserIndexs(dbFc, idxMap);
                }
                
            }
            
            Long lastPos = idxMap.get(msgKey);
            if (lastPos != null) {
                return lastPos;
            }
            
            
            // A new key gets the file's current size as its offset, or 0 if the size cannot be
            // read; nothing is written here.
            lastPos = 0l;
            try {
                lastPos = dbFc.size();
            }
            catch (IOException e) {
                // pass
            }
            
            idxMap.put(msgKey, lastPos);
            return lastPos;
            
        }
        finally {
            lockInitIdx.unlock();
        }
        
    }
    
    
    @Override
    public void release() {
        
        super.release();
        // The factory closes its files first, then the indexes are dropped so a later lookup
        // rescans.
        this.indexsMap.clear();
        
    }
    
    
}
