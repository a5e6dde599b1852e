/*
 * Shows a component supplied by a subclass in the application's main content area when the action
 * fires. actionPerformed gets the component from getComponent and attaches help to it, taken from
 * its HelpId client property, from IJavaHelpable or from getHelpDoc. It then wraps the component
 * with getComponentId and getComponentTopic through createAppContentComponent and passes it to
 * app.xBody.showComponent. The selected flag stays set while the component is being shown.
 */
package net.fenvilin.appframe.action;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JComponent;

import net.fenvilin.appframe.AppContentComponent;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.util.IJavaHelpable;
import net.fenvilin.xswing.util.JavaHelp;

import org.jdesktop.swingx.action.AbstractActionExt;

public abstract class AppEmbedAction extends AppNormalAction {
	public AppEmbedAction(AbstractActionExt originalAction) {
		super(originalAction);
	}

	public AppEmbedAction(String name) {
		super(name);
	}

	public AppEmbedAction(String name, Icon smallIcon) {
		super(name, smallIcon);
	}

	public AppEmbedAction(String name, String shortDescription) {
		super(name, shortDescription);
	}

	public AppEmbedAction(String name, String shortDescription, Icon smallIcon) {
		super(name, shortDescription, smallIcon);
	}

	/**
	 * 获取组件ID
	 * @return 组件ID
	 */
	protected abstract String getComponentId();

	/**
	 * 获得标题文字
	 * @return 标题文字
	 */
	protected abstract String getComponentTopic();

	/**
	 * 每次总是创建一个新的
	 * @return 创建的或取出的组件
	 */
	protected abstract Component getComponent();

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 *
	 * @param e
	 */
	public void actionPerformed(ActionEvent e) {
		// The selected flag is set only while the component is being shown, so a second firing
		// during that time returns here without doing anything.
		if(isSelected())return;
		Component currentComp = getComponent();
		// A null component means there is nothing to show, so neither help setup nor display
		// happens.
		if(currentComp==null)return;
		Object helpId;
		if (currentComp instanceof JComponent) {
			JComponent jComp = (JComponent) currentComp;
			helpId = jComp.getClientProperty("HelpId");
			try {
				// A component that already has a HelpId keeps it and is not set up again. Any
				// exception from help setup is swallowed, so it cannot stop the component from
				// being shown.
				if (helpId == null) {
					if (currentComp instanceof IJavaHelpable) {
						JavaHelp.setHelp(currentComp);
					} else {
						String helpDoc = getHelpDoc();
						if ((helpDoc != null) && (!"".equals(helpDoc.trim()))) {
							jComp.putClientProperty("HelpId", helpDoc);
							JavaHelp.setHelp(currentComp, helpDoc);
						}
					}
				}
			} catch (Exception e1) {
			}
		}
		try {
			setSelected(true);
			app.xBody.showComponent(createAppContentComponent(currentComp,getComponentId(),getComponentTopic()));
		} catch (Throwable t) {
			JMessage.showErrorMessage(app.xFrame, "打开["+getName()+"]时发生错误:"+t.getMessage(), t);
		} finally {
			// The flag is cleared in every case, including when showing fails, so the action can
			// fire again later.
			setSelected(false);
		}
	}
	

	/**
	 * @param currentComp
	 * @param componentId
	 * @param componentTopic
	 * @return
	 */
	protected AppContentComponent createAppContentComponent(
			Component currentComp, String componentId, String componentTopic) {
		return new AppContentComponent(currentComp, this.getComponentId(), this.getComponentTopic());
	}

	/**
	 * 鉴定和获取帮助文档TAGID，可以是文件路径，URL或JavaHelp的id
	 * @return 获取的帮助文档Tag
	 */
	protected String getHelpDoc() {
		return null;
	}
}
