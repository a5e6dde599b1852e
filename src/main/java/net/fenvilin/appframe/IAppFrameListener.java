package net.fenvilin.appframe;

import java.util.EventListener;

/**
 * <code>IAppFrameListener</code> 主框架生命周期事件接口定义
 */
public interface IAppFrameListener extends EventListener {
	
	/**
	 * 主程序模块加载完毕，框架界面布局准备就绪
	 * （此时主框架已经创建应用窗口以及按照预设准备好现在的界面布局，以便一些启动时数据的显示）
	 */
	public void onReady();
	
	/** 主程序框架从模块空间完整运行起来 */
	public void onStarted();
	
	/** 主程序框架退出事件 */
	public void onExit();

}
