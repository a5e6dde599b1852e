/*
 * Base for pluggable modules: holds the module name, the display topic and the owning frame, and
 * turns the frame's initialize and destory calls into subclass hooks plus notifications to the
 * module's own listeners. AAppFrame calls initialize with the list of all loaded modules for each
 * new workspace and destory before it switches away; the initialized flag makes repeated
 * initialize calls do nothing until the next destory.
 */
package net.fenvilin.appframe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 抽象系统模块。<br/>
 * 提供扩展包扫描发现机制，用于应对系统工作区切换时模块的初始化与销毁。
 */
public abstract class AAppModule implements IAppModule {

	public final String moduleName;
	public final String moduleTopic;
	/**
	 * 系统框架。
	 */
	public AAppFrame app;

	public AAppModule(String moduleName) {
		// A null name falls back to the class name, so the name is never null.
		this.moduleName = moduleName == null ? getClass().getName() : moduleName;
		// The topic here is always the same as the name.
		this.moduleTopic = this.moduleName == null ? "" : this.moduleName;
	}

	public AAppModule(String moduleName, String moduleTopic) {
		this.moduleName = moduleName == null ? getClass().getName() : moduleName;
		// This topic is stored as given and may be null.
		this.moduleTopic = moduleTopic;
	}

	@Override
	public String getModuleTopic() {
		return moduleTopic;
	}

	@Override
	public String getModuleName() {
		return moduleName;
	}

	@Override
	public AAppFrame getApp() {
		return app;
	}

	@Override
	public void setApp(AAppFrame app) {
		this.app = app;
	}

	/**
	 * 标记框架加载的模块，具有正式使用的许可证。
	 */
	protected void markLicenceValid() {
	}

	/**
	 * 验证正式许可证的合法性。<br>
	 * 开放此方法给模块开发者。
	 * 
	 * @param state
	 */
	protected final static void validLicence(boolean state) {
		// Subclasses call this with their own check; false stops the caller with
		// UnsupportedOperationException.
		if (!state) {
			throw new UnsupportedOperationException("unsupported rams module");
		}
	}

	// +++++++++++++++++++++系统模块方法回调+++++++++++++++++++++

	private boolean initialized = false;

	@Override
	public final void initialize(List<IAppModule> allModules) {
		if (initialized) {
			return; // 当前模块状态不可重复初始化。
		}
		// The flag is set before the hook runs, so if doInitialize throws, later calls are still
		// skipped until destory.
		initialized = true;
		doInitialize(allModules);

		for (IAppModuleListener event : appModuleEvents) {
			event.onInitialize();
		}
	}

	protected abstract void doInitialize(List<IAppModule> allModules);

	@Override
	public final void destory() {
		// The hook runs even when the module was never initialized, and the flag is reset
		// afterwards so the next initialize runs again.
		doDestory();
		initialized = false;

		for (IAppModuleListener event : appModuleEvents) {
			event.onDestory();
		}
	}

	protected void doDestory() {
	}

	private Collection<IAppModuleListener> appModuleEvents = new ArrayList<IAppModuleListener>(8);

	@Override
	public void addAppModuleListener(IAppModuleListener appModuleListener) {
		// Removing before adding keeps each listener only once and moves a repeated listener to
		// the end.
		appModuleEvents.remove(appModuleListener);
		appModuleEvents.add(appModuleListener);
	}

	@Override
	public void removeAppModuleListener(IAppModuleListener appModuleListener) {
		appModuleEvents.remove(appModuleListener);
	}
}
