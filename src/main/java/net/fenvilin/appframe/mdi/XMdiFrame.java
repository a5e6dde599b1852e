/*
 * Hosts the application's content components as views in an MDI frame, with either a "desktop" or
 * a "tabs" view pane. showComponent reuses the view whose default component equals the given one,
 * or wraps the component in a new view named by its id. One shared listener then handles the
 * events of each such view: it restores and saves the view's session state under that name, keeps
 * the main window title in step, and forwards each event to components that implement
 * IAppContentComponentListener. Pane changes update the Window menu, the toolbar state and the
 * stored choice that onStarted reads back.
 */
package net.fenvilin.appframe.mdi;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppContentComponent;
import net.fenvilin.appframe.IAppContentComponentListener;
import net.fenvilin.appframe.IAppContentContainer;
import net.fenvilin.xswing.mdi.MDIFrame;
import net.fenvilin.xswing.mdi.MDIFrameEvent;
import net.fenvilin.xswing.mdi.MDIFrameListener;
import net.fenvilin.xswing.mdi.MDIIcon;
import net.fenvilin.xswing.mdi.MDIView;
import net.fenvilin.xswing.mdi.MDIViewAdapter;
import net.fenvilin.xswing.mdi.MDIViewEvent;
import net.fenvilin.xswing.mdi.MdiWindowMenuBuild;

public class XMdiFrame extends MDIFrame implements IAppContentContainer,MDIFrameListener {

	public final AAppFrame app ;

	/**
	 * 构造函数
	 */
	public XMdiFrame() {
		this(null) ;
	}
	public XMdiFrame(String title) {
		this(title,true) ;
	}
	public XMdiFrame(String title, boolean buttonsEnabled) {
		super(AAppFrame.APP, title, buttonsEnabled) ;
		// The application is read once from the static AAppFrame.APP, the same instance the
		// superclass gets, and kept in a final field.
		this.app = AAppFrame.APP ;
		this.app.addAppFrameListener(this);
		this.initMdiFrame();
	}
	/**
	 * 成员变量以及界面的初始化
	 */
	protected void initMdiFrame(){
		// Border and lavender background apply to the desktop pane used in "desktop" mode.
		desktopPane.setBorder(BorderFactory.createLineBorder(Color.gray,1)) ;
		desktopPane.setBackground(new Color(230,230,250));
		/**
		 * 设定MDI查看器Menu言语
		 */
		setCloseMenuText("关闭");
		// Texts for the close, minimize and restore entries of the view menu.
		setMinimizeMenuText("最小化");
		setRestoreMenuText("还原");
		/**
		 * 增加自定义的View切换监听器. 
		 */
		addMDIFrameListener(this) ;
	}

