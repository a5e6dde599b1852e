/*
 * An embedded action that shows the home view, and also a workspace listener that opens that view
 * when a workspace is set. The constructor loads its resources, name and icons and stores itself
 * in a static field. AppHome's confirm operation reads that field, and the most recently
 * constructed instance replaces any earlier one. Each getComponent call returns a new AppHome.
 */
package net.fenvilin.appframe.home;

import java.awt.Component;
import java.awt.event.ActionEvent;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.action.AppEmbedAction;
import net.fenvilin.appframe.workspace.IWorkspaceListener;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.commons.bean.AProject;

import org.jdesktop.application.ResourceMap;

public class AppHomeAction extends AppEmbedAction implements
		IWorkspaceListener {
	private static AppHomeAction appHomeAction;

	protected final AAppFrame app;
	protected final ResourceMap resources;

	public AppHomeAction(AAppFrame app) {
		super("");
		this.app = app;
		resources = app.context.getResourceMap(AppHomeAction.class);
		setName(resources.getString("appHome"));
		setSmallIcon(GUIUtils.loadIcon("/images/homeX16.png"));
		setLargeIcon(GUIUtils.loadIcon("/images/homeX24.png"));
		
		// Publishes this instance for getAppHomeAction.
		appHomeAction = this;
	}
	
	public static AppHomeAction getAppHomeAction() {
		return appHomeAction;
	}

	@Override
	public void onWorkspaceChanged(AProject oldWorkspace,
			AProject newWorkspace) {
		if (newWorkspace == null)return;
		// Returns early when the show-again experience flag is false, with true passed as the
		// default.
		if (!AAppFrame.APP.getUserExperience(AppHome.EXPERIENCE_KEY,true)) return;
		// Fires the stored instance, with the new workspace as the event source and an id of 999.
		appHomeAction.actionPerformed(new ActionEvent(newWorkspace, 999, ""));
	}

	@Override
	protected String getComponentId() {
		return "AppHome";
	}

	@Override
	protected String getComponentTopic() {
		return getName();
	}

	@Override
	protected final Component getComponent() {
		// Builds a new view, with its own pages, on each call.
		return  new AppHome(app, resources);
	}

	@Override
	protected String getHelpDoc() {
		// This action has no help document.
		return null;
	}
}
