package net.fenvilin.commons.bean;

import java.util.Collection;

/**
 * Delegates each IProjectManager call to an inner manager, which can be set in the constructor or
 * later. While none is set, reads return null and writes do nothing.
 */
public class ProjectsManagerWrapper<Prj extends AProject> implements IProjectManager<Prj> {

    private static final long serialVersionUID = -4724529673278008836L;

    /**
     * May be null; every method checks it before delegating.
     */
    private IProjectManager<Prj> projectManager;

    public ProjectsManagerWrapper() {
    }

    /**
     * 允许自定义外部的Manager以提高灵活性.这里提供了一个基本的实现，可以在
     * {@link IProjectManager}的基础上再包装一层。
     * 
     * @param projectManager
     */
    public ProjectsManagerWrapper(IProjectManager<Prj> projectManager) {
        this.projectManager = projectManager;
    }

    public void setProjectManager(IProjectManager<Prj> projectManager) {
        this.projectManager = projectManager;
    }

    @Override
    public final Collection<Prj> listProjects() {
        return projectManager == null ? null : projectManager.listProjects();
    }

    @Override
    public final Prj getProject(String name) {
        return projectManager == null ? null : projectManager.getProject(name);
    }

    @Override
    public final void deleteProject(String name) throws Exception {
        if (projectManager != null) {
            projectManager.deleteProject(name);
        }
    }

    @Override
    public final void saveOrUpdateProject(Prj project) throws Exception {
        if (projectManager != null) {
            projectManager.saveOrUpdateProject(project);
        }
    }

    @Override
    public Prj getProjectByCondition(String condition) {
        return projectManager == null ? null : projectManager.getProjectByCondition(condition);
    }

}
