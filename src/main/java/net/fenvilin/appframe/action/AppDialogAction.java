package net.fenvilin.appframe.action;

import java.awt.Window;

import javax.swing.Icon;
import javax.swing.JDialog;

import org.jdesktop.swingx.action.AbstractActionExt;

/**
 * 对话框的打开操作
 */
public abstract class AppDialogAction extends AppWindowAction {
	/**
	 * 指定一个AbstractActionExt来创建
	 * @param originalAction
	 */
	public AppDialogAction(AbstractActionExt originalAction) {
		super(originalAction);
	}

	/**构造
	 * @param name
	 */
	public AppDialogAction(String name) {
		super(name);
	}

	/**构造
	 * @param name
	 * @param smallIcon
	 */
	public AppDialogAction(String name, Icon smallIcon) {
		super(name, smallIcon);
	}

	/**构造
	 * @param name
	 * @param shortDescription
	 */
	public AppDialogAction(String name, String shortDescription) {
		super(name, shortDescription);
	}

	/**构造
	 * @param name
	 * @param shortDescription
	 * @param smallIcon
	 */
	public AppDialogAction(String name, String shortDescription, Icon smallIcon) {
		super(name, shortDescription, smallIcon);
	}

	/**
	 * 构造Dialog窗口
	 * @return 窗口
	 */
	protected abstract JDialog createDialog();
	
	protected JDialog dialog = null;
	
	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.action.AppWindowAction#getWindow()
	 *
	 * @return
	 */
	final protected Window getWindow() {
		// The dialog is built once and cached. Later calls return the same instance until
		// setReUsable clears it.
		if(dialog==null) {
			dialog = createDialog();
			// A null from createDialog is not cached, so the next call tries createDialog again,
			// and AppWindowAction.actionPerformed does nothing this time.
			if(dialog==null)return null;
		}
		return dialog;
	}
	/**
	 * 设置对话框可重复使用
	 */
	public void setReUsable() {
		// Drops the cached dialog so the next getWindow call builds a fresh one through
		// createDialog.
		dialog = null;
	}
}
