/*
 * Provides the action that opens a modal feedback dialog over the application frame. The
 * constructor reads the action name and icons, keeps the sender that the panel later calls, and
 * stores itself in a static field read by getFeedbackAction. createDialog builds the dialog on
 * first use and fills it with an AppFeedbackPanel subclass that hides and disposes the dialog once
 * a send has finished.
 */
package net.fenvilin.appframe.feedback;

import javax.swing.JDialog;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.action.AppDialogAction;
import net.fenvilin.commons.GUIUtils;

import org.jdesktop.application.ResourceMap;

/**
 * 软件反馈信息提交动作
 * 
 */
public class AppFeedbackAction extends AppDialogAction {

	/**
	 * Set by each constructor call, so it refers to the latest instance built; it is null until
	 * one is built.
	 */
	private static AppFeedbackAction feedbackAction;

	/** 框架实例 */
	protected final AAppFrame app;
	/** 提供对话框的label信息 */
	protected final ResourceMap resources;
	/** Feedback发送接口 */
	protected final IAppFeedbackSender feedbackSender;

	private JDialog dialog;

	/**
	 * 创建反馈信息提交对话框动作
	 * 
	 * @param app
	 *            框架实例
	 * @param feedbackSender
	 *            Feedback发送接口
	 */
	public AppFeedbackAction(AAppFrame app, IAppFeedbackSender feedbackSender) {
		super("");
		this.app = app;
		this.resources = app.context.getResourceMap(AppFeedbackAction.class);
		this.setName(resources.getString("appFeed"));
		this.setSmallIcon(GUIUtils.loadIcon("/images/feedbackX16.png"));
		this.setLargeIcon(GUIUtils.loadIcon("/images/feedbackX24.png"));
		this.feedbackSender = feedbackSender;
		feedbackAction = this;
	}

	public final static AppFeedbackAction getFeedbackAction() {
		return feedbackAction;
	}

	protected JDialog createDialog() {
		// Later calls return the cached dialog, so text typed before it was hidden is still in its
		// fields.
		if (dialog != null)
			return dialog;
		dialog = new JDialog(app.xFrame, resources.getString("appFeed"), true);
		AppFeedbackPanel panel = new AppFeedbackPanel() {
			@Override
			protected void processCustomSended(boolean sended) {
				if (dialog != null) {// 关闭对话框
					dialog.setVisible(false);
					dialog.dispose();
				}
			}
		};
		panel.customComponents(app, this);
		dialog.setContentPane(panel);
		dialog.setSize(540, 530);
		GUIUtils.centerOnScreen(dialog);
		return dialog;
	}

	protected String getWindowId() {
		return "AppFeedbackDialog";
	}

	protected String getHelpDoc() {
		return null;
	}
}
