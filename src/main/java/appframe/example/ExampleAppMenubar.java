/*
 * Extends the framework menu bar for the example: a Tools entry that opens the preferences dialog,
 * feedback and upgrade actions in Help, and About and Help handlers that only show an error
 * message.
 */
package appframe.example;

import java.awt.event.ActionEvent;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.XMenuBar;
import net.fenvilin.appframe.feedback.AppFeedbackAction;
import net.fenvilin.appframe.syssets.PreferencesDialog;
import net.fenvilin.appframe.upgrade.AppUpgradeAction;
import net.fenvilin.xswing.JMessage;

/**
 * 应用程序主菜单。
 * 
 * @see ExampleAppFrame
 */
public class ExampleAppMenubar extends XMenuBar {

	public ExampleAppMenubar(AAppFrame app) {
		super(app);
		// The label comes from PreferencesDialog's own resource map under the key syssets.title,
		// and the dialog is parented to the main JXFrame.
		getToolMenu().add(new AbstractAction(app.context.getResourceMap(PreferencesDialog.class).getString("syssets.title")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				new PreferencesDialog(ExampleAppMenubar.this.app.xFrame).setVisible(true);
			}
		});
		// 注册应用事件，须在启动循环之前创建
		new AppUpgradeAction(app, new ExampleUpgradePanel());
	}

	@Override
	protected Collection<String> getOrderedMenusLabel() {
		return null;
	}

	@Override
	public void aboutAct() {
		JMessage.showErrorMessage(this, "No about action impl!", new Exception());
	}

	@Override
	protected void customHelpMenuItemsBeforeAbout(JMenu helpMenu) {
		// Feedback goes through a stub that is given the application's local storage directory.
		helpMenu.add(new AppFeedbackAction(app, new FeedbackServerStub(app.context.getLocalStorage().getDirectory())));
		// The static getter returns the upgrade action, so this item depends on the
		// AppUpgradeAction built in this class's constructor.
		helpMenu.add(AppUpgradeAction.getUpgradeAction());
	}

	@Override
	public void helpAct() {
		JMessage.showErrorMessage(this, "No help action impl!", new Exception());
	}
}
