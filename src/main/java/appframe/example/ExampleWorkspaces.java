/*
 * Manages workspaces by passing every lookup, listing, save and delete to a projects manager
 * backed by workspaces.xml in the local storage directory, holding Workspace entries.
 */
package appframe.example;

import java.io.File;
import java.util.Collection;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.workspace.AWorkspaceManager;
import net.fenvilin.commons.bean.AProject;
import net.fenvilin.commons.bean.AXmlProject;
import net.fenvilin.commons.bean.ProjectsManagerWrapper;
import net.fenvilin.commons.bean.ProjectsXmlManager;

/**
 * 工作空间管理器：工作空间保存在本地存储的 workspaces.xml 中。
 */
public class ExampleWorkspaces extends AWorkspaceManager {
	private final ProjectsManagerWrapper<AProject> projects;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ExampleWorkspaces(AAppFrame app) {
		super(app);
		File dir = app.context.getLocalStorage().getDirectory();
		// Makes sure the directory exists before a file path inside it is handed to the manager;
		// mkdirs does nothing when the directory is already there.
		dir.mkdirs();
		// The typed XML manager is wrapped as a raw type so the wrapper can expose its entries as
		// AProject; the unchecked and raw-type warnings suppressed above come from this line.
		projects = new ProjectsManagerWrapper(new ProjectsXmlManager<Workspace>(new File(dir, "workspaces.xml").getPath(), Workspace.class));
	}

	@Override
	public AProject getProjectByCondition(String condition) {
		return projects.getProjectByCondition(condition);
	}

	@Override
	public AProject getProject(String name) {
		return projects.getProject(name);
	}

	@Override
	public Collection<AProject> listProjects() {
		return projects.listProjects();
	}

	@Override
	public void deleteProject(String name) throws Exception {
		projects.deleteProject(name);
	}

	@Override
	public void saveOrUpdateProject(AProject project) throws Exception {
		projects.saveOrUpdateProject(project);
	}

	/**
	 * 工作空间。
	 */
	public static class Workspace extends AXmlProject {
		public Workspace() {
		}

		public Workspace(String name, String text) {
			super(name, text);
		}
	}
}
