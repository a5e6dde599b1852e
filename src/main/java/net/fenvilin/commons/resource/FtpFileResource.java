/*
 * Stream resource for one FTP file, identified by the name and path in its FtpConfig; the full
 * name is path + '/' + name. The FtpSession is created on the first openInput or openOutput call
 * and then shared by both directions. release closes the streams and the session.
 */
package net.fenvilin.commons.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.fenvilin.commons.ftp.FtpConfig;
import net.fenvilin.commons.ftp.FtpSession;
import net.fenvilin.commons.io.IOUtils;

/**
 * FTP资源
 */
public class FtpFileResource extends AStreamResource {
    
    private static final long serialVersionUID = 7881816866589431685L;
    
    /** FTP配置  */
    public final FtpConfig ftpFileCfg;
    
    /** FTP会话  */
    public FtpSession ftpSession;
    
    /**
     * 构造函数
     * @param ftpFileCfg FTP文件配置
     */
    public FtpFileResource(FtpConfig ftpFileCfg) {
        super(ftpFileCfg.name, ftpFileCfg.path + '/' + ftpFileCfg.name);
        this.ftpFileCfg = ftpFileCfg;
        
        setReusable(true);
        setReleaseable(true);
    }
    
    @Override
    public InputStream openInput() throws IOException {
        // Opening again closes the previous input stream first, so the resource holds at most one
        // input stream.
        IOUtils.closeIO(inStream);
        if (ftpSession == null)
            ftpSession = new FtpSession(ftpFileCfg);
        
        inStream = ftpSession.openInStream();
        return inStream;
    }
    
    @Override
    public OutputStream openOutput() throws IOException {
        IOUtils.closeIO(outStream);
        if (ftpSession == null)
            ftpSession = new FtpSession(ftpFileCfg);
        
        outStream = ftpSession.openOutStream();
        return outStream;
    }
    
    @Override
    public void release() {
        super.release();
        // The session reference is kept after release, so a later open reuses the same session
        // object.
        if (ftpSession != null)
            ftpSession.release();
    }

}
