package net.fenvilin.commons.resource;

import java.io.Serializable;

import net.fenvilin.commons.IReleaseable;

/**
 * 资源
 */
public interface IResource extends IReleaseable, Serializable {
    
    /**
     * 获取资源名称
     * @return 资源名称
     */
    String getName();
    
    /**
     * 获取全路径名称
     * @return 全路径名称
     */
    String getFullName();
    
}
