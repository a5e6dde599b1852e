/*
 * Caches one RandomAccessFile per path, opened in the factory's mode; "rw" opens create the parent
 * directories first.
 */
package net.fenvilin.wnos.io;

import java.io.File;
import java.io.RandomAccessFile;

import net.fenvilin.commons.io.IOUtils;

public final class LocalRafFactory extends ALocalFsFactory<RandomAccessFile> {
    
    
    /**
     * Instances come from newWritable and newReadable, or from LocalMapFactory within this
     * package.
     */
    LocalRafFactory(String accessable) {
        super(accessable);
    }
    
    
    public final static LocalRafFactory newWritable() {
        return new LocalRafFactory("rw");
    }
    
    public final static LocalRafFactory newReadable() {
        return new LocalRafFactory("r");
    }
    
    
    @Override
    protected RandomAccessFile createInstance(File file) {
        
        try {
            
            // create the file directory if not exists
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            
            // The mode string is passed straight to RandomAccessFile, so "r" fails on a missing
            // file and "rw" creates it.
            return new RandomAccessFile(file, this.accessable);
            
        }
        catch (Exception e) {
            // Failures are printed to standard error and give null, so nothing is cached for that
            // path.
            System.err.println(e);
        }
        
        return null;
        
    }
    
    
    @Override
    protected void destoryInstance(String instanceKey, RandomAccessFile instance) {
        IOUtils.closeIO(instance);
    }
    
    
    
    
}
