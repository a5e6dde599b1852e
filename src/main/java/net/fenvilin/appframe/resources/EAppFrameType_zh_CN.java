/*
 * Chinese counterpart with the same three keys as the default layout bundle.
 */
package net.fenvilin.appframe.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 中文语言包
 */
public class EAppFrameType_zh_CN extends AFormatedListResourceBundle {
	public EAppFrameType_zh_CN(){
		add("eaft.0.n","多窗口/面板");
		add("eaft.1.n","拖拽式");
		add("eaft.prefTitle","窗口布局");
	}
}
