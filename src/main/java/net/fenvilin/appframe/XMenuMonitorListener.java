package net.fenvilin.appframe;

import java.util.EventListener;

import javax.swing.JMenuItem;

/**
 * <code>XMenuMonitorListener</code> 应用框架默认菜单监听事件，<br/>
 * 触发事件包含鼠标进入菜单或者在菜单上键按压事件
 */
public interface XMenuMonitorListener extends EventListener {

	/**
	 * 菜单被监视到。（基本包含了Mouse的Enter以及Key的Press）
	 * 
	 * @param menuItem 
	 *            被监视到的菜单项
	 */
	public void onMenuMonitored(JMenuItem menuItem);

}
