/*
 * Builds the application menu bar from menu items contributed by modules. The constructor
 * registers the bar with the frame for module-load and lifecycle events. onLoad collects each
 * module's item list, and onLoaded resolves each item's dotted parent path to a JMenu (reusing,
 * caching or creating it) and inserts the resulting root menus at the front in a sorted order.
 * onStarted then puts the tool, window and help menus at the end and binds the monitor listeners.
 * The monitor listeners kept in two maps are attached only to top-level menus, and every add or
 * remove of a monitor rebinds them.
 */
package net.fenvilin.appframe;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import net.fenvilin.appframe.home.AppHomeAction;
import net.fenvilin.appframe.totd.AppTipOfTheDayAction;
import net.fenvilin.appframe.util.AppUIUtils;

import org.jdesktop.application.ResourceMap;

/**
 * <code>XMenuBar</code> 应用框架默认菜单条实现
 */
public abstract class XMenuBar extends JMenuBar implements IAppModuleLoadListener, IAppFrameListener {
	/** 标准工具菜单 */
	public static final String id_toolMenu = "toolMenu";
	/** 界面视图窗口菜单 */
	public static final String id_windowMenu = "windowMenu";
	/** Help信息菜单 */
	public static final String id_helpMenu = "helpMenu";
	
	/** the belong App Frame */
	public final AAppFrame app;
	/** MenuBar resources */
	public final ResourceMap resources;
	/** All registry Menu Items from modules */
	private final List<List<XMenuItem>> menuItems;
	
	public XMenuBar(AAppFrame app) {
		this.app = app;
		// onLoad only sees modules reported after this registration, so the bar must be
		// constructed before modules are loaded for their items to appear.
		this.app.addAppFrameListener(this);
		this.app.addModuleLoadListener(this);
		this.menuItems = new ArrayList<List<XMenuItem>>(16);
		// 根据继承关系从父类到子类依次加载资源，使得子类的可以覆盖到父类的，父类的做默认值
		this.resources = this.app.context.getResourceMap(this.getClass(), XMenuBar.class);
	}

	@Override
	public void onLoad(IAppModule module) {
		// A module returning null contributes nothing. Each non-null list is kept as one entry and
		// stays in load order for both passes of onLoaded.
		List<XMenuItem> items = module.getMenuItems();
		if (items != null)
			menuItems.add(items);
	}
	
	@Override
	public void onLoaded() {
		// The first pass records every item, and the contents of any JMenu item, under its full
		// dotted path. findParentMenu can then reuse a JMenu a module supplied instead of building
		// a duplicate. For example, a JMenu named "export" under "file" is stored as
		// "file.export", so an item whose parent path is "file.export" goes inside that menu.
		Map<String, Object> menuObjects = new LinkedHashMap<String, Object>(32);
		
		for (List<XMenuItem> moduleMenus : menuItems) {
			for (XMenuItem menuItm : moduleMenus) {
				menuItm.buildChildPath(menuObjects);
			}
		}
		
		JMenu parentMenu;
		// Keyed by the full top-level path string, including any "|text" suffix, so "edit" and
		// "edit|Edit" produce two separate root menus.
		Map<String, JMenu> rootMenus = new LinkedHashMap<String, JMenu>(8);
		
		for (List<XMenuItem> moduleMenus : menuItems) {
			for (XMenuItem menuItm : moduleMenus) {
				String parentPath = menuItm.parentMenuPath;
				JMenuItem addedMenu = null;
				boolean menuEnableState = true;
				// parentMenuPath must not be null, because findParentMenu calls indexOf on it.
				parentMenu = findParentMenu(parentPath, menuObjects, rootMenus);
				// Only Actions, JMenuItems, JLabels and the Separator marker are placed; any other
				// object type is skipped. Actions and JMenuItems get their enabled state from
				// AppUIUtils, which is applied after adding.
				if (menuItm.menuObject instanceof Action) {
					addedMenu = parentMenu.add((Action) menuItm.menuObject);
					menuEnableState = AppUIUtils.enabledAction((Action) menuItm.menuObject);
				} else if (menuItm.menuObject instanceof JMenuItem) {
					addedMenu = parentMenu.add((JMenuItem) menuItm.menuObject);
					menuEnableState = AppUIUtils.enabledMenuItem((JMenuItem) menuItm.menuObject);
				} else if (menuItm.menuObject instanceof JLabel) {
					parentMenu.add((JLabel) menuItm.menuObject);
				} else if (menuItm.menuObject == XMenuItem.Separator) {
					parentMenu.addSeparator();
				}
				
				if (addedMenu != null)
					addedMenu.setEnabled(menuEnableState);
			}
		}
		// 将模块菜单项放进菜单
		int menuIdx = 0;
		Collection<JMenu> nonOrderedMenus = rootMenus.values();
		nonOrderedMenus = orderedMenus(nonOrderedMenus);
		for (JMenu menu : nonOrderedMenus) {
			String menuName = menu.getName();
			if (id_toolMenu.equals(menuName) || id_windowMenu.equals(menuName) || id_helpMenu.equals(menuName))
				continue;
			
			add(menu, menuIdx++);
		}
	}
	
