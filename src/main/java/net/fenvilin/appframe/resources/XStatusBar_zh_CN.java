/*
 * Chinese status bar texts: a heap line whose three %d slots take used, total and maximum memory
 * in megabytes, and the label to free memory.
 */
package net.fenvilin.appframe.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 中文语言包
 */
public final class XStatusBar_zh_CN extends AFormatedListResourceBundle {
	
	public XStatusBar_zh_CN(){
		super() ;
		
		/**
		 * JVM内存信息
		 */
		add("heap.info","使用内存:%dM 总内存:%dM 最大可用内存:%dM");
		add("heap.gc.info","释放内存");
	}
}
