/*
 * Holds the current project and tells registered workspace listeners when it changes. The
 * constructor registers the application frame as the first listener and registers itself for the
 * frame's lifecycle callbacks. setCurrent ignores a project equal to the current one and otherwise
 * switches projects in a background task. onExit tells every listener that the current project is
 * being replaced by null.
 */
package net.fenvilin.appframe.workspace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppFrameListener;
import net.fenvilin.commons.bean.AProject;
import net.fenvilin.commons.bean.IProjectManager;

import org.jdesktop.application.Task;

public abstract class AWorkspaceManager implements IProjectManager<AProject>,
		IAppFrameListener {
	public AWorkspaceManager(final AAppFrame app) {
		this.app = app;
		// Copy-on-write: listeners may be added or removed from any thread, and from inside a
		// notification, while the list is read.
		events = new CopyOnWriteArrayList<IWorkspaceListener>();
		addWorkspaceListener(app);
		app.addAppFrameListener(this);
	}

	/**
	 * Removing first keeps each listener in the list once. An already registered listener moves to
	 * the front and is notified first.
	 */
	public final void addWorkspaceListenerOnTop(
			IWorkspaceListener workspaceChangeListener) {
		events.remove(workspaceChangeListener);
		events.add(0, workspaceChangeListener);
	}

	/**
	 * Like addWorkspaceListenerOnTop, but an existing listener moves to the end.
	 */
	public final void addWorkspaceListener(
			IWorkspaceListener workspaceChangeListener) {
		events.remove(workspaceChangeListener);
		events.add(workspaceChangeListener);
	}

	public final void removeWorkspaceListener(
			IWorkspaceListener workspaceChangeListener) {
		events.remove(workspaceChangeListener);
	}

	public Collection<IWorkspaceListener> getWorkspaceListeners() {
		return Collections.unmodifiableCollection(events);
	}

	/**
	 * Equality is checked in both directions, so a match is found whichever side is null.
	 */
	public void setCurrent(final AProject workSpaceToCurrent) {
		if (current == null && workSpaceToCurrent == null) {
			return; // 都为 null
		} else {
			if (current != null && current.equals(workSpaceToCurrent)) {
				return;
			} else if ((workSpaceToCurrent != null && workSpaceToCurrent
					.equals(current))) {
				return;
			}
		}
		app.context.getTaskService().execute(new Task<Void, Void>(app) {
			@Override
			protected Void doInBackground() throws Exception {
				// The field is updated inside the task, so getCurrent returns the old project
				// until the task runs.
				final AProject oldPrj = current;
				current = workSpaceToCurrent;
				Collection<IWorkspaceListener> listens = new ArrayList<IWorkspaceListener>(
						events);
				for (IWorkspaceListener listenEvt : listens) {
					listenEvt.onWorkspaceChanged(oldPrj, workSpaceToCurrent);
				}
				return null;
			}
		});
	}

	public AProject getCurrent() {
		return current;
	}

	private final List<IWorkspaceListener> events;
	private AProject current;
	public final AAppFrame app;

	@Override
	public void onStarted() {
	}

	@Override
	public void onReady() {
	}

	/**
	 * Notifies the listeners on the calling thread. current itself keeps its value.
	 */
	@Override
	public void onExit() {
		for (IWorkspaceListener evt : events) {
			evt.onWorkspaceChanged(current, null);
		}
	}
}
