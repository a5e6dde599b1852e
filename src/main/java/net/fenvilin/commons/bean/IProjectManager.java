/*
 * Contract for a store of projects keyed by name, with lookup, condition lookup, listing, deletion
 * and save-or-update; it extends Serializable.
 */
package net.fenvilin.commons.bean;

import java.io.Serializable;
import java.util.Collection;

/**
 * 项目管理器，提供非特殊约束条件下的联合调试和操作。
 * 
 * @param <Prj>
 */
public interface IProjectManager<Prj extends AProject> extends Serializable {

    /**
     * 搜索条件有些为了性能需求，不一定能够和:name 等同。所以提供根据条件获取对象的方法
     * 
     * @param condition
     * @return
     */
    Prj getProjectByCondition(String condition);

    Prj getProject(String name);

    Collection<Prj> listProjects();

    void deleteProject(String name) throws Exception;

    void saveOrUpdateProject(Prj project) throws Exception;

}
