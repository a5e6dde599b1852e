/*
 * Runs a desktop application's life cycle on SingleFrameApplication as a process-wide singleton.
 * initialize wires context services, restores the saved user-experience map and applies look and
 * feel and font; startup builds the MDI or dock frame, registers the exit listener, and hands
 * module loading to a background task that finally shows the frame; ready notifies listeners.
 * Modules found by subclass scan are filtered by license and given to load listeners, then
 * destroyed and re-initialized on each workspace change under one lock. Startup steps go to a
 * local platform service; if that service cannot be reached, the application exits unless it runs
 * in design time.
 */
package net.fenvilin.appframe;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.beans.Beans;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;

import net.fenvilin.appframe.dock.XDockFrame;
import net.fenvilin.appframe.home.AppHomeAction;
import net.fenvilin.appframe.license.License;
import net.fenvilin.appframe.mdi.XMdiFrame;
import net.fenvilin.appframe.syssets.AAppConfirmOperation;
import net.fenvilin.appframe.syssets.EConfirmType;
import net.fenvilin.appframe.totd.AppTipOfTheDayAction;
import net.fenvilin.appframe.workspace.AWorkspaceManager;
import net.fenvilin.appframe.workspace.IWorkspaceListener;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.bean.AProject;
import net.fenvilin.commons.reflect.ReflectUtils;
import net.fenvilin.netsrv.socket.SsClient;
import net.fenvilin.richproduct.RichProduct;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.util.IUserExperience;

import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SessionStorage;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskService;
import org.jdesktop.application.View;
import org.jdesktop.swingx.JXFrame;

/**
 * 绝对主题框架主类。<br>
 * 该类是一个单 例。只能创建或获取该类的一个实例。<br>
 * App Frame：白话翻译主体框架。<br>
 * 桌面 GUI 应用程序主类。<br>
 * 程序员不可以显示调用实例化该类，应该通过调用<code>org.jdesktop.application.Application.
 * launch(AAppFrame.class, args)</code> 启动应用程序。
 * 
 * @see Application
 * @see SingleFrameApplication
 * 
 */
public abstract class AAppFrame extends SingleFrameApplication implements IWorkspaceListener, IUserExperience {

	/**
	 * 应用程序事件捕获器列表。<br>
	 * 
	 * @see IAppFrameListener
	 */
	private final Collection<IAppFrameListener> appFrameEvents = new ArrayList<IAppFrameListener>(8);
	/**
	 * 模块加载事件捕获器列表。<br>
	 * 
	 * @see IAppModuleLoadListener
	 */
	private final Collection<IAppModuleLoadListener> loadModuleEvents = new ArrayList<IAppModuleLoadListener>(8);

	/**
	 * 通过 <code>Application.launch(AAppFrame.class, args)</code> 启动成功后，生成的应用程序，有且仅有一个实例。可以通过
	 * <code>AAppFrame.APP</code> 获得该实例。<br>
	 * 该实例只能被实例化一次，提供给所有类当前应用程序句柄。
	 */
	public static AAppFrame APP;

	/**
	 * 应用程序上下文。
	 */
	public ApplicationContext context;
	/**
	 * 任务调度器。
	 */
	public TaskService taskService;
	/**
	 * 动作映射。
	 */
	public ActionMap actions;

	/**
	 * 系统级资源捆绑器。
	 */
	public ResourceMap resources;

	/**
	 * 系统级别，会话缓存。
	 */
	public SessionStorage sessions;

	/**
	 * 用户经验配置,存于本地。该配置会在程序退出时自动序列化存储在本地。具体配置内容，根据应用程序自行定义。
	 */
	private Map<String, Object> userExperience;
	/**
	 * Name of the file in the framework's local storage; initialize loads the map from it and
	 * storeUserExperience writes it back on exit.
	 */
	private final static String userExperFile = "user.Experience.xml";

	/**
	 * 程序主界面框类型，可能是MDI窗口，也可能是Dock浮动窗口。
	 * 
	 * @see #xFrame
	 * @see #xBody
	 * @see org.jdesktop.application.FrameView
	 */
	public EAppFrameType xFrameType;

