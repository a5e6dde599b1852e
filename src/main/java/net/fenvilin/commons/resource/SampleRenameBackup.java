/*
 * Backs up a resource by renaming it with the suffix .RBACKUP and restores it by removing that
 * suffix. Local files are renamed with File.renameTo, and FTP files through the resource's
 * session. Any other resource type gets false.
 */
package net.fenvilin.commons.resource;

import java.io.File;
import java.io.IOException;

/**
 * 简单重命名资源备份
 */
public class SampleRenameBackup extends AResourceBackup {
    
    private static final long serialVersionUID = 8265156848127924593L;
    
    /** 备份扩展名 */
    public static final String EXT = ".RBACKUP";

    @Override
    public boolean backup(IResource source) {
        if (source instanceof LocalFileResource) {
            File localFile = ((LocalFileResource) source).file;
            // Example: /data/a.txt becomes /data/a.txt.RBACKUP in the same directory. renameTo
            // reports failure as false rather than throwing.
            return localFile.renameTo(new File(localFile.getParentFile(), localFile.getName() + EXT));
        } else if (source instanceof FtpFileResource) {
            try {
                // Depends on ftpSession having been set by an earlier openInput or openOutput on
                // this resource.
                return ((FtpFileResource) source).ftpSession.renameByAdd(EXT);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        
        return false;
    }

    @Override
    public boolean restore(IResource source) {
        if (source instanceof LocalFileResource) {
            File localFile = ((LocalFileResource) source).file;
            String fileName = localFile.getName();
            // Example: a.txt.RBACKUP is renamed back to a.txt. A name without the suffix is left
            // alone, and false is returned.
            if (fileName.endsWith(EXT))
                return localFile.renameTo(new File(localFile.getParentFile(), fileName.substring(0, fileName.length() - EXT.length())));
        } else if (source instanceof FtpFileResource) {
            try {
                return ((FtpFileResource) source).ftpSession.renameByDel(EXT);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        
        return false;
    }

}