	private JMenu findParentMenu(String parentPath, Map<String, Object> menuObjects, Map<String, JMenu> rootMenus) {
		// Resolution order is: a JMenu found at this path in menuObjects, then a cached root menu,
		// then a newly created one. Non-JMenu objects stored at the path fall through.
		Object pMenu = menuObjects.get(parentPath);
		if (pMenu != null && pMenu instanceof JMenu)
			return (JMenu) pMenu;
		
		JMenu parentMenu = rootMenus.get(parentPath);
		if (parentMenu != null)
			return parentMenu;
		
		// A path without the separator is top level. Standard ids map to their getters; other
		// paths read as "name|text". For example, "edit|Edit" gives a menu named edit showing
		// Edit, while plain "edit" uses edit for both.
		if (parentPath.indexOf(XMenuItem.SUBMENU_SEP) == -1) {
			if (id_toolMenu.equals(parentPath)) {
				parentMenu = getToolMenu();
			} else if (id_windowMenu.equals(parentPath)) {
				parentMenu = getWindowMenu();
			} else if (id_helpMenu.equals(parentPath)) {
				parentMenu = getHelpMenu();
			} else {
				String[] tmpArr = parentPath.split("\\|");
				parentMenu = new JMenu();
				parentMenu.setName(tmpArr[0]);
				parentMenu.setText(tmpArr.length > 1 ? tmpArr[1] : tmpArr[0]);
			}
			
			rootMenus.put(parentPath, parentMenu);
		} else {
			// For a nested path like "a.b.c", the parent "a.b" is resolved recursively, a submenu
			// showing c is created inside it, and the new submenu is cached in menuObjects so
			// sibling items reuse it. Its text honours a "|text" suffix, but no name is set.
			int lastDotIdx = parentPath.lastIndexOf(XMenuItem.SUBMENU_SEP);
			String tmpParentPath = parentPath.substring(0, lastDotIdx);
			JMenu tmpParentMenu = findParentMenu(tmpParentPath, menuObjects, rootMenus);
			String[] tmpArr = parentPath.substring(lastDotIdx + 1).split("\\|");
			parentMenu = new JMenu();
			parentMenu.setText(tmpArr.length > 1 ? tmpArr[1] : tmpArr[0]);
			tmpParentMenu.add(parentMenu);
			menuObjects.put(parentPath, parentMenu);
		}
		
		return parentMenu;
	}