	@Override
	public void showComponent(IAppContentComponent comp) {
		String compId = comp.getContentCompId() ;
		Component willShowComp = comp.getContentComp() ;
		/**
		 * 查看该领域是否已经显示在MDI桌面上？
		 * 如果已经显示,则直接显示到前面
		 */
		MDIView willShowView = null ;
		
		// Views are matched by equals on their default component, so showing the same component
		// again brings its existing view forward instead of adding a second one; the loop stops at
		// the first match.
		Vector<MDIView> views = getViews() ;
		for(MDIView view : views) {
			Component viewComp = view.getDefaultComponent() ;
			if(willShowComp.equals(viewComp)) {
				willShowView = view ;
				break ;
			}
		}
		/**
		 * 在Desktop上面新建一个领域,等着显示出来!!!
		 */
		if(willShowView==null){
			// Each new view gets the application's logo image as its icon.
			MDIIcon mdiIcon = new MDIIcon(app.getLogoImage()) ;
			willShowView = new MDIView(this,willShowComp,comp.getContentCompTopic(),mdiIcon) ;
			// The view name is the content id and later becomes the session file key: id "orders"
			// reads and writes "orders.sesseion.xml".
			willShowView.setName(compId);
			// Only views created here get the shared listener, so only they get session saving,
			// title updates and forwarding to their components.
			willShowView.addMDIViewListener(mdiViewListener);
			willShowView.setLayout(new BorderLayout());
			willShowView.add(willShowComp,BorderLayout.CENTER);
			add(willShowView);
		}
		/**
		 * 到前面
		 */
		setActiveView(willShowView) ;
	}
	/**
	 * 定义将要显示在TAB面板上的MDIView的动作监听器
	 */
	private final MDIViewAdapter mdiViewListener = new MDIViewAdapter(){
		public void MDIViewActiviated(MDIViewEvent e) {
			MDIView view = (MDIView)e.getSource() ;
			// Title is the resource title plus the view title; with a resource title "App" and a
			// view titled "Orders" the frame shows "App - Orders".
			app.xFrame.setTitle(app.resources.getString("mainFrame.title")+" - "+view.getTitle());
			Component comp = view.getDefaultComponent() ;
			if(comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener)comp).actived(e) ;
			}
		}
		public void MDIViewClosing(MDIViewEvent e) {
			MDIView view = (MDIView)e.getSource() ;
			/**
			 * 保存浮动领域参数到磁盘设置文件中
			 */
			String compName = view.getName() ;
			// A null or blank name skips session storage; I/O errors are printed and do not stop
			// the closing notice below.
			if(compName!=null && (!"".equals(compName.trim()))) {
				try {
					app.context.getSessionStorage().save(view, compName+".sesseion.xml") ;
				} catch (IOException e1) {
					e1.printStackTrace();
				} 
			}			
			/**
			 * 告知视图中的组件(且实现了IAppContentComponentListener接口),该组件正在被关闭.
			 */
			Component comp = view.getDefaultComponent() ;
			if(comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener)comp).closing(e) ;
			}
		}
		/**
		 * 在MDIView被关闭后恢复主窗口标题,并从桌面移除其所在的内部窗口.
		 * @param e 自定义MDI View事件
		 */
		public void MDIViewClosed(MDIViewEvent e) {
			// Restores the bare resource title once a view is gone.
			app.xFrame.setTitle(app.resources.getString("mainFrame.title"));
			MDIView view = (MDIView)e.getSource() ;
			// A view without a root pane has no internal frame to remove.
			if(view.getRootPane()==null)return;
			Container parent = view.getRootPane().getParent() ;
			if(parent instanceof JInternalFrame) {
				JInternalFrame jif = (JInternalFrame)parent ;
				// An iconified internal frame is de-iconified before removal; if that is vetoed
				// the error is printed and the frame is still removed.
				if(jif.isIcon()){
					try {
						jif.setIcon(false);
					} catch (PropertyVetoException e1) {
						e1.printStackTrace();
					}
				}
				desktopPane.remove(parent) ;
			}
		}		
		public void MDIViewDeactivited(MDIViewEvent e) {
			MDIView view = (MDIView)e.getSource() ;
			Component comp = view.getDefaultComponent() ;
			if(comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener)comp).deactived(e) ;
			}
		}
		
		public void MDIViewOpened(MDIViewEvent e) {
			MDIView view = (MDIView)e.getSource() ;
			/**
			 * 从磁盘设置文件中恢复浮动领域参数
			 */
			String compName = view.getName() ;
			if(compName!=null && (!"".equals(compName.trim()))) {
				try {
					// Reads the same file name that closing writes, so a view's state carries over
					// between runs for the same content id.
					app.context.getSessionStorage().restore(view, compName+".sesseion.xml") ;
				} catch (IOException e1) {
					e1.printStackTrace();
				} 
			}			
			/**
			 * 告知视图中的组件,它已被打开
			 */
			Component comp = view.getDefaultComponent() ;
			if(comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener)comp).opend(e) ;
			}
		}
	};	
	/**
	 * 重载退出事件
	 */
	@Override
	public void onExit() {
		/**
		 * 通知所有MDIView关闭
		 */
		Vector<MDIView> frames = getViews() ;
		// Fires only the closing event on each view, which saves its session state and tells its
		// component it is closing.
		for(MDIView f : frames) {
			f.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_CLOSING);	
		}
	}

	/**
	 * MDI切换监听器
	 */
	public void viewPaneChanged(MDIFrameEvent e) {
		JMenu windowMenu = app.xMenuBar.getWindowMenu() ;
		String newView = e.getNewViewPane() ;
		// The Window menu is enabled only in the "desktop" pane.
		windowMenu.setEnabled("desktop".equals(newView)) ;
		/**
		 * 记录窗口切换方式
		 */
		app.setUserExperience("MDIFrame.CurrentViewPane", newView) ;
		/**
		 * 激活fire事件
		 */
		app.xToolBar.fireXToolbarState(newView);
		/**
		 * 刷新窗口菜单的界面
		 */
		SwingUtilities.updateComponentTreeUI(windowMenu);
	}
	/**
	 * 程序MDIFrame就绪后..
	 */
	public void onStarted() {
		/**
		 * 给Window MENU增加动态扫描监听,
		 * 当MDIFrame打开的Views有变化的时候,
		 * 自动更新LIST.
		 */
		JMenu windowMenu = app.xMenuBar.getWindowMenu() ;
		// Builds the Window menu's list of views from the desktop pane.
		new MdiWindowMenuBuild(app,desktopPane,windowMenu,false);
		/**
		 * 默认设置成标签查看模式
		 */
		String ViewMode = (
				"desktop".equals(app.getUserExperience("MDIFrame.CurrentViewPane", "tabs"))
				)?
				"desktop":"tabs" ;
		// Any stored value other than "desktop", including the default "tabs" used when nothing is
		// stored, selects tabs.
		setCurrentViewPane(ViewMode) ;
		windowMenu.setEnabled("desktop".equals(this.getCurrentViewPane())) ;
	}
	/**
	 * 程序MDIFrame就绪后..
	 */
	public void onReady() {
	}
	public Collection<MDIView> getContentComponents() {
		// Callers get a read-only view of the live view list.
		return Collections.<MDIView>unmodifiableCollection(getViews());
	}
	public MDIView getSelectedComponent() {
		return getActiveView() ;
	}
	@Override
	public void removeComponents(java.awt.Component... components) {
		// Only MDIView instances are closed; other components are ignored.
		for(Component comp : components){
			if(comp instanceof MDIView){
				((MDIView)comp).closeView() ;
			}
		}
	}	
}
