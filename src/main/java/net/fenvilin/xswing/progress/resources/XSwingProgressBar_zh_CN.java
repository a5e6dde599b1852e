/*
 * The zh_CN variant of the progress bar bundle, giving Chinese text for the same nine xsp keys.
 * Its state entries are likewise each built from two concatenated literals.
 */
package net.fenvilin.xswing.progress.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class XSwingProgressBar_zh_CN extends AFormatedListResourceBundle {
	public XSwingProgressBar_zh_CN() {
		add("xsp.details","详细日志"); 
		add("xsp.detailsTip","查看详细日志..."); 
		add("xsp.detailsNoLog","未找到日志记录"); 
		add("xsp.detailsTitle","详细日志记录"); 
		add("xsp.cancel","取消"); 
		add("xsp.cancelTip","取消任务..."); 
		add("xsp.cancelCfm","确定要取消当前任务 ?"); 
		add("xsp.stateC","任务终止!" + "点击右侧图标查看详细信息." ); 
		add("xsp.stateS","任务完成!" + "点击右侧图标查看详细信息." ); 
	}
}