	/**
	 * 模块菜单按照<code>getOrderedMenusLabel()</code>给出的顺序排列，
	 * 其余菜单按照名字的自然顺序排在后面。
	 * 
	 * @param nonOrderedMenus
	 *            等待排序处理的根菜单对象集合
	 * @return 排序后的根菜单对象集合
	 */
	protected Collection<JMenu> orderedMenus(Collection<JMenu> nonOrderedMenus) {
		// Example: with labels ["file|File", "view"] and menus view, tools, file, data, the result
		// is file, view, data, tools. Without labels, the map order of first use is kept.
		Collection<String> orderedMenusLabel = getOrderedMenusLabel();
		
		if (orderedMenusLabel == null || orderedMenusLabel.isEmpty()) {
			return nonOrderedMenus;
		}
		
		int menusSize = nonOrderedMenus.size();
		
		Collection<JMenu> result = new ArrayList<JMenu>();
		Collection<String> resultedNames = new ArrayList<String>(menusSize);
		
		String orderedMenuName;
		String menuName;
		for (String orderedMenuNameTmp : orderedMenusLabel) {
			// Only the part before '|' of a label is compared with menu names.
			orderedMenuName = orderedMenuNameTmp.split("\\|")[0];
			for (JMenu menu : nonOrderedMenus) {
				menuName = menu.getName();
				if (!orderedMenuName.equals(menuName))
					continue;
				
				result.add(menu);
				resultedNames.add(menuName);
			}
		}
		
		// When every menu matched a label, no sorting pass is needed.
		if (menusSize == result.size()) {
			return result;
		}
		
		// The unmatched menus are ordered by name. A menu whose name or text equals a sorted name
		// is appended.
		List<String> nonOrderedNames = new ArrayList<String>(menusSize - result.size());
		for (JMenu menu : nonOrderedMenus) {
			menuName = menu.getName();
			if (resultedNames.contains(menuName))
				continue;
			
			nonOrderedNames.add(menuName);
		}
		Collections.sort(nonOrderedNames);
		for (String nonOrderedMenuName : nonOrderedNames) {
			for (JMenu menu : nonOrderedMenus) {
				if (nonOrderedMenuName.equals(menu.getName()) || nonOrderedMenuName.equals(menu.getText()))
					result.add(menu);
			}
		}
		
		return result;
	}

	/**
	 * 模块的菜单按照特定的名字的顺序排到菜单中的固定位置
	 * 
	 * @return 期望的模块主菜单名，不能重复同名
	 */
	protected abstract Collection<String> getOrderedMenusLabel();

	/** 安全的获得一个JMenu对象 */
	public JMenu safeGetJMenu(String menuName, String menuText) {
		// Scans only the bar's top-level menus, and the last one with a matching name wins. If
		// none matches, a new menu is returned (text defaults to the name when menuText is null),
		// but it is not added to the bar, so the caller must add it.
		JMenu menuResult = null;
		JMenu tmpMenu;
		
		for (MenuElement menuEle : getSubElements()) {
			if (!(menuEle instanceof JMenu)) {
				continue;
			}
			
			tmpMenu = (JMenu) menuEle;
			
			if (menuName.equals(tmpMenu.getName())) {
				menuResult = tmpMenu;
			}
		}
		
		if (menuResult == null) {
			menuResult = new JMenu((menuText == null) ? menuName : menuText);
			menuResult.setName(menuName);
		}
		
		return menuResult;
	}

	/** 获取标准工具Tool菜单 */
	public final JMenu getToolMenu() {
		// An existing tool menu is returned as is. Otherwise one is created with resource text and
		// inserted before the window menu, or before the help menu, or appended if neither exists.
		int toolMenuIdx = getMenuIndexByName(id_toolMenu);
		if (toolMenuIdx != -1) {
			return (JMenu) getSubElements()[toolMenuIdx];
		}
		
		JMenu toolMenu = new JMenu(resources.getString(id_toolMenu));
		toolMenu.setName(id_toolMenu);
		
		int refMenuIdx = getMenuIndexByName(id_windowMenu);
		if (-1 == refMenuIdx) {
			refMenuIdx = getMenuIndexByName(id_helpMenu);
		}
		if (-1 != refMenuIdx) {
			add(toolMenu, refMenuIdx);
		} else {
			add(toolMenu);
		}
		
		return toolMenu;
	}
	
