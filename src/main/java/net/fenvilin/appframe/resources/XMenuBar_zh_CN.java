/*
 * Chinese labels for the tool, window and help menus and for the help and about actions, giving
 * each action its text, description, icon resource paths and catalog value.
 */
package net.fenvilin.appframe.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 中文语言包
 */
public final class XMenuBar_zh_CN extends AFormatedListResourceBundle{
	
	public XMenuBar_zh_CN(){
		super() ;
		
		/**
		 * 菜单Menu
		 */
		add("toolMenu","工具");
		add("windowMenu","窗口");
		
		/**
		 * 帮助文档
		 */
		add("helpMenu","帮助");
		add("helpAct.Action.text","帮助");
		add("helpAct.Action.shortDescription","打开帮助文档");
		// Icon values are resource paths, one per icon size.
		add("helpAct.Action.smallIcon","/images/helpX16.png");
		add("helpAct.Action.largeIcon","/images/helpX24.png");
		add("helpAct.catalog","help|帮助");
		
		/**
		 * 关于对话框
		 */
		add("aboutAct.Action.text","关于");	
		add("aboutAct.Action.smallIcon","/images/aboutX16.png");
		add("aboutAct.Action.largeIcon","/images/aboutX24.png");
		// The about action carries the same catalog value as the help action.
		add("aboutAct.catalog","help|帮助");
		
	}
}
