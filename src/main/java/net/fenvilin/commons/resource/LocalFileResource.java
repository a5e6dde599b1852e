/*
 * Stream resource over one local file, named by its file name, with the absolute path as its full
 * name. Each open closes the previous stream in the same direction and opens a new one on the
 * file. Opening output truncates the file, which is FileOutputStream's default behaviour.
 */
package net.fenvilin.commons.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.fenvilin.commons.io.IOUtils;

/**
 * 本地资源
 */
public class LocalFileResource extends AStreamResource {
    
    private static final long serialVersionUID = 7231759231976713291L;
    
    /** 源文件 */
    public final File file;
    
    /**
     * 构造函数
     * @param file  源文件
     */
    public LocalFileResource(File file) {
        super(file.getName(), file.getAbsolutePath());
        this.file = file;
        
        setReusable(true);
        setReleaseable(true);
    }
    
    @Override
    public InputStream openInput() throws IOException {
        IOUtils.closeIO(inStream);
        return inStream = new FileInputStream(file);
    }
    
    @Override
    public OutputStream openOutput() throws IOException {
        IOUtils.closeIO(outStream);
        return outStream = new FileOutputStream(file);
    }

}
