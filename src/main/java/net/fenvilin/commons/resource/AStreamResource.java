/*
 * Holds the streams a resource works with: subclasses open inStream and outStream, and release
 * closes both only when the releaseable flag is set. Both flags start out false, so a subclass
 * must set them itself for release to do anything.
 */
package net.fenvilin.commons.resource;

import java.io.InputStream;
import java.io.OutputStream;

import net.fenvilin.commons.io.IOUtils;

/**
 * 资源抽象类
 */
public abstract class AStreamResource extends AResource implements IStreamResource {
    
    /** 是否可重复读写 */
    private boolean reusable;
    /** 是否可释放 */
    private boolean releaseable;
    
    /** 输入流 */
    protected InputStream inStream;
    /** 输出流 */
    protected OutputStream outStream;

    /**
     * 构造函数
     * @param name  资源名称
     */
    protected AStreamResource(String name) {
        this(name, name);
    }
    
    /**
     * 构造函数
     * @param name     资源名称
     * @param fullName 全路径名
     */
    protected AStreamResource(String name, String fullName) {
        super(name, fullName);
    }

    public boolean isReusable() {
        return reusable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public boolean isReleaseable() {
        return releaseable;
    }

    public void setReleaseable(boolean releaseable) {
        this.releaseable = releaseable;
    }
    
    @Override
    public void release() {
        // When releaseable is false, the streams stay open and referenced, and closing them is
        // left to whoever supplied them.
        if (!releaseable)
            return;
        
        IOUtils.closeIO(inStream, outStream);
        // Clearing the fields after closing means a later open starts from a clean state.
        inStream  = null;
        outStream = null;
    }

}
