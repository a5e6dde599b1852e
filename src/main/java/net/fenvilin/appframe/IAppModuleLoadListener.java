package net.fenvilin.appframe;

import java.util.EventListener;

/**
 * <code>IAppModuleLoadListener</code> App模块装载加载事件监听器接口定义
 */
public interface IAppModuleLoadListener extends EventListener {

	/**
	 * App主框架模块装载每一次加载一个Module模块事件
	 * 
	 * @param module
	 *            加载的Module模块实例
	 */
	public void onLoad(IAppModule module);
	
	/**
	 * App主框架模块装载加载结束
	 */
	public void onLoaded();
	
}
