/*
 * Opens a window supplied by a subclass, or brings it to the front if it is already visible. The
 * window's session state is restored when it opens and saved when it is closing. Before the window
 * is shown, actionPerformed names it after getWindowId, restores its session file and attaches
 * help. It also installs one shared WindowAdapter whose windowClosing calls
 * fireWindowClosingEvent.
 */
package net.fenvilin.appframe.action;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import net.fenvilin.xswing.util.IJavaHelpable;
import net.fenvilin.xswing.util.JavaHelp;

import org.jdesktop.application.SessionStorage;
import org.jdesktop.swingx.action.AbstractActionExt;

/**
 * 窗口操作<br>
 */
public abstract class AppWindowAction extends AppNormalAction {
	public AppWindowAction(AbstractActionExt originalAction) {
		super(originalAction);
	}

	public AppWindowAction(String name) {
		super(name);
	}

	public AppWindowAction(String name, Icon smallIcon) {
		super(name, smallIcon);
	}

	public AppWindowAction(String name, String shortDescription) {
		super(name, shortDescription);
	}

	public AppWindowAction(String name, String shortDescription, Icon smallIcon) {
		super(name, shortDescription, smallIcon);
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 *
	 * @param e
	 */
	final public void actionPerformed(ActionEvent e) {

		final Window window = getWindow();
		if (window == null)
			return;

		if (window.isVisible()) {
			window.toFront();
		} else {
			// The adapter is created once per action and reused for every window that the action
			// opens.
			if (windowAction == null) {
				windowAction = new WindowAdapter() {

					/* (non-Javadoc)
					 * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
					 *
					 * @param e
					 */
					public void windowClosing(WindowEvent e) {
						fireWindowClosingEvent(e);
					}

				};
			}
			// Removing the adapter before adding it keeps it registered only once when the same
			// window is reopened, so closing saves the session only once.
			window.removeWindowListener(windowAction);
			window.addWindowListener(windowAction);
			window.setName(this.getWindowId());
			// If restoring the session fails with an IOException, the failure is ignored and the
			// window keeps its own layout.
			try {
				SessionStorage sessionStorage = app.context.getSessionStorage();
				sessionStorage.restore(window, getWindowId() + ".sesseion.xml");
			} catch (IOException e1) {
			}
			if (window instanceof IJavaHelpable) {
				JavaHelp.setHelp(window);
			} else {
				String helpDoc = getHelpDoc();
				if((helpDoc!=null)&&(!"".equals(helpDoc.trim()))) {
					JavaHelp.setHelp(window, helpDoc);
				}
			}
			// Showing the window is deferred to a later turn of the event queue, so it happens
			// after the listener, name, session and help setup above.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					window.setVisible(true);
				}
			});
		}
	}

	/**当WindowAction的WindowClose事件被触发时<br>
	 * 默认为此WINDOW组件保存Session设定<br>
	 * 
	 * @param e
	 */
	protected void fireWindowClosingEvent(WindowEvent e) {
		try {
			SessionStorage sessionStorage = app.context.getSessionStorage();
			Window w = e.getWindow();
			// The file name is the same one that actionPerformed restores from, so the next open
			// reads what is saved here.
			sessionStorage.save(w, getWindowId() + ".sesseion.xml");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	protected WindowAdapter windowAction;

	/** getWindowId 窗口ID，用作窗口名称和Session文件名
	 */
	protected abstract String getWindowId();

	/** 每次均创建一个新的，如果需要重复使用时需要自行缓存
	 */
	abstract protected Window getWindow();

	/** 鉴定和获取帮助文档TAGID，可以是文件路径，URL或JavaHelp的id
	 */
	protected String getHelpDoc() {
		return null;
	}
}
