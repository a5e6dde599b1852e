package net.fenvilin.appframe;

import java.util.List;

/**
 * <code>IAppModule</code> 应用模块接口基类，包含模块的初始化与销毁回调方法，
 * 模块生命周期事件监听器管理，模块标识，模块辅助功能菜单等扩展功能。
 */
public interface IAppModule {

	/**
	 * 设置模块所属的应用框架
	 * 
	 * @param app
	 *            应用程序框架实例
	 */
	public void setApp(AAppFrame app);

	/**
	 * 得到模块所属的应用框架
	 * 
	 * @return the belongs application frame
	 */
	public AAppFrame getApp();
	
	/**
	 * 得到模块名称
	 * 
	 * @return module name not null
	 */
	public String getModuleName();
	
	/**
	 * 获得模块的显示标题
	 * 
	 * @return module label
	 */
	public String getModuleTopic();

	/**
	 * 获取模块辅助功能菜单，菜单项按照<code>XMenuItem.parentMenuPath</code>归入对应的菜单路径<br/>
	 * 
	 * @return MenuItems or Action or Separator or <code>XMenuItem.addLabel</code>
	 */
	public List<XMenuItem> getMenuItems();

	/**
	 * 模块初始化方法。<br/>
	 * 
	 * 如果在初始化时需要使用其他的模块实例而被使用的模块又没有被初始化，这可能会失败。
	 * 这种情况可以在初始时注册<code>IAppFrameListener.onStarted()</code>事件然后再进行处理。
	 * 
	 * @param modules
	 *            目前已经创建好的模块
	 */
	public void initialize(List<IAppModule> modules);

	/**
	 * 模块将要停止工作的销毁方法，如果模块在结束时需要做一些
	 * 附加的工作可以在这里处理。
	 */
	public void destory();
	
	/**
	 * 注册监听处理的事件<code>IAppModuleListener</code>.<br/>
	 * 触发的事件包括：ON_INITIALIZE，ON_DESTORY
	 * 
	 * @param listener
	 *            模块的监听器
	 */
	public void addAppModuleListener(IAppModuleListener listener);
	
	/**
	 * 移除<code>IAppModuleListener</code>的监听处理
	 * 
	 * @param listener
	 *            模块的监听器
	 */
	public void removeAppModuleListener(IAppModuleListener listener);

}
