/*
 * Event fired to MDIFrameListener after MDIFrame switches panes. Its source is the frame, and it
 * carries the normalized pane name, TABS or DESKTOP.
 */
package net.fenvilin.xswing.mdi;

import java.util.EventObject;

/**
 * 视图面板切换事件："tabs" 或 "desktop"
 */
public class MDIFrameEvent extends EventObject {
	private static final long serialVersionUID = 1L;
	private final String newViewPane;

	public MDIFrameEvent(MDIFrame source, String newViewPane) {
		super(source);
		this.newViewPane = newViewPane;
	}

	public String getNewViewPane() {
		return newViewPane;
	}
}