	/**
	 * 绝对主题框架的主界面框。依据 {@link #xFrameType} 可以是 MDI 窗口，也可以是 Dock 窗口，由 {@link #xBody}
	 * 代替具体使用。
	 * 
	 * @see #xBody
	 * @see #xFrameType
	 */
	public JXFrame xFrame;

	/**
	 * 主菜单。此主菜单只负责 action 分派，不处理过多的业务逻辑。
	 * 
	 * @see #createXMenuBar()
	 * @see XMenuBar
	 */
	public XMenuBar xMenuBar;

	/**
	 * 工具栏。
	 * 
	 */
	public XToolBar xToolBar;

	/**
	 * 内容体面板。承载与菜单功能对应的具体实现。<br>
	 * 模块开发时可以通过本属性访问主界面框的内容。
	 * 
	 * @see IAppContentContainer
	 */
	public IAppContentContainer xBody;

	/**
	 * 状态栏。
	 */
	public XStatusBar xStatusBar;

	/**
	 * 工作空间管理器。<br>
	 * 系统针对工作空间变化保持反应，从而处理相应数据对象中的内容和逻辑。
	 */
	protected AWorkspaceManager workspaces;

	/**
	 * 程序启动命令行参数列表。
	 */
	public Collection<String> commandArgs;

	/**
	 * 已加载的系统模块。
	 */
	private List<IAppModule> modules;

	/**
	 * Enforces the single instance: a second construction throws, and APP is set before initialize
	 * runs, so later code can rely on it.
	 */
	public AAppFrame() {
		if (APP != null) {
			throw new IllegalStateException("The app frame can be only init once.");
		}
		APP = this;
	}

