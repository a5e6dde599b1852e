/*
 * Opens the upgrade panel in a modal dialog and, if the user setting allows it, checks for a newer
 * release on a repeating timer started once the frame has started. Each tick runs a task off the
 * event thread that asks the panel for release info. It then asks the user whether to upgrade now,
 * show the details, or cancel. The dialog is built once and reused, and the last constructed
 * action is kept statically for the timer task and the confirm option.
 */
package net.fenvilin.appframe.upgrade;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppFrameListener;
import net.fenvilin.appframe.action.AppDialogAction;
import net.fenvilin.appframe.syssets.AAppConfirmOperation;
import net.fenvilin.appframe.syssets.EConfirmType;
import net.fenvilin.appframe.upgrade.IAppUpgradeWorker.LatestVerInfo;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.util.XSwingUtils;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;

/**
 * 应用软件更新Action. 
 * 设置 {@link #EXPERIENCE_KEY} 能在程序启动时自动运行检查.
 */
public class AppUpgradeAction extends AppDialogAction implements IAppFrameListener {
	public static final String EXPERIENCE_KEY = "Upgrade.RunOnStartup";
	private static AppUpgradeAction upgradeAction;

	/** 应用 */
	protected final AAppFrame app;

	/** 应用资源 */
	protected final ResourceMap resources;

	/**
	 * Shared with the dialog and the timer task; the same panel is both shown and queried.
	 */
	protected final AAppUpgradePanel upgradePanel;

	private Timer upgradeTimer;

	public AppUpgradeAction(AAppFrame app, AAppUpgradePanel upgradePanel) {
		// Passes an empty name because the resource map is not yet loaded; the real name is set
		// further down.
		super(""); // set up after resources are loaded
		this.app = app;
		app.addAppFrameListener(this);
		resources = app.context.getResourceMap(getClass(), AppUpgradeAction.class);
		this.upgradePanel = upgradePanel;
		this.upgradePanel.btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Sends a closing event rather than hiding the dialog, so normal close handling
				// runs; it does nothing before the dialog is first created.
				if (dlg != null) {
					dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
				}
			}
		});
		setName(resources.getString("appUpgrade", new Object[0]));
		setSmallIcon(GUIUtils.loadIcon("/images/updateX16.png"));
		setLargeIcon(GUIUtils.loadIcon("/images/updateX24.png"));
		upgradeAction = this;
	}

	public static final AppUpgradeAction getUpgradeAction() {
		return upgradeAction;
	}

	@Override
	public void onExit() {}

	@Override
	public void onReady() {

	}

	@Override
	public void onStarted() {
		// Absent the setting, the check runs; users can disable it through
		// AppUpgradeAutoCfmOperation's key.
		Boolean showOnStartup = app.getUserExperience(EXPERIENCE_KEY, Boolean.valueOf(true));
		if (!showOnStartup.booleanValue()) {
			return;
		}
		startUpgradeTimer();
	}

	protected void startUpgradeTimer() {
		// Stops any earlier timer, so repeated calls do not leave two timers checking.
		if (upgradeTimer != null) {
			upgradeTimer.stop();
		}

		// Defaults to 1000 × 60 × 30 = 1,800,000 ms, thirty minutes; the value is cast to int for
		// the Timer.
		long delay = app.getUserExperience("Upgrade.CheckDelay", Integer.valueOf(1000 * 60 * 30/* 30分钟 */));

		// A Swing Timer repeats by default, with the first tick after the same delay, so the first
		// check comes a full delay after startup.
		upgradeTimer = new Timer((int)delay, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check and the question run in a task, off the event thread; the dialog and the
				// upgrade are started on it.
				app.context.getTaskService().execute(new Task<Void, Void>(app) {
					@Override
					protected Void doInBackground() throws Exception {
						// Marks the check as automatic, unlike the panel's check button, which
						// sets true.
						upgradePanel.setManualChecker(false);
						LatestVerInfo info = upgradePanel.getLatestVerInfo();
						if (info == null) {// 没有获取到最新版本信息，直接返回
							return null;
						}
						/* 获取到最新版本信息开始提示用户是否升级 */
						int cfm = JMessage.showMessageDialog(app.xFrame,
								resources.getString("appUpgrade.cfmNow", upgradePanel.getCurrentVersion().toString(), info.productVersion.toString()),
								JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION, JMessage.JMessageButtonEnum.NO);
						if (JOptionPane.CANCEL_OPTION == cfm) { // Cancel，取消
							return null;
						}
						// No re-runs the panel's check so the details card is filled, then opens
						// the dialog on the event thread through the static action.
						if (JOptionPane.NO_OPTION == cfm) { // No, 显示新版本详情
							upgradePanel.do_btnCheckUpdate_actionPerformed(null);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									AppUpgradeAction.upgradeAction.actionPerformed(new ActionEvent(upgradePanel, 9999, "showNewVerDetails"));
								}
							});
							return null;
						}
						// Yes, 接受: started on the event thread; the implementation runs the
						// upgrade in the panel's progress from there.
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								upgradePanel.upgradeToLatest();
							}
						});
						return null;
					}
				});
			}
		});
		upgradeTimer.start(); // 每 'delay' 检查一次
	}

	@Override
	protected JDialog createDialog() {
		// Reuses the first dialog, so the panel and its state survive between openings.
		if (dlg != null) {
			return dlg;
		}
		// Modal over the main frame; 600 × 400 is both the starting and the minimum size.
		dlg = new JDialog(app.xFrame, true);
		dlg.setTitle(resources.getString("appUpgrade", new Object[0]));
		dlg.setContentPane(upgradePanel);

		Dimension minSize = new Dimension(600, 400);
		dlg.setSize(minSize);
		dlg.setMinimumSize(minSize);

		// Esc hides the dialog instead of disposing it, which keeps the cached instance usable.
		XSwingUtils.installESCHideOperation(dlg);
		GUIUtils.centerOnScreen(dlg);

		return dlg;
	}

	private JDialog dlg;

	@Override
	protected String getWindowId() {
		return "AppUpgrade";
	}

	@Override
	protected String getHelpDoc() {
		return null;
	}

	/**
	 * The setting it controls is EXPERIENCE_KEY, the same key onStarted reads; it is supported
	 * only once an AppUpgradeAction exists.
	 */
	static class AppUpgradeAutoCfmOperation extends AAppConfirmOperation {
		public AppUpgradeAutoCfmOperation() {
			super(upgradeAction == null ? "" : upgradeAction.resources.getString("appUpgrade.showAgain", new Object[0]),
				EConfirmType.showAgainConfirm, EXPERIENCE_KEY);
		}

		@Override
		public boolean isSupported() {
			if (upgradeAction != null) {
				return true;
			}
			return false;
		}
	}
}
