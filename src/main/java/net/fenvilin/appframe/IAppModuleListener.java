package net.fenvilin.appframe;

import java.util.EventListener;

/**
 * <code>IAppModuleListener</code> App模块动作事件监听器接口定义
 */
public interface IAppModuleListener extends EventListener {
	
	/** 模块启动初始化完毕 */
	public void onInitialize();

	/** 模块销毁之前 */
	public void onDestory();

}
