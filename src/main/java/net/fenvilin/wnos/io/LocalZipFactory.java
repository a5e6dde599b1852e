/*
 * Caches one gzip stream per path: "r" opens a GZIPInputStream and "rw" a DataOutputStream over a
 * GZIPOutputStream. The type parameter must match the mode, which the two static constructors
 * guarantee; any other mode or any open failure yields null, so nothing is cached.
 */
package net.fenvilin.wnos.io;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.fenvilin.commons.io.IOUtils;

/**
 * Gzip streams: readers for "r", writers for "rw".
 */
public final class LocalZipFactory<T extends Closeable> extends ALocalFsFactory<T> {
    
    
    LocalZipFactory(String accessable) {
        super(accessable);
    }
    
    
    public final static LocalZipFactory<GZIPInputStream> newReadable() {
        return new LocalZipFactory<GZIPInputStream>("r");
    }
    
    public final static LocalZipFactory<DataOutputStream> newWritable() {
        return new LocalZipFactory<DataOutputStream>("rw");
    }
    
    
    
    /**
     * The casts are unchecked, so a factory built directly with a type that does not fit its mode
     * fails only where the instance is used.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected T createInstance(File file) {
        
        try {
            
            if ("r".equals(this.accessable)) {
                FileInputStream in = new FileInputStream(file);
                try {
                    return (T) new GZIPInputStream(in);
                }
                catch (Exception e) {
                    // An empty or non-gzip file: the opened file is closed before the failure goes on.
                    IOUtils.closeIO(in);
                    throw e;
                }
            }
            else if ("rw".equals(this.accessable)) {
                // FileOutputStream truncates an existing file, so each writer starts the gzip file
                // afresh.
                return (T) new DataOutputStream(
                        new GZIPOutputStream(
                                new FileOutputStream(file)));
            }
            
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        
        // Reached for any mode other than "r" or "rw" and after any failure.
        return null;
        
    }
    
    @Override
    protected void destoryInstance(String instanceKey, T instance) {
        // Closing the DataOutputStream also closes the gzip stream under it, which writes out the
        // gzip trailer.
        IOUtils.closeIO(instance);
    }
    
    
}