	/** 获取标准窗口Window菜单 */
	public final JMenu getWindowMenu() {
		// Same lookup as the tool menu. A new window menu goes before the help menu, or at the end
		// if there is none.
		int windowMenuIdx = getMenuIndexByName(id_windowMenu);
		if (windowMenuIdx != -1) {
			return (JMenu) getSubElements()[windowMenuIdx];
		}
		
		JMenu windowMenu = new JMenu(resources.getString(id_windowMenu));
		windowMenu.setName(id_windowMenu);
		int refMenuIdx = getMenuIndexByName(id_helpMenu);
		if (-1 != refMenuIdx) {
			add(windowMenu, refMenuIdx);
		} else {
			add(windowMenu);
		}
		
		return windowMenu;
	}

	@Override
	public final JMenu getHelpMenu() {
		// Overrides JMenuBar.getHelpMenu to find the help menu by name, or to build it with
		// createHelpMenu and append it.
		int helpMenuIdx = getMenuIndexByName(id_helpMenu);
		if (helpMenuIdx != -1) {
			return (JMenu) getSubElements()[helpMenuIdx];
		}
		
		JMenu helpMenuItm = createHelpMenu();
		
		add(helpMenuItm);
		
		return helpMenuItm;
	}
	
	/**
	 * 创建标准帮助Help菜单，默认的Help菜单包含主页项，帮助项，小提示，以及关于程序的信息，
	 * 在关于信息前通过<code>customHelpMenuItemsBeforeAbout</code>加入自定义的菜单项.
	 */
	protected JMenu createHelpMenu() {
		JMenu helpMenu = new JMenu(resources.getString(id_helpMenu));
		helpMenu.setName(id_helpMenu);
		
		// Home Action
		Action homeAction = AppHomeAction.getAppHomeAction();
		// The home and tip actions are optional; when they are absent, their entries and the home
		// separator are left out.
		if (homeAction != null) {
			helpMenu.add(homeAction);
			helpMenu.addSeparator();
		}

		// Help Action
		String aName = "helpAct";
		// The action is looked up on this bar instance, so it is bound to the helpAct method
		// annotated below. The same applies to aboutAct.
		Action helpInfo = this.app.getAction(XMenuBar.class, this, aName);
		JMenuItem helpMenuItm = helpMenu.add(helpInfo);
		AppUIUtils.extActionProperties(this.resources, aName, helpInfo, helpMenuItm);
		
		// TipOfTheDay Action
		Action tipAction = AppTipOfTheDayAction.getTipOfTheDayAction();
		if (tipAction != null) {
			helpMenu.add(tipAction);
		}
		
		// 需要加到About前面的菜单
		customHelpMenuItemsBeforeAbout(helpMenu);
		
		// About Detail Info Action
		helpMenu.addSeparator();
		aName = "aboutAct";
		Action aboutInfo = this.app.getAction(XMenuBar.class, this, aName);
		// The About tooltip is the action's name directly followed by the Application.id resource,
		// with no separator between them.
		aboutInfo.putValue(Action.SHORT_DESCRIPTION, 
				aboutInfo.getValue(Action.NAME) + this.app.resources.getString("Application.id"));
		JMenuItem aboutMenuItm = helpMenu.add(aboutInfo);
		AppUIUtils.extActionProperties(this.resources, aName, aboutInfo, aboutMenuItm);
		
		return helpMenu;
	}
	
	/**
	 * 需要在About菜单前面（基本按序）添加菜单项目的实现
	 * 
	 * @param helpMenu 将要添加菜单项目的Help菜单容器
	 */
	protected abstract void customHelpMenuItemsBeforeAbout(JMenu helpMenu);

	/** 帮助文档信息 Action */
	@org.jdesktop.application.Action(name="helpAct")
	public abstract void helpAct();
	
	/** 程序关于信息弹出信息板 */
	@org.jdesktop.application.Action(name="aboutAct")
	public abstract void aboutAct();

