/*
 * Indexes fixed-size records in a memory-mapped file by a key that the subclass reads from each
 * record. The first getLastPos for a path scans the mapping once to build its key-to-offset map;
 * later calls look up a key and, if it is new, assign it the next free slot and advance the
 * buffer's last position by one record. That advance then asks LocalMapFactory to grow the mapping
 * when it nears its end, so the factory passed to the constructor must stay a LocalMapFactory.
 */
package net.fenvilin.wnos.io;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.wnos.ADataContext;

/**
 * Memory-mapped provider that indexes fixed-size records by their data key.
 */
public abstract class ALocalIndexedMapProvider extends ALocalProvider<MapBuffer> {
    
    
    /**
     * Record length in bytes; also the step between index entries and the block size given to the
     * factory.
     */
    protected final int dataSize;
    
    public ALocalIndexedMapProvider(ADataContext context, String fileExt, int dataSize) {
        super(
                context,
                LocalMapFactory.newWritable(
                        dataSize,
                        context.fsDbIncrementSize,
                        context.fsDbHeaderSize,
                        true),
                fileExt);
        this.dataSize = dataSize;
    }
    
    
    
    protected abstract String genDataKey(ByteBuffer tmpBuf);
    
    
    /** db buffer 索引 */
    protected final Map<String, Map<String, Integer>> indexsMap = new ConcurrentHashMap<>();
    private final Lock lockInitIdx = new ReentrantReadWriteLock().writeLock();
    
    /**
     * A record whose key is one of these ends the index scan; everything from it on is treated as
     * unused space.
     */
    protected final static Collection<String> TMP_KEYS = new HashSet<>(
            Arrays.asList("0-0-0", "0_0", "0-0"));
    
    protected void parserIndexs(MapBuffer mapBuffer, Map<String, Integer> idxsMap) {
        
        // Scans the mapping from index 0 in steps of dataSize, recording key to offset; the
        // caller's buffer position is put back in finally. With dataSize 64, records sit at 0, 64,
        // 128 and so on.
        int oldPos = 0;
        ByteBuffer mapBuf = mapBuffer.mapper;
        
        try {
            
            oldPos = mapBuf.position();
            mapBuf.position(0);
            
            
            int curPos = mapBuf.position();
            while (curPos < mapBuf.limit()) {
                
                // Set again on each step because genDataKey may move the buffer position while
                // reading the key.
                mapBuf.position(curPos);
                
                String tmpKey = genDataKey(mapBuf);
                if (TMP_KEYS.contains(tmpKey)) {
                    return;
                }
                idxsMap.put(tmpKey, curPos);
                
                // 走到这一步，说明可以继续了
                curPos += dataSize;
                
            }
            
        }
        finally {
            mapBuf.position(oldPos);
        }
        
        
    }
    
    
    protected int getLastPos(
            String path,
            MapBuffer mapBuffer,
            String msgKey,
            ADataContext context
    ) {
        
        // Unlocked fast path for a key already indexed for this path.
        Map<String, Integer> idxMap = indexsMap.get(path);
        if (idxMap != null) {
            Integer lastPos = idxMap.get(msgKey);
            if (lastPos != null) {
                return lastPos;
            }
        }
        
        
        lockInitIdx.lock();
        try {
            
            // Each path's index is built once, under the lock, the first time any key is asked
            // for.
            if (idxMap == null) {
                
                idxMap = indexsMap.get(path);
                if (idxMap == null) {
                    // synchronize push
                    idxMap = new ConcurrentHashMap<>();
                    indexsMap.put(path, idxMap);
                    parserIndexs(mapBuffer, idxMap);
                }
                
            }
            
            Integer lastPos = idxMap.get(msgKey);
            if (lastPos != null) {
                return lastPos;
            }
            
            // The mapping starts right after the header, so the slot offset is the file offset
            // minus the header size: with a 16-byte header and lastPosition 16, the first new key
            // gets 0 and lastPosition moves to 16 plus dataSize.
            lastPos = mapBuffer.lastPosition - context.fsDbHeaderSize;// no head
            idxMap.put(msgKey, lastPos);
            
            // Reserving the slot moves the end marker before the mapping is checked, so growth is
            // judged against the new end.
            mapBuffer.lastPosition += dataSize;
            ((LocalMapFactory) this.fsFactory).checkMapperAndIncrement(
                    mapBuffer,
                    mapBuffer.lastPosition);
            
            return lastPos;
            
        }
        finally {
            lockInitIdx.unlock();
        }
        
    }
    
    
    @Override
    public void release() {
        
        super.release();
        // The factory is released first, then the cached indexes are dropped so a later lookup
        // rebuilds them from the file.
        indexsMap.clear();
        
    }
    
    
}
