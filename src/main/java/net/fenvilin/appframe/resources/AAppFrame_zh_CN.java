/*
 * Chinese strings for the application frame: vendor data, the main title template that fills in
 * the application title and vendor, the exit prompt, startup messages and dialog labels, each
 * added by key.
 */
package net.fenvilin.appframe.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 中文语言包
 */
public final class AAppFrame_zh_CN extends AFormatedListResourceBundle{
	
	public AAppFrame_zh_CN(){
		super() ;
		/**
		 * 应用信息,可在${...}占位符中引用
		 */
		add("Application.vendor","Example Vendor, Inc.");
		add("Application.vendorId","ExampleVendor");
		add("Application.homepage","http://www.vendor.example");
		
		/**
		 * 主界面Title标题
		 */
		add("mainFrame.title","${Application.title} - By ${Application.vendor}");
		
		/**
		 * 退出确认提示
		 */
		add("app.exit.cfmInfo","确定要关闭系统?");
		
		
		/**
		 * 启动过程中显示的提示文本
		 */
		add("splash.i0","initialize...");
		// Startup messages; splash.i0 and splash.i4 stay in English while the rest are Chinese.
		add("splash.i1","加载用户体验记录数据...");
		add("splash.i2","初始化外观样式...");
		add("splash.i3","初始化UI界面字体...");

		add("splash.i4","startup...");
		add("splash.i5","初始化UI界面...");
		add("splash.i6","扫描并加载功能模块...");
		add("splash.i7","初始化菜单及工具栏...");
		add("splash.i8","准备显示UI界面...");
		add("splash.i9","系统已经初始化完毕,正在构建UI组件...");
		add("splash.10","系统启动完成");

		/**
		 * Checkbox+对话框
		 */
		add("shoAgain","下次不再显示");

		/**
		 * 确认退出应用系统
		 */
		add("syssets.closeAppCfm","确认退出应用系统");
	}
}
