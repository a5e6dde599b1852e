/*
 * Gives the same two view-pane keys Chinese texts, used when the zh_CN locale is looked up.
 */
package net.fenvilin.xswing.mdi.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * Chinese texts for the zh_CN locale.
 */
public final class MDIFrame_zh_CN extends AFormatedListResourceBundle {
	public MDIFrame_zh_CN() {
		add("viewPane.tabs", "标签");
		add("viewPane.desktop", "桌面");
	}
}