	/**
	 * 初始化框架。不可以显示调用本方法。
	 * 
	 * @param args
	 *            启动参数。
	 */
	@Override
	protected void initialize(String[] args) {
		// Arguments go into a set, so duplicates collapse and their order is lost; callers can
		// only test whether an argument is present.
		commandArgs = new HashSet<String>(Arrays.asList(args));
		context = getContext();
		resources = context.getResourceMap();
		taskService = context.getTaskService();
		// This is the first platform call; if it fails outside design time, send asks the
		// application to exit right away.
		sendPlatform("reportVer=" + resources.getString("Application.version"));
		actions = context.getActionMap();
		sessions = context.getSessionStorage();

		// user experience
		processStartSplash(resources.getString("splash.i0"));
		try {
			processStartSplash(resources.getString("splash.i1"));
			// Both an IOException and a null result leave the map unset, and the check below then
			// replaces it with an empty map.
			userExperience = (Map<String, Object>) getContext().getLocalStorage().load(userExperFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (userExperience == null) {
			userExperience = new HashMap<String, Object>(16);
		}

		// 设置 ui 风格样式。
		processStartSplash(resources.getString("splash.i2"));
		// 1.load all user theme settings onto userExperience map.
		Object uiLaf = userExperience.get("ui.laf");
		// Look-and-feel lookup order: saved user choice, then the ui.laf resource, then the system
		// look and feel.
		if (uiLaf == null) {
			uiLaf = resources.getString("ui.laf");
		}
		if (uiLaf == null) {
			uiLaf = UIManager.getSystemLookAndFeelClassName();
		}
		// 2.invoke user laf.
		try {
			// The name is stored before it is applied, so it stays in the map even when applying
			// fails and the system look and feel is used instead.
			userExperience.put("ui.laf", uiLaf.toString());
			UIManager.setLookAndFeel(uiLaf.toString());
		} catch (Throwable e) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e1) {
				// nouse/ignore.
			}
		}

		// fix built-in swing look and feel display defect.
		if (UIManager.getLookAndFeel().getClass().getName().contains(".swing.plaf.")) {
			UIDefaults table = UIManager.getLookAndFeelDefaults();
			table.put("TabbedPane.tabInsets", new InsetsUIResource(0, 0, 0, 0));
			table.put("TabbedPane.tabAreaInsets", new InsetsUIResource(0, 0, 0, 0));
			table.put("TabbedPane.selectedTabPadInsets", new InsetsUIResource(0, 0, 0, 0));
			table.put("TabbedPane.contentBorderInsets", new InsetsUIResource(0, 0, 0, 0));
			table.put("Button.margin", new InsetsUIResource(1, 3, 1, 2));
		}

		// restore font
		processStartSplash(resources.getString("splash.i3"));
		// Same order as the look and feel: saved font, then the ui.font resource, then Dialog
		// plain 12.
		Font uiFont = (Font) userExperience.get("ui.font");
		if (uiFont == null) {
			uiFont = resources.getFont("ui.font");
		}
		if (uiFont == null) {
			uiFont = new Font("Dialog", Font.PLAIN, 12);
		}
		FontUIResource fontRes = new FontUIResource(uiFont);
		// This runs after the look and feel is set, so it replaces every default font of that look
		// and feel; only FontUIResource values are swapped, and other font entries keep their own
		// values.
		Enumeration<Object> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value instanceof FontUIResource) {
				UIManager.put(key, fontRes);
			}
		}

		// create workspaces.
		workspaces = createWorkspaces();
		// create activator.
		createAppTipOfTheDayAction();
	}

	/**
	 * 创建启动画面 。
	 * 
	 * @return 启动画面或者<code>null</code>值。
	 */
	protected abstract ImageIcon createSplashImage();

	/**
	 * 不确认直接退出。
	 */
	public final void exitNoConfirm() {
		// canExit recognises this event source and allows the exit without asking the user.
		exit(new EventObject("exitNoConfirm"));
	}

	/**
	 * The startup method is called after the initialize method() and before the ready() method. By default this method
	 * creates, configures and shows the applications main GUI component: the main frame is an MDI or a Dock frame,
	 * chosen by {@link #xFrameType}, named "mainFrame" so that its resources and session apply.
	 * 
	 * @see org.jdesktop.application.FrameView
	 */
	@Override
	protected void startup() {
		processStartSplash(resources.getString("splash.i4"));
		// If no frame type is saved, the default name is written into the map and then persisted
		// on exit.
		xFrameType = EAppFrameType.valueOf(getUserExperience(EAppFrameType.EXPERIENCE_KEY, EAppFrameType.defaultFrame.name()));

		// Only defaultFrame gives an MDI frame; every other type gives a dock frame.
		setMainFrame(xFrameType == EAppFrameType.defaultFrame ? new XMdiFrame() : new XDockFrame());
		getMainFrame().setName(FrameView.MAIN_FRAME_NAME);
		FrameView view = getMainView();
		// The main frame must be a JXFrame that also implements IAppContentContainer, otherwise
		// these casts throw ClassCastException.
		this.xFrame = (JXFrame) view.getFrame();
		this.xBody = (IAppContentContainer) this.xFrame;

		Application.ExitListener exitListen = new Application.ExitListener() {
			@Override
			public void willExit(EventObject event) {
				// The frame is hidden before listeners run onExit, and the map is saved after
				// them, so changes they make to user experience are persisted.
				xFrame.setWaiting(true);
				xFrame.setVisible(false);
				for (IAppFrameListener evt : appFrameEvents) {
					evt.onExit();
				}
				storeUserExperience();
				xFrame.setWaiting(false);
			}

			@Override
			public boolean canExit(EventObject event) {
				if (event != null && "exitNoConfirm".equals(event.getSource())) {
					return true;
				}

				// The confirm setting defaults to true and is stored on first read; when it is
				// false the application closes without asking.
				boolean cfm = getUserExperience("syssets.closeAppCfm", Boolean.TRUE);
				if (!cfm) {
					return true;
				}
				return JMessage.showQuestionMessageN(getMainFrame(), resources.getString("app.exit.cfmInfo"));
			}
		};
		addExitListener(exitListen);

		// splash.i5
		processStartSplash(resources.getString("splash.i5"));
		// The home action is only registered when a workspace manager exists, and it goes on top
		// of the other workspace listeners.
		if (workspaces != null) {
			AppHomeAction appHomeAction = new AppHomeAction(this);
			workspaces.addWorkspaceListenerOnTop(appHomeAction);
		}
		this.xMenuBar = createXMenuBar();
		this.xToolBar = new XToolBar(this);
		// status bar
		this.xStatusBar = new XStatusBar(this);

		// Module loading runs off the event thread; Swing changes go back through invokeAndWait.
		// The inner finally makes onStarted run even if loading fails, and the outer finally makes
		// the frame visible in every case.
		taskService.execute(new Task<Void, Void>(this) {

			@Override
			protected Void doInBackground() throws Exception {
				try {
					try {
						processStartSplash(resources.getString("splash.i6")); // i6

						// Load modules one by one
						loadModules();

						// The Swing work runs on the event thread, in turn with the pack, show and ready there:
						// the bars are put in the frame here, the listeners are told below, the frame is shown last.
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								view.setMenuBar(xMenuBar);
								xFrame.add(xToolBar, BorderLayout.NORTH);
								xFrame.setStatusBar(xStatusBar);
							}
						});

						processStartSplash(resources.getString("splash.i7"));
					} finally {
						SwingUtilities.invokeAndWait(new Runnable() {
							public void run() {
								for (IAppFrameListener event : appFrameEvents) {
									try {
										event.onStarted();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								SwingUtilities.updateComponentTreeUI(xFrame);
							}
						});
					}
					return null;
				} finally {
					// The -1 step is sent both before and after the frame is made visible.
					sendPlatform("startupStep=-1,");
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							xFrame.setVisible(true);
						}
					});
					sendPlatform("startupStep=-1,");
				}
			}
		});

		processStartSplash(resources.getString("splash.i8"));
		// The frame fills the screen minus 32 pixels of height, for example 1920x1080 becomes
		// 1920x1048.
		final Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		xFrame.setPreferredSize(new Dimension(dim.width, dim.height - 32));
		xFrame.pack();
		// The override below applies resources and session state but never makes the frame
		// visible, which is left to the background task.
		show(view);
	}

	public final void show(View view) {
		FrameView mainView = getMainView();
		if ((mainView == null) && (view instanceof FrameView)) {
			mainView = (FrameView) view;
		}
		// The root pane's parent must be a RootPaneContainer, which holds for the JXFrame main
		// frame.
		final RootPaneContainer c = (RootPaneContainer) view.getRootPane().getParent();
		try {
			// SingleFrameApplication.initRootPaneContainer is private: resources, close -> exit, session, position.
			Method init = SingleFrameApplication.class.getDeclaredMethod("initRootPaneContainer", RootPaneContainer.class);
			init.setAccessible(true);
			init.invoke(this, c);
		} catch (Exception e) {
			// Any failure to find or call the private method is turned into an
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 被{@link #startup()} 方法彻底加载完毕之后，延迟回调实现，该方法不可回调。
	 * 
	 * @see #startup()
	 */
	@Override
	protected void ready() {
		// Listeners get onReady before the superclass's ready runs.
		processStartSplash(resources.getString("splash.i9"));
		for (IAppFrameListener event : appFrameEvents) {
			event.onReady();
		}
		super.ready();
	}

	/**
	 * 增加模块加载事件。
	 * 
	 * @param listener
	 *            {@link IAppModuleLoadListener}
	 */
	public void addModuleLoadListener(IAppModuleLoadListener listener) {
		// Removing before adding keeps each listener only once; adding a listener again moves it
		// to the end of the call order.
		loadModuleEvents.remove(listener);
		loadModuleEvents.add(listener);
	}

	/**
	 * 移除模块加载事件。
	 * 
	 * @param listener
	 *            {@link IAppModuleLoadListener}
	 */
	public void removeModuleLoadListener(IAppModuleLoadListener listener) {
		loadModuleEvents.remove(listener);
	}

	/**
	 * 获取 module load listeners。
	 * 
	 * @return {@link IAppModuleLoadListener}
	 */
	public Collection<IAppModuleLoadListener> getModuleLoadListeners() {
		// A read-only view that still shows later additions and removals.
		return Collections.unmodifiableCollection(loadModuleEvents);
	}

	/**
	 * 增加应用程序生命周期事件。
	 * 
	 * @param listener
	 *            {@link IAppFrameListener}
	 */
	public void addAppFrameListener(IAppFrameListener listener) {
		// Removing before adding keeps each listener only once; adding a listener again moves it
		// to the end of the order.
		appFrameEvents.remove(listener);
		appFrameEvents.add(listener);
	}

	/**
	 * 移除应用程序生命周期事件。
	 * 
	 * @param listener
	 *            {@link IAppFrameListener}
	 */
	public void removeAppFrameListener(IAppFrameListener listener) {
		appFrameEvents.remove(listener);
	}

	public Collection<IAppFrameListener> getAppFrameListeners() {
		return Collections.unmodifiableCollection(appFrameEvents);
	}

	/**
	 * 得到已加载的系统模块名称。
	 * 
	 * @return
	 */
	public Collection<String> getModulesName() {
		lockModules.lock();
		try {
			// Returns a new list built under the lock; it is empty until modules have been loaded.
			final Collection<String> names = new ArrayList<String>(modules == null ? 0 : modules.size());
			if (modules == null) {
				return names;
			}
			for (IAppModule appModule : modules) {
				names.add(appModule.getModuleName());
			}
			return names;
		} finally {
			lockModules.unlock();
		}
	}

	/**
	 * 得到已加载的系统模块接口。这种接口方式，不再对开发者提供修改系统模块的任何可能。
	 * 
	 * @return
	 */
	public List<IAppModule> getModules() {
		// Unlike getModulesName, this takes no lock and returns a live read-only view.
		return modules == null ? Collections.<IAppModule> emptyList() : Collections.unmodifiableList(modules);
	}

	/**
	 * 系统模块列表锁。
	 */
	private final Lock lockModules = new ReentrantReadWriteLock().writeLock();
	private ImageIcon logoIcon;
	private Image logoImage;

	/**
	 * 载入系统模块。
	 */
	private void loadModules() {
		lockModules.lock();
		try {
			// With the system property debug=true the license check is skipped and every
			// discovered module is loaded.
			final boolean debug = "true".equals(System.getProperty("debug"));
			// IModule, include all sub classes.
			Collection<String> modulesType = ReflectUtils.listSubClass(IAppModule.class, "Module");
			// With no module classes found, the field stays null and no load listener is called.
			if (modulesType == null || modulesType.isEmpty()) {
				return;
			}

			modules = new ArrayList<IAppModule>(modulesType.size());
			Set<String> initedModules = new HashSet<String>(modulesType.size());
			// This local string hides the modules field; it holds the licensed names wrapped in
			// commas, for example a license value a,b becomes ,a,b,.
			String modules = "";
			if (!debug) {
				// ------------------------------------------系统许可证开始----------------------------------------------
				try {
					final License lic = License.LICENSE;
					int ret = lic.vaild();
					// A positive result is an error code, which is turned into the message shown
					// below.
					if (ret > 0) {
						throw new Exception("软件许可证不合法：" + License.getErrorMessage(ret));
					}
					String aModule = lic.getProps().getProperty("modules");
					if (aModule != null) {
						modules = "," + aModule + ",";
					}
				} catch (Exception e1) {
					// After a license error, loading goes on with an empty list string, so outside
					// debug every module is skipped by the filter below.
					JMessage.showErrorMessage(xFrame, "验证软件许可证出错，请和厂商联系。[" + e1.getMessage() + "]", e1);
				}
				// ------------------------------------------系统许可证结束----------------------------------------------
			}

			// ------------------------------------------系统模块开始----------------------------------------------
			List<IAppModule> modList = new ArrayList<IAppModule>(8);
			for (String clazz : modulesType) {
				// A class name that is listed twice is instantiated only once.
				if (initedModules.contains(clazz)) {
					continue;
				}
				initedModules.add(clazz);

				String moduleName = clazz;
				try {
					// Each class needs a public no-argument constructor; it is built before the
					// filter because the name being checked comes from the instance.
					IAppModule module = (IAppModule) Class.forName(clazz).newInstance();
					moduleName = module.getModuleName();

					// 非调试模式下，只加载许可证中列出的模块。
					if (!debug && modules.indexOf("," + moduleName + ",") == -1) {
						continue;
					}
					if (module instanceof AAppModule) {
						((AAppModule) module).markLicenceValid();
					}

					module.setApp(this);
					modList.add(module);
				} catch (Exception e) {
					JMessage.showErrorMessage(xFrame, "加载系统模块【" + moduleName + "】的时候发生错误.", e);
				}
			}
			// ------------------------------------------系统模块结束----------------------------------------------

			// ------------------------------------------初始化开始----------------------------------------------
			// Load modules one by one
			for (IAppModule module : modList) {
				if (module == null) {
					continue;
				}
				try {
					// If any listener throws, the module is not added, although the listeners
					// before it have already seen it.
					for (IAppModuleLoadListener moduleLoadEvent : loadModuleEvents) {
						moduleLoadEvent.onLoad(module);
					}
					// this.modules is the field, since the local string above hides it.
					this.modules.add(module);
				} catch (Exception e) {
					JMessage.showErrorMessage(xFrame, "加载系统模块【" + module.getModuleTopic() + "】的时候发生错误.", e);
				}
			}
			// onLoaded is sent once, after every module has been offered to the load listeners.
			for (IAppModuleLoadListener moduleLoadEvent : loadModuleEvents) {
				moduleLoadEvent.onLoaded();
			}
		} finally {
			lockModules.unlock();
		}
		// ------------------------------------------初始化结束----------------------------------------------
	}

	/**
	 * 获取某个 <code>XMenuBar</code> ，<code>XToolBar</code> 等内定的统一设计的菜单，工具栏动作。
	 * 
	 * @param actionsClass
	 * @param actionsObject
	 * @param actionName
	 */
	public final Action getAction(Class<?> actionsClass, Object actionsObject, String actionName) {
		// Looks up the action map built for the given class and object, and returns null for an
		// unknown action name.
		return context.getActionMap(actionsClass, actionsObject).get(actionName);
	}

	/**
	 * 系统工作空间切换触发事件。
	 * 
	 * @param oldWorkspace
	 *            旧工作空间
	 * @param newWorkspace
	 *            新工作空间
	 */
	@Override
	public void onWorkspaceChanged(AProject oldWorkspace, AProject newWorkspace) {
		// Old modules are destroyed before the new workspace initializes them; the outer finally
		// clears the waiting state even on the early returns.
		xFrame.setWaiting(true);
		try {
			if (oldWorkspace != null) {
				// Destory all modules
				lockModules.lock();
				try {
					if (modules == null || modules.isEmpty()) {
						// With no modules, this returns before both phases, so the new workspace
						// triggers no initialize either.
						return;
					}
					for (IAppModule module : modules) {
						try {
							module.destory();
						} catch (Throwable e) {
							// ignore
						}
					}
				} finally {
					lockModules.unlock();
				}
			}

			if (newWorkspace == null) {
				return;
			}

			if (modules != null) {
				lockModules.lock();
				try {
					// Initial all modules
					for (IAppModule module : modules) {
						try {
							// Each module receives the full list; AAppModule skips repeated
							// initialize calls until it has been destroyed.
							module.initialize(modules);
						} catch (Throwable e) {
							// ignore
						}
					}
				} finally {
					lockModules.unlock();
				}
			}
		} finally {
			xFrame.setWaiting(false);
		}
	}

	/**
	 * The counter grows by 8 for each step, so the ten steps i0 to i9 reach 80; i6 and i7 run on
	 * the background task, so their numbers can come after i8.
	 */
	private short startSplashStep;

	/**
	 * 程序启动过程发送启动步骤。
	 * 
	 * @param message
	 */
	protected void processStartSplash(String message) {
		// The counter is increased before the message is sent, so the first step sent is 8.
		sendPlatform(StringsUtils.u("startupStep=", (startSplashStep += 8), ",", message));
	}

	/**
	 * 获得用户自定义专属配置参数。
	 * 
	 * @param key
	 * @return
	 * @see #userExperience
	 */
	@Override
	public <T> T getUserExperience(String key) {
		// The cast is unchecked; a value of another type fails only where the caller assigns the
		// result.
		return (T) userExperience.get(key);
	}

	/**
	 * 获得用户自定义专属配置参数。
	 * 
	 * @param key
	 * @param defaultValue
	 * @return
	 * @see #userExperience
	 */
	@Override
	public <T> T getUserExperience(String key, T defaultValue) {
		// A missing value is replaced by the default, which is also stored so that it is persisted
		// on exit.
		Object userValue = userExperience.get(key);
		if (userValue == null) {
			userValue = defaultValue;
			setUserExperience(key, defaultValue);
		}
		return (T) userValue;
	}

	/**
	 * 设置用户自定义专属配置参数。
	 * 
	 * @param key
	 * @param value
	 * @see #userExperience
	 */
	@Override
	public void setUserExperience(String key, Object value) {
		userExperience.put(key, value);
	}

	/**
	 * 移除配置项。
	 * 
	 * @param key
	 */
	public void removeUserExperience(String key) {
		userExperience.remove(key);
	}

	/**
	 * Automatically persist the user storage.
	 * 
	 * @see #userExperience
	 * @see #getUserExperience(String, Object)
	 * @see #getUserExperience(String)
	 * @see #setUserExperience(String, Object)
	 */
	@Override
	public void storeUserExperience() {
		try {
			// Failures to save are ignored, so the settings of this session are lost without
			// notice.
			getContext().getLocalStorage().save(userExperience, userExperFile);
		} catch (IOException e) {
			// ignore
		}
	}

	/**
	 * 获得工作空间管理器，可能为<code>null</code>。
	 * 
	 * @return
	 */
	public AWorkspaceManager getWorkspaces() {
		return workspaces;
	}

	public AProject getWorkspace() {
		// Returns null when the application has no workspace manager.
		if (workspaces == null) {
			return null;
		}
		return workspaces.getCurrent();
	}

	public ImageIcon getLogoIcon() {
		// The icon is loaded on first use and cached; a null resource result is looked up again on
		// each call.
		if (logoIcon != null) {
			return logoIcon;
		}
		logoIcon = resources.getImageIcon("Application.icon");
		return logoIcon;
	}

	public Image getLogoImage() {
		if (logoImage != null) {
			return logoImage;
		}
		logoImage = getLogoIcon().getImage();
		return logoImage;
	}

	/**
	 * 创建工作空间管理器。默认返回null，表示不真正依赖该对象。
	 * 
	 * @return
	 */
	protected AWorkspaceManager createWorkspaces() {
		return null;
	}

	protected AppTipOfTheDayAction createAppTipOfTheDayAction() {
		return null;
	}

	/**
	 * 创建主菜单。
	 * 
	 * @return
	 */
	protected abstract XMenuBar createXMenuBar();

	/**
	 * 给 rich platform 发送消息。
	 * 
	 * @param param
	 * @return 反馈信息
	 */
	public final static Object sendPlatform(Object param) {
		// Only the exitPlatform message makes a failure throw; every other message follows the
		// exit-or-null rule of send.
		return send("richPlatform", param, "exitPlatform".equals(param));
	}

	/**
	 * 给 rich platform 发送消息。
	 * 
	 * @param service
	 * @param param
	 * @return 反馈信息
	 */
	public final static Object send(String service, Object param, boolean throwExp) {
		try {
			return SsClient.sharedClient(RichProduct.platformPort).send(service, param);
		} catch (Exception ex) {
			// On failure the order is: throw if asked to, return null in design time, otherwise
			// exit without confirmation and return null.
			if (throwExp) {
				throw new RuntimeException(ex);
			}
			// ignore error when in design-time.
			if (Beans.isDesignTime()) {
				return null;
			}
			// exit on error.
			APP.exitNoConfirm();
			return null;
		}
	}

	/**
	 * 系统级别确认操作：退出应用程序。
	 * 
	 * @see EConfirmType
	 * 
	 */
	static class QuitAppConfirmOperation extends AAppConfirmOperation {
		/**
		 * 初始化应用程序退出确认操作。
		 */
		public QuitAppConfirmOperation() {
			// The same key serves as the label resource and as the user-experience flag that
			// canExit reads.
			super(APP.resources.getString("syssets.closeAppCfm"), EConfirmType.closeConfirm, "syssets.closeAppCfm");
		}
	}
}
