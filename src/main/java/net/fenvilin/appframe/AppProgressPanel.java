/*
 * Progress panel tied to the running application frame, so that callers do not have to pass the
 * frame themselves.
 */
package net.fenvilin.appframe;

import net.fenvilin.xswing.progress.XSwingProgressPanel;

/**
 * 应用程序进度面板。<br>
 * 本类在原有基础的组件 {@link XSwingProgressPanel} 加强了与{@link AAppFrame} 之间的对接，以免所有代码都要
 * 写上全局应用程序。
 */
public class AppProgressPanel extends XSwingProgressPanel {

	/**
	 * 创建面板，依附于当前应用程序。
	 */
	public AppProgressPanel() {
		// AAppFrame.APP is read at construction, so a panel created before the frame's constructor
		// has run receives null.
		super(AAppFrame.APP);
	}

	/**
	 * 创建面板，依附于当前应用程序。
	 * 
	 * @param statusBarOnTop
	 *            决定覆盖的层级。<code>true</code>表示状态栏之上， <code>false</code>表示状态栏之下。
	 */
	public AppProgressPanel(boolean statusBarOnTop) {
		super(AAppFrame.APP, statusBarOnTop);
	}
}