	/**
	 * 得到指定name的菜单的index序号,如果不存在将返回<code>-1</code>
	 * 
	 * @param name 菜单的name 指定的菜单名
	 * @return menu存在的位置
	 */
	protected final int getMenuIndexByName(String name) {
		// Counts positions over getSubElements. The last menu with the name wins, and -1 is
		// returned when none matches.
		int menuIdx = -1;
		MenuElement[] subMenus = getSubElements();
		for (int i = 0; i < subMenus.length; i++) {
			MenuElement menuEle = subMenus[i];
			if (!(menuEle instanceof JMenu)) {
				continue;
			}
			
			JMenu tmpMenu = (JMenu) menuEle;
			
			if (name.equals(tmpMenu.getName())) {
				menuIdx = i;
			}
		}
		return menuIdx;
	}
	
	/** 多数模块新增的菜单避免在已经固定的菜单后面 */
	protected final int getAvailMenuMaxIdx() {
		// Returns the position of the first standard menu found, checked in the order tool,
		// window, help, or the element count if none exists. For [file, edit, windowMenu,
		// helpMenu] it returns 2.
		int avlMenuMaxIdx = getMenuIndexByName(id_toolMenu);
		if (-1 == avlMenuMaxIdx) {
			avlMenuMaxIdx = getMenuIndexByName(id_windowMenu);
		}
		if (-1 == avlMenuMaxIdx) {
			avlMenuMaxIdx = getMenuIndexByName(id_helpMenu);
		}
		// 以上都没有的话
		if (-1 == avlMenuMaxIdx) {
			avlMenuMaxIdx = getSubElements().length;
		}
		
		return avlMenuMaxIdx;
	}

	/**
	 * 将一个菜单插入到指定菜单之前的位置，如果指定的菜单不存在，将添加到末尾；
	 * 如果需要安置在不容许的地方，那么将会将其放到当前最大可用菜单的位置
	 * 
	 * @param newMenu 
	 *            要插入的菜单
	 * @param refMenu
	 *            指定的Name
	 */
	public void insertJMenuBefore(JMenu newMenu, String refMenu) {
		// Removed first, so the indexes below are those of the bar the menu goes back into.
		remove(newMenu);
		int refMenuIdx = getMenuIndexByName(refMenu);
		int availMenuMaxIdx = getAvailMenuMaxIdx();
		// Clamping keeps a new menu ahead of the standard menus. For [file, toolMenu, helpMenu]
		// with reference helpMenu, index 2 becomes 1. A missing reference appends at the very end.
		if (refMenuIdx > availMenuMaxIdx) {
			refMenuIdx = availMenuMaxIdx;
		}
		
		if (refMenuIdx == -1) {
			add(newMenu);
		} else {
			add(newMenu, refMenuIdx);
		}
	}
	
	public void insertJMenuAfter(JMenu newMenu, String refMenu) {
		// Removed first, so the indexes below are those of the bar the menu goes back into.
		remove(newMenu);
		int refMenuIdx = getMenuIndexByName(refMenu);
		int availMenuMaxIdx = getAvailMenuMaxIdx();
		// Example: for [file, edit, toolMenu, helpMenu], reference edit (1) gives 2, placing the
		// menu right after edit. Reference toolMenu (2) gives 3, which is clamped back to 2. A
		// missing reference gives 0, which is not above the limit, so it stays -1 and the menu is
		// appended.
		if ((refMenuIdx + 1) > availMenuMaxIdx) {
			refMenuIdx = availMenuMaxIdx;
		} else if (refMenuIdx != -1) {
			refMenuIdx++;
		}
		
		if (refMenuIdx == -1) {
			add(newMenu);
		} else {
			add(newMenu, refMenuIdx);
		}
	}

	@Override
	public void onReady() {
	}

