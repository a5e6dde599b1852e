package net.fenvilin.commons.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流资源
 */
public interface IStreamResource extends IResource {
    
    /**
     * 读资源
     * @return 输入流
     * @throws IOException I/O异常
     */
    InputStream openInput() throws IOException;
    
    /** 
     * 写资源
     * @return 输出流
     * @throws IOException I/O异常
     */
    OutputStream openOutput() throws IOException;
    
}
