/*
 * Chinese counterpart of the English upgrade panel texts, registering the same keys so lookups by
 * key match across locales.
 */
package net.fenvilin.appframe.upgrade.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class AAppUpgradePanel_zh extends AFormatedListResourceBundle {
	public AAppUpgradePanel_zh() {
		this.add("AAppUpgradePanel.0", "最新版本");
		this.add("AAppUpgradePanel.1", "发布时间");
		this.add("AAppUpgradePanel.10", "特性描述");
		this.add("AAppUpgradePanel.12", "您当前使用的已经是最新版本!");
		this.add("AAppUpgradePanel.2", "取消");
		this.add("AAppUpgradePanel.3", "检查更新");
		this.add("AAppUpgradePanel.4", "更新到新版本");
		this.add("AAppUpgradePanel.5", "当前使用版本是 %s.您可以立即检查更新!");
		// Keeps the two %s placeholders in the English order: current version, then new version.
		this.add("AAppUpgradePanel.6",
				"当前使用版本是 %s,已经更新到最新版本%s,必须重新启动以使更新生效!");
	}
}