	@Override
	public void onStarted() {
		// Each getter inserts its menu if missing, and add then moves an existing child to the
		// end, so the bar ends with tool, window, help in that order.
		add(getToolMenu());
		add(getWindowMenu());
		add(getHelpMenu());
	
		// 注册监听事件
		bindingMenuListens();
	}
	
	/** 注册Menu菜单的监听事件，对所有的菜单都会应用相同的事件处理 */
	private final void bindingMenuListens() {
		MouseListener[] mouseListens;
		KeyListener[] keyListens;
		Collection<MouseListener> mouseListenColl;
		Collection<KeyListener> keyListenColl;
		
		JMenu menu;
		
		// Only top-level menus receive the adapters, so monitored events always come from those
		// JMenus, never from items inside them. getMenu yields null for non-JMenu components.
		int menuCount = getMenuCount();
		for (int i = 0; i < menuCount; i++) {
			menu = getMenu(i);
			if (menu == null) {
				continue;
			}
			
			mouseListens = menu.getMouseListeners();
			// Only the monitor adapters made here are removed, so rebinding leaves no duplicates
			// and Swing's own listeners stay.
			for (int j = 0, length = mouseListens.length; j < length; j++) {
				MouseListener listen = mouseListens[j];
				if (listen.getClass().getEnclosingClass() == XMenuBar.class)
					menu.removeMouseListener(listen);
			}
			
			keyListens = menu.getKeyListeners();
			for (int j = 0, length = keyListens.length; j < length; j++) {
				KeyListener listen = keyListens[j];
				if (listen.getClass().getEnclosingClass() == XMenuBar.class)
					menu.removeKeyListener(listen);
			}
			
			// Every monitor's adapters are added to every menu. Iteration is over a HashMap, so
			// the order in which monitors are notified is not defined.
			mouseListenColl = xMouseListens.values();
			for (MouseListener listen : mouseListenColl) {
				menu.addMouseListener(listen);
			}
			
			keyListenColl = xKeyListens.values();
			for (KeyListener listen : keyListenColl) {
				menu.addKeyListener(listen);
			}
		}
	}

	@Override
	public void onExit() {
	}
	
	/** 保存需要监视菜单变化的listener */
	private final Map<XMenuMonitorListener, MouseListener> xMouseListens = new HashMap<XMenuMonitorListener, MouseListener>(32);
	private final Map<XMenuMonitorListener, KeyListener> xKeyListens = new HashMap<XMenuMonitorListener, KeyListener>(32);
	
	/**
	 * 添加一个监听菜单的listener，对所有的菜单都会应用相同的事件处理<p/>
	 * 
	 * @param listener 
	 *            要被监视的listener
	 * @return XMenuBar 
	 */
	public final XMenuBar addXMenuMonitorListener(final XMenuMonitorListener listener) {
		// Both adapters ignore events from components that are not JMenuItems and forward the rest
		// to the monitor.
		this.xMouseListens.put(listener, new MouseAdapter() {
			@Override
			public void mouseEntered(MouseEvent e) {
				Component comp = e.getComponent();
				if (!(comp instanceof JMenuItem)) {
					return;
				}
				
				listener.onMenuMonitored((JMenuItem) comp);
			}
		});
		
		this.xKeyListens.put(listener, new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				Component comp = e.getComponent();
				if (!(comp instanceof JMenuItem)) {
					return;
				}
				
				listener.onMenuMonitored((JMenuItem) comp);
			}
		});
		
		// Binding covers only the menus present now. Menus added later get the adapters at the
		// next rebind, such as onStarted or another add or remove.
		bindingMenuListens();
		
		return this;
	}
	
	/**
	 * 删除监听的<code>XMenuMonitorListener</code>
	 * 
	 * @param listener 
	 *            被监听的
	 */
	public final void removeXMenuMonitorListener(XMenuMonitorListener listener) {
		this.xMouseListens.remove(listener);
		this.xKeyListens.remove(listener);
		
		// Rebinding strips all of this class's adapters from every menu and re-adds only those of
		// the remaining monitors, which detaches the removed one.
		bindingMenuListens();
	}

}
