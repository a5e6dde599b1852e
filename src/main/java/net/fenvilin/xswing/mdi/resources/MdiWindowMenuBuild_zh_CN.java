/*
 * Simplified Chinese variant of the window menu bundle, picked by ResourceBundle.getBundle when
 * the default locale is zh_CN. It defines the same keys as the base bundle; in each catalog value
 * the first part stays "window" as in the base bundle, and only the second part is localized.
 */
package net.fenvilin.xswing.mdi.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class MdiWindowMenuBuild_zh_CN extends AFormatedListResourceBundle {
	public MdiWindowMenuBuild_zh_CN() {
		add("windowMenu.autoPosFrames", "自动排列");
		add("windowMenu.cascade", "层叠");
		add("windowMenu.cascade.catalog", "window|窗口");
		add("windowMenu.tileH", "横向平铺");
		add("windowMenu.tileH.catalog", "window|窗口");
		add("windowMenu.tileV", "纵向平铺");
		add("windowMenu.tileV.catalog", "window|窗口");
		add("windowMenu.tile", "平铺");
		add("windowMenu.tile.catalog", "window|窗口");
		add("windowMenu.next", "下一个");
		add("windowMenu.next.catalog", "window|窗口");
		add("windowMenu.prev", "上一个");
		add("windowMenu.prev.catalog", "window|窗口");

		add("windowMenu.min", "最小化");
		add("windowMenu.minAll", "最小化全部");
		add("windowMenu.restore", "还原");
		add("windowMenu.restoreAll", "还原全部");
		add("windowMenu.max", "最大化");
		add("windowMenu.maxAll", "最大化全部");
		add("windowMenu.reset", "重置");
		add("windowMenu.resetAll", "重置全部");
		add("windowMenu.hide", "隐藏");
		add("windowMenu.hideAll", "隐藏全部");
		add("windowMenu.close", "关闭");
		add("windowMenu.closeAll", "关闭全部");
	}
}
