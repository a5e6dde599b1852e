package net.fenvilin.appframe;

import java.util.EventListener;

/**
 * <code>IAppContentComponentListener</code> App内容视图组件动作事件监听器接口定义
 */
public interface IAppContentComponentListener extends EventListener {
	
	/**
	 * Content视图组件被打开完成后
	 * 
	 * @param domain 
	 *            相关的Content组件对象
	 */
	public void opend(Object domain);

	/**
	 * Content视图组件被激活活动时
	 * 
	 * @param domain 
	 *            相关的Content组件对象
	 */
	public void actived(Object domain);
	
	/**
	 * Content视图组件由活动状态变成隐藏状态时
	 * 
	 * @param domain 
	 *            相关的Content组件对象
	 */
	public void deactived(Object domain);
	
	/**
	 * Content视图组件被关闭完成前
	 * 
	 * @param domain 
	 *            正在关闭的Content组件对象
	 */
	public void closing(Object domain);

}
