/*
 * A panel that MDIFrame hosts as a tab or inside an internal frame, holding its title, icon,
 * default component and listener list. fireMDIViewEvent dispatches one event id to the matching
 * listener method. MDIFrame calls it as views open, activate, change window state and close, and
 * closeView hands the view back to the frame it was built with.
 */
package net.fenvilin.xswing.mdi;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

/**
 * MDIFrame中的一个视图：标签页模式下为一页，桌面模式下为一个内部窗口的内容
 */
public class MDIView extends JPanel {
	private static final long serialVersionUID = 1L;
	private final MDIFrame mdiFrame;
	private final Component defaultComponent;
	private final String title;
	private final MDIIcon icon;
	/**
	 * Copy-on-write, so a listener may add listeners while being notified without breaking the
	 * loop.
	 */
	private final List<MDIViewListener> viewListeners = new CopyOnWriteArrayList<MDIViewListener>();

	public MDIView(MDIFrame mdiFrame, Component defaultComponent, String title, MDIIcon icon) {
		this.mdiFrame = mdiFrame;
		this.defaultComponent = defaultComponent;
		this.title = title;
		this.icon = icon;
	}

	public Component getDefaultComponent() {
		return defaultComponent;
	}

	public String getTitle() {
		return title;
	}

	public MDIIcon getIcon() {
		return icon;
	}

	public void addMDIViewListener(MDIViewListener listener) {
		// Remove then add keeps a single entry per listener; a re-added listener moves to the end
		// of the notification order.
		viewListeners.remove(listener);
		viewListeners.add(listener);
	}

	/**
	 * 仅通知监听器，不改变视图状态
	 */
	public void fireMDIViewEvent(int id) {
		// One event object is shared by every listener for this call.
		MDIViewEvent e = new MDIViewEvent(this, id);
		for (MDIViewListener l : viewListeners) {
			switch (id) {
			case MDIViewEvent.MDI_VIEW_CLOSING:
				l.MDIViewClosing(e);
				break;
			case MDIViewEvent.MDI_VIEW_CLOSED:
				l.MDIViewClosed(e);
				break;
			case MDIViewEvent.MDI_VIEW_OPENED:
				l.MDIViewOpened(e);
				break;
			case MDIViewEvent.MDI_VIEW_ACTIVATED:
				l.MDIViewActiviated(e);
				break;
			case MDIViewEvent.MDI_VIEW_DEACTIVATED:
				l.MDIViewDeactivited(e);
				break;
			case MDIViewEvent.MDI_VIEW_ICONIFIED:
				l.MDIViewIconified(e);
				break;
			case MDIViewEvent.MDI_VIEW_RESTORED:
				l.MDIViewRestored(e);
				break;
			case MDIViewEvent.MDI_VIEW_MAXIMIZED:
				l.MDIViewMaximized(e);
				break;
			// An unknown id reaches no listener method.
			default:
				break;
			}
		}
	}

	/**
	 * 关闭视图：Closing，移除，Closed
	 */
	public void closeView() {
		// The events and the removal happen in MDIFrame.closeView. A view not registered with that
		// frame is left untouched.
		mdiFrame.closeView(this);
	}
}
