/*
 * Chinese texts for the upgrade action. The key appUpgrade.cfmNow holds a multi-line yes/no/cancel
 * prompt with two %s slots: current version, then latest.
 */
package net.fenvilin.appframe.upgrade.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class AppUpgradeAction_zh extends AFormatedListResourceBundle {
	public AppUpgradeAction_zh() {
		this.add("appUpgrade", "检查软件更新");
		this.add("appUpgrade.showAgain", "程序运行中自动检查更新并提示");
		this.add("appUpgrade.cfmNow", "检测到新版本程序,是否立即更新到最新版本程序?\r\n" + "(是)自动下载并安装最新版程序(当前版本:%s,最新版本:%s)\r\n"
				+ "(否)查看详细版本信息\r\n" + "(取消)关闭提示窗口");
	}
}
