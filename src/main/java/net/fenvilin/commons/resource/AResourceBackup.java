package net.fenvilin.commons.resource;

import java.io.Serializable;

/**
 * 资源备份抽象类
 */
public abstract class AResourceBackup implements Serializable {
    
    /**
     * A fixed serialization id keeps serialized forms of subclasses readable after this class is
     * rebuilt.
     */
    private static final long serialVersionUID = 143539912536075587L;

    /**
     * 备份
     * @param source 待备份的资源
     * @return   备份结果：true-成功、false-失败
     */
    public abstract boolean backup(IResource source);
    
    /**
     * 还原
     * @param source 待还原的资源
     * @return   还原结果：true-成功、false-失败
     */
    public abstract boolean restore(IResource source);
    
}
