/*
 * Checks for and installs upgrades through an UpdateServerStub that reads
 * latest-version.properties from local storage. Fetching the newest version caches it in a field.
 * The upgrade step then uses that cached info and tells the user the old and new versions.
 */
package appframe.example;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.upgrade.AAppUpgradePanel;
import net.fenvilin.appframe.upgrade.AppUpgradeAction;
import net.fenvilin.xswing.JMessage;

/**
 * 软件更新面板：最新版本来自更新服务器（本地替身 {@link UpdateServerStub}，读取本地存储中的 latest-version.properties）。
 */
public class ExampleUpgradePanel extends AAppUpgradePanel {
	private final UpdateServerStub server = new UpdateServerStub(new File(AAppFrame.APP.context.getLocalStorage().getDirectory(), "latest-version.properties"));

	private LatestVerInfo latest;

	@Override
	public LatestVerInfo getLatestVerInfo() {
		// Stores the result in latest, which upgradeToLatest reads, so this must have run before
		// an upgrade starts.
		return latest = server.getLatest(AAppFrame.APP.resources.getString("Application.id"), currentVersion);
	}

	@Override
	public void upgradeToLatest() {
		// 定时提示中选"是"时在事件线程上调用：打开对话框，在面板的进度中后台更新
		if (SwingUtilities.isEventDispatchThread()) {
			AppUpgradeAction.getUpgradeAction().actionPerformed(null);
			// The listener calls this method again; when that call runs off the event thread, it
			// skips this branch and performs the actual upgrade below.
			processSwingProgressAction(null, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					upgradeToLatest();
				}
			});
			return;
		}
		server.upgrade(latest, this);
		JMessage.showInfoMessage(this, resources.getString("AAppUpgradePanel.6", currentVersion.toString(), latest.productVersion.toString()));
	}
}
