/*
 * Registers the Simplified Chinese action name and the show-on-startup label used by
 * AppTipOfTheDayAction.
 */
package net.fenvilin.appframe.totd.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class AppTipOfTheDayAction_zh_CN extends AFormatedListResourceBundle {

    public AppTipOfTheDayAction_zh_CN() {
	add("appTotd", "每日提示");		// {@link AppTipOfTheDayAction}
	add("appTotd.showAgain", "启动时显示每日提示"); // {@link AppTipOfTheDayAction}
    }
}
