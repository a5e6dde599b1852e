/*
 * An AWT event whose id names a view transition. MDIView.fireMDIViewEvent switches on these ids,
 * each reaching exactly one listener method.
 */
package net.fenvilin.xswing.mdi;

import java.awt.AWTEvent;

/**
 * MDI视图事件，源为{@link MDIView}，每个id对应{@link MDIViewListener}的一个方法
 */
public class MDIViewEvent extends AWTEvent {
	private static final long serialVersionUID = 1L;

	/**
	 * Only the distinctness of these ids matters to that switch; any other id reaches no listener.
	 */
	public static final int MDI_VIEW_CLOSING = 20150;
	public static final int MDI_VIEW_CLOSED = 20151;
	public static final int MDI_VIEW_OPENED = 20152;
	public static final int MDI_VIEW_ACTIVATED = 20153;
	public static final int MDI_VIEW_DEACTIVATED = 20154;
	public static final int MDI_VIEW_ICONIFIED = 20155;
	public static final int MDI_VIEW_RESTORED = 20156;
	public static final int MDI_VIEW_MAXIMIZED = 20157;

	public MDIViewEvent(MDIView source, int id) {
		super(source, id);
	}
}
