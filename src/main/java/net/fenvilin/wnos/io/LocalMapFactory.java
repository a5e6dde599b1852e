/*
 * Opens each data file as a RandomAccessFile and maps it into memory, keeping the next write
 * offset as an int in the file's first four bytes. createInstance writes or reads that header and
 * maps the existing data; get then calls checkMapperAndIncrement, which, once the given position
 * comes within one block of the mapping's end, saves the header and remaps a region longer by
 * fsDbIncrementSize. destoryInstance saves the header again before closing, and release frees the
 * mappings before the underlying files.
 */
package net.fenvilin.wnos.io;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.commons.io.IOUtils;

/**
 * Memory-mapped file buffers, with the last written position kept in the file header.
 */
public class LocalMapFactory extends ALocalFsFactory<MapBuffer> {
    
    /**
     * Room that must remain past a position before the mapping is grown.
     */
    protected final int dbBlockSize;
    /**
     * Bytes added to the mapped length on each growth.
     */
    protected final int fsDbIncrementSize;
    /**
     * Bytes kept before the data; the first four hold the next write offset.
     */
    protected final int fsDbHeadSize;
    protected final LocalRafFactory rafFactory;
    protected final boolean mappingAll; // 整个文档映射
    protected final FileChannel.MapMode mapMode;
    
    public LocalMapFactory(
            String accessable,
            int dbBlockSize,
            int fsDbIncrementSize,
            int fsDbHeadSize,
            boolean mappingAll
    ) {
        super(accessable);
        this.dbBlockSize = dbBlockSize;
        this.fsDbIncrementSize = fsDbIncrementSize;
        this.fsDbHeadSize = fsDbHeadSize;
        this.rafFactory = new LocalRafFactory(accessable);
        this.mappingAll = mappingAll;
        // "r" maps read-only; any other mode maps read-write.
        this.mapMode = "r".equals(accessable) ? FileChannel.MapMode.READ_ONLY
                : FileChannel.MapMode.READ_WRITE;
        
    }
    
    public final static LocalMapFactory newWritable(
            int dbBlockSize,
            int fsDbIncrementSize,
            int fsDbHeadSize,
            boolean mappingAll
    ) {
        return new LocalMapFactory(
                "rw",
                dbBlockSize,
                fsDbIncrementSize,
                fsDbHeadSize,
                mappingAll);
    }
    
    final static LocalMapFactory newReadable(
            int dbBlockSize,
            int fsDbIncrementSize,
            int fsDbHeadSize,
            boolean mappingAll
    ) {
        return new LocalMapFactory(
                "r",
                dbBlockSize,
                fsDbIncrementSize,
                fsDbHeadSize,
                mappingAll);
    }
    
    
    /**
     * Serialises remapping across all files of this factory.
     */
    private final Lock lockFullChk = new ReentrantReadWriteLock().writeLock();
    
