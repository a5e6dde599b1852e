package net.fenvilin.wnos.io;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Mutable state of one mapped file; lastPosition is the file offset of the next record.
 */
public class MapBuffer {
    
    
    public RandomAccessFile raf;
    public FileChannel fileChannel;
    public ByteBuffer mapper;
    public ByteBuffer header;
    public int lastPosition;
    
    
}
