/*
 * Chinese texts for the toolbar's context menu entries, the label for actions without a name, and
 * the buttons and two list titles of the toolbar configuration dialog.
 */
package net.fenvilin.appframe.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 中文语言包
 */
public final class XToolBar_zh_CN extends AFormatedListResourceBundle{
	
	public XToolBar_zh_CN(){
		super() ;
		
		/**
		 * 工具栏添加按钮+菜单项目
		 */
		add("smallIcon","小图标");
		add("largeIcon","大图标");
		add("showText","显示文字");
		add("lockToolbar","锁定工具栏");
		add("customToolbar","自定义...");
		add("unknowAction","未知事件(无名称)...");
		
		/**
		 * 工具栏配置界面
		 */
		add("btnOk","确定");
		add("btnCancel","取消");
		add("btnMup","上移");
		add("btnMdl","下移");
		add("btnAddBar","添加工具栏");
		add("btnAddAct","添加按钮");
		add("btnDelAct","移除按钮");
		add("listSrcTitle","可用菜单按钮");
		add("listTgtTitle","工具栏按钮");
	}
}
