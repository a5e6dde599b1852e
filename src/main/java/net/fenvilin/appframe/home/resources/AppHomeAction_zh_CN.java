/*
 * Chinese strings for the home action: its name and the label for showing the home page at
 * startup.
 */
package net.fenvilin.appframe.home.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class AppHomeAction_zh_CN extends AFormatedListResourceBundle {

	public AppHomeAction_zh_CN() {
		add("appHome", "首页");
		add("appHome.showAgain", "启动时显示首页");
	}

}
