/*
 * The zh_CN variant of BlockVirtualPanel, giving Chinese text for the same bvp.logPaneTitle key.
 */
package net.fenvilin.xswing.progress.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class BlockVirtualPanel_zh_CN extends AFormatedListResourceBundle {
	public BlockVirtualPanel_zh_CN() {
		add("bvp.logPaneTitle","日志信息"); 
	}
}
