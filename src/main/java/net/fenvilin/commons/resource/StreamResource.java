package net.fenvilin.commons.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流资源(输入流或输出流某一种)
 */
public class StreamResource extends AStreamResource {

    private static final long serialVersionUID = -3828928701910110407L;
    
    /**
     * 构造输入流资源
     * @param name     资源名称
     * @param inStream 输入流
     */
    public StreamResource(String name, InputStream inStream) {
        // A resource built this way holds only an input stream, and its output is null.
        this(name, name, inStream);
    }
    
    /**
     * 构造输入流资源
     * @param name     资源名称
     * @param fullName 全路径名称
     * @param inStream 输入流
     */
    public StreamResource(String name, String fullName, InputStream inStream) {
        super(name, fullName);
        // releaseable stays false here, so release() leaves the given stream open and the caller
        // keeps ownership.
        this.inStream  = inStream;
        this.outStream = null;
    }
    
    /**
     * 构造输出流资源
     * @param name      资源名称
     * @param outStream 输出流
     */
    public StreamResource(String name, OutputStream outStream) {
        this(name, name, outStream);
    }
    
    /**
     * 构造输出流资源
     * @param name      资源名称
     * @param fullName 全路径名称
     * @param outStream 输出流
     */
    public StreamResource(String name, String fullName, OutputStream outStream) {
        super(name, fullName);
        this.inStream  = null;
        this.outStream = outStream;
    }

    @Override
    public InputStream openInput() throws IOException {
        // The same stream from the constructor is returned on every call and is never reopened.
        return inStream;
    }

    @Override
    public OutputStream openOutput() throws IOException {
        // For an input-only resource this returns null.
        return outStream;
    }
    
}
