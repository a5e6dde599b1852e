/*
 * Callback for pane switches, called once per actual change after all views have moved.
 */
package net.fenvilin.xswing.mdi;

import java.util.EventListener;

/**
 * MDIFrame视图面板切换监听器
 */
public interface MDIFrameListener extends EventListener {
	public void viewPaneChanged(MDIFrameEvent e);
}
