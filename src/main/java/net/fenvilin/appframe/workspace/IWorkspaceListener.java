/*
 * Callback for changes of the current project. newWork is null when the workspace manager notifies
 * on exit.
 */
package net.fenvilin.appframe.workspace;

import java.util.EventListener;

import net.fenvilin.commons.bean.AProject;

public interface IWorkspaceListener extends EventListener {
	public void onWorkspaceChanged(final AProject oldWork,
			final AProject newWork);
}