    @SuppressWarnings("resource")
    public final void checkMapperAndIncrement(MapBuffer mapBuffer, int basePosition) {
        
        // 1.
        if (basePosition + this.dbBlockSize >= mapBuffer.mapper.limit()) {
            
            // 2.
            lockFullChk.lock();
            try {
                
                // Checked again under the lock because another thread may already have grown the
                // mapping. With dbBlockSize 64 and a mapper limit of 1024, base position 960
                // triggers growth since 960 + 64 >= 1024.
                if (basePosition + this.dbBlockSize >= mapBuffer.mapper.limit()) {
                    
                    int lastPos = mapBuffer.lastPosition;
                    
                    // 3. refresh header data
                    mapBuffer.header.position(0);// 0 is offset of headData
                    // The end offset is saved at file offset 0 before the old mapping is dropped,
                    // so the file records where data ends.
                    mapBuffer.header.putInt(lastPos);
                    mapBuffer.header.position(mapBuffer.header.limit());
                    mapBuffer.header.flip();
                    mapBuffer.fileChannel.write(mapBuffer.header, 0);
                    
                    // 4. refresh mapper, 用新的映射替换掉就的映射
                    FileChannel fc = mapBuffer.fileChannel;
                    if (this.mappingAll) {
                        IOUtils.closeBuffer(mapBuffer.mapper);
                        // A read-write mapping longer than the file extends it: with a 16-byte
                        // header, a 1040-byte file and increment 1024, the region is 2048 bytes
                        // from offset 16 and the file grows to 2064.
                        mapBuffer.mapper = fc.map(
                                mapMode,
                                this.fsDbHeadSize,
                                fc.size() - this.fsDbHeadSize + this.fsDbIncrementSize);
                        // The new mapping starts after the header, so its position is the end
                        // offset minus the header size.
                        mapBuffer.mapper.position(lastPos - this.fsDbHeadSize);
                    }
                    else {
                        IOUtils.closeBuffer(mapBuffer.mapper);
                        // Here the mapping starts at the end offset itself, so its index 0 is the
                        // next free byte of the file.
                        mapBuffer.mapper = fc.map(
                                mapMode,
                                lastPos,
                                fc.size() - lastPos + this.fsDbIncrementSize);
                    }
                    
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                lockFullChk.unlock();
            }
            
        }
    }
    
    
    @Override
    public MapBuffer get(String filePath) {
        
        MapBuffer mapBuffer = super.get(filePath);
        // Every get checks for growth at the mapping's current position; a file that could not be
        // opened or mapped gives null.
        if (mapBuffer != null) {
            this.checkMapperAndIncrement(mapBuffer, mapBuffer.mapper.position());
        }
        
        return mapBuffer;
        
    }
    
    
    @SuppressWarnings("resource")
    @Override
    protected MapBuffer createInstance(File file) {
        
        // The buffer's file, channel, header and mapping are all filled in below before it is
        // returned.
        MapBuffer mapBuf = new MapBuffer();
        try {
            
            // The file comes from this factory's own RandomAccessFile cache, opened in the same
            // mode.
            mapBuf.raf = rafFactory.get(file.getAbsolutePath());
            FileChannel fc = mapBuf.raf.getChannel();
            mapBuf.fileChannel = fc;
            
            int lastPos;
            ByteBuffer buf = ByteBuffer.allocate(fsDbHeadSize);// prewrite head
            
            if (fc.size() == 0) {
                // A new file is given a header holding the header size itself, so data starts
                // right after it.
                lastPos = fsDbHeadSize;
                buf.putInt(lastPos);
                buf.position(buf.limit());
                buf.flip();
                fc.write(buf, 0); // 0 is offset of headData
            }
            else {
                fc.read(buf, 0); // 0 is offset of headData
                buf.position(0);
                // Otherwise the next write offset is the first int of the stored header.
                lastPos = buf.getInt();
            }
            mapBuf.lastPosition = lastPos;
            // The header buffer is kept so later header saves can reuse it.
            mapBuf.header = buf;
            
            if (this.mappingAll) {
                IOUtils.closeBuffer(mapBuf.mapper);
                // Only existing data is mapped: a new file with a 16-byte header gets a
                // zero-length mapping, which the growth check in get then extends by
                // fsDbIncrementSize.
                mapBuf.mapper = fc
                        .map(mapMode, this.fsDbHeadSize, fc.size() - this.fsDbHeadSize);
                mapBuf.mapper.position(lastPos - this.fsDbHeadSize);
            }
            else {
                try {
                    IOUtils.closeBuffer(mapBuf.mapper);
                    mapBuf.mapper = fc.map(mapMode, lastPos, fc.size() - lastPos);
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
            
        }
        catch (Exception e) {
            // Null, like the other factories, so the half-built buffer is not cached.
            e.printStackTrace();
            return null;
        }
        
        return mapBuf;
        
    }
    
    
    
    
    @Override
    public void release() {
        
        super.release();
        // The mappings are saved and freed by super.release before the RandomAccessFile cache is
        // released.
        this.rafFactory.release();
        
    }
    
    
    @Override
    protected void destoryInstance(String instanceKey, MapBuffer instance) {
        
        try {
            
            // refresh header data
            instance.header.position(0); // 0 is offset of headData
            // The last offset is saved so that reopening the file resumes from it.
            instance.header.putInt(instance.lastPosition);
            instance.header.position(instance.header.limit());
            instance.header.flip();
            instance.fileChannel.write(instance.header, 0);
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Mapping and file are closed even when the header write fails.
            IOUtils.closeBuffer(instance.mapper);
            IOUtils.closeIO(instance.raf);
            IOUtils.closeIO(instance.fileChannel);
        }
        
        
    }
    

}
