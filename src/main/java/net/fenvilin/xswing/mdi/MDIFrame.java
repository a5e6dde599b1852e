/*
 * Main window that hosts views either as tabs or as internal frames on a desktop, with a card
 * layout switching between the two panes and optional toggle buttons above them. Views are tracked
 * in one list. add places a view in the current pane, setCurrentViewPane moves every view across,
 * and closeView takes a view out and activates a remaining one. Tab selection and frame activation
 * both funnel into changeActiveView, which fires Deactivated and Activated on the views. The
 * adjusting flag mutes those pane events while views are moved or removed.
 */
package net.fenvilin.xswing.mdi;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import net.fenvilin.xswing.JXTabbedPane;
import net.fenvilin.xswing.JXTabbedPaneCloseListener;
import net.fenvilin.xswing.XFrame;
import net.fenvilin.xswing.util.IUserExperience;
import net.fenvilin.xswing.util.XSwingUtils;

/**
 * MDI主窗口：视图放在标签页("tabs")或桌面的内部窗口("desktop")中，两种视图面板可切换
 */
public class MDIFrame extends XFrame {
	private static final long serialVersionUID = 1L;
	public static final String TABS = XSwingUtils.ACTION_SCOPE_TABS;
	public static final String DESKTOP = XSwingUtils.ACTION_SCOPE_DESKTOP;
	/**
	 * Bundle named after the resources class; it supplies the toggle button labels under keys made
	 * of viewPane. plus the pane name.
	 */
	final static ResourceBundle resource = ResourceBundle
			.getBundle(net.fenvilin.xswing.mdi.resources.MDIFrame.class.getName());
	/**
	 * Client property on each internal frame that points back to the view it holds; FrameHandler
	 * and closeView read it.
	 */
	private static final String VIEW_KEY = "MDIView";

	protected final JDesktopPane desktopPane = new JDesktopPane();
	protected final JXTabbedPane tabbedPane = new JXTabbedPane();
	/**
	 * Cards are keyed by TABS and DESKTOP, the same strings that currentViewPane holds.
	 */
	private final CardLayout paneLayout = new CardLayout();
	private final JPanel panes = new JPanel(paneLayout);
	private final ButtonGroup paneButtons = new ButtonGroup();
	/**
	 * Open views in the order they were added; getViews returns this live Vector itself.
	 */
	private final Vector<MDIView> views = new Vector<MDIView>();
	/**
	 * Copy-on-write, so the list may change while an event is being delivered.
	 */
	private final List<MDIFrameListener> frameListeners = new CopyOnWriteArrayList<MDIFrameListener>();
	private final FrameHandler frameHandler = new FrameHandler();
	/**
	 * Starts in tab mode and only ever holds TABS or DESKTOP, because setCurrentViewPane
	 * normalizes other values.
	 */
	private String currentViewPane = TABS;
	/**
	 * The view last made active. It is null after that view closes until another is chosen.
	 */
	private MDIView activeView;
	/** 移动/关闭视图期间忽略面板自身的选择事件 */
	private boolean adjusting;

	private final JPopupMenu viewMenu = new JPopupMenu();
	private final JMenuItem closeMenuItem = new JMenuItem("Close");
	private final JMenuItem minimizeMenuItem = new JMenuItem("Minimize");
	private final JMenuItem restoreMenuItem = new JMenuItem("Restore");
	/**
	 * The view the popup menu was last opened on; all three menu actions act on it.
	 */
	private MDIView menuView;

	public MDIFrame(IUserExperience userExperience, String title, boolean buttonsEnabled) {
		super(userExperience, title);
		panes.add(tabbedPane, TABS);
		panes.add(desktopPane, DESKTOP);
		JPanel body = new JPanel(new BorderLayout());
		body.add(panes, BorderLayout.CENTER);
		if (buttonsEnabled) {
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 2, 1));
			for (final String pane : new String[] { TABS, DESKTOP }) {
				JToggleButton button = new JToggleButton(resource.getString("viewPane." + pane));
				button.setActionCommand(pane);
				// Initial button states mirror currentViewPane; setCurrentViewPane keeps them in
				// sync afterwards.
				button.setSelected(pane.equals(currentViewPane));
				button.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						setCurrentViewPane(pane);
					}
				});
				paneButtons.add(button);
				buttons.add(button);
			}
			body.add(buttons, BorderLayout.NORTH);
		}
		getContentPane().add(body, BorderLayout.CENTER);

		tabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Component comp = tabbedPane.getSelectedComponent();
				// Selection changes caused by adding, moving or removing tabs are ignored, and a
				// component that is not a view never becomes active.
				if (!adjusting && comp instanceof MDIView)
					changeActiveView((MDIView) comp);
			}
		});
		// The tab's close control closes through the view, so listeners get Closing and Closed as
		// with any other close.
		tabbedPane.addTabCloseListener(new JXTabbedPaneCloseListener() {
			public void onTabCloseEvent(int index) {
				((MDIView) tabbedPane.getComponentAt(index)).closeView();
			}
		});
		tabbedPane.addMouseListener(viewMenuTrigger);

		viewMenu.add(closeMenuItem);
		viewMenu.add(minimizeMenuItem);
		viewMenu.add(restoreMenuItem);
		closeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				menuView.closeView();
			}
		});
		minimizeMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Reachable only for views in internal frames, because the menu disables this
					// item for tabs; a vetoed iconify is ignored.
					frameOf(menuView).setIcon(true);
				} catch (PropertyVetoException e1) {
				}
			}
		});
		restoreMenuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				MdiWindowManager.restore_frame(frameOf(menuView));
			}
		});
	}

	public void setCloseMenuText(String text) {
		closeMenuItem.setText(text);
	}

	public void setMinimizeMenuText(String text) {
		minimizeMenuItem.setText(text);
	}

	public void setRestoreMenuText(String text) {
		restoreMenuItem.setText(text);
	}

	public void addMDIFrameListener(MDIFrameListener listener) {
		// Removing first keeps a single entry per listener, so adding the same listener twice does
		// not double its notifications.
		frameListeners.remove(listener);
		frameListeners.add(listener);
	}

	/**
	 * 打开的视图(活动列表)
	 */
	public Vector<MDIView> getViews() {
		return views;
	}

	public String getCurrentViewPane() {
		return currentViewPane;
	}

	/**
	 * 切换视图面板："desktop"，其余值为"tabs"；所有视图随之移动
	 */
	public void setCurrentViewPane(String viewPane) {
		// Any value except DESKTOP, null included, means TABS. Switching to the pane already shown
		// returns without firing any event.
		final boolean toDesktop = DESKTOP.equals(viewPane);
		final String newPane = toDesktop ? DESKTOP : TABS;
		final String oldPane = currentViewPane;
		if (newPane.equals(oldPane))
			return;
		// Moving views removes and adds tabs and frames, which fires selection and activation
		// events; the flag keeps those from changing the active view mid-move.
		adjusting = true;
		try {
			currentViewPane = newPane;
			for (MDIView view : views) {
				if (toDesktop) {
					tabbedPane.remove(view);
					placeInDesktop(view);
				} else {
					// The frame is unhooked and taken off the desktop; adding the view to the tabs
					// then moves it out of that frame.
					dropFrame(frameOf(view));
					placeInTabs(view);
				}
			}
			paneLayout.show(panes, newPane);
			// Button states are set directly rather than by clicks, so no action fires back into
			// this method.
			for (Enumeration<AbstractButton> e = paneButtons.getElements(); e.hasMoreElements();) {
				AbstractButton button = e.nextElement();
				button.setSelected(newPane.equals(button.getActionCommand()));
			}
		} finally {
			adjusting = false;
		}
		// Runs after adjusting is cleared, so the events it causes are handled normally.
		// changeActiveView sees the same view and fires nothing.
		if (activeView != null)
			showInPane(activeView);
		// Listeners receive the normalized pane name, and only when the pane actually changed.
		MDIFrameEvent e = new MDIFrameEvent(this, newPane);
		for (MDIFrameListener l : frameListeners)
			l.viewPaneChanged(e);
	}

	/**
	 * 登记视图，放入当前视图面板，通知Opened；激活由{@link #setActiveView(MDIView)}完成
	 */
	public void add(MDIView view) {
		views.add(view);
		// Even if placing the view selects its tab, the change listener is muted here, so the view
		// is not activated; callers follow up with setActiveView.
		adjusting = true;
		try {
			if (DESKTOP.equals(currentViewPane))
				placeInDesktop(view);
			else
				placeInTabs(view);
		} finally {
			adjusting = false;
		}
		// Opened fires only after the view sits in its pane.
		view.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_OPENED);
	}

	public MDIView getActiveView() {
		return activeView;
	}

	/**
	 * 把视图显示到前面；原活动视图Deactivited，新视图Activiated
	 */
	public void setActiveView(MDIView view) {
		// Bringing the view forward may itself fire a tab change or frame activation that calls
		// changeActiveView; the explicit call then sees the same view and fires nothing.
		showInPane(view);
		changeActiveView(view);
	}

	/**
	 * 面板中已选中的视图成为活动视图
	 */
	private void changeActiveView(MDIView view) {
		MDIView old = activeView;
		activeView = view;
		// activeView is set before the early return, so a repeated call changes nothing and fires
		// nothing. A null old view, as after the last close, gets no Deactivated event.
		if (old == view)
			return;
		if (old != null)
			old.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_DEACTIVATED);
		view.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_ACTIVATED);
	}

	/**
	 * Closing，移除，Closed(此时视图仍在其内部窗口中)，再激活剩下的视图
	 */
	void closeView(MDIView view) {
		// Unknown or already closed views are ignored, so a second close fires no events.
		if (!views.contains(view))
			return;
		view.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_CLOSING);
		views.remove(view);
		// Clearing activeView here is what lets the end of the method activate a remaining view.
		if (activeView == view)
			activeView = null;
		JInternalFrame frame = frameOf(view);
		adjusting = true;
		try {
			// A view with an internal frame ancestor is in desktop mode; otherwise it is a tab.
			if (frame != null) {
				// Listeners are detached before removal, so taking the frame away fires no
				// activation, iconify or maximize events for a closed view.
				frame.removeInternalFrameListener(frameHandler);
				frame.removePropertyChangeListener(JInternalFrame.IS_MAXIMUM_PROPERTY, frameHandler);
			} else
				tabbedPane.remove(view);
			// Closed fires while the view is still inside its frame, before that frame leaves the
			// desktop.
			view.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_CLOSED);
			if (frame != null) {
				dropFrame(frame);
				frame.getContentPane().remove(view);
			}
		} finally {
			adjusting = false;
		}
		MDIView next = null;
		// In desktop mode the candidate is the first visible, non-iconified frame getAllFrames
		// returns. In tab mode it is whichever tab the pane selected after the removal.
		if (DESKTOP.equals(currentViewPane)) {
			for (JInternalFrame f : desktopPane.getAllFrames()) {
				if (f.isVisible() && !f.isIcon()) {
					next = (MDIView) f.getClientProperty(VIEW_KEY);
					break;
				}
			}
		} else
			next = (MDIView) tabbedPane.getSelectedComponent();
		// activeView is null here when the closed view was the active one, or none was; closing a
		// background view leaves activation alone.
		if (activeView == null && next != null)
			setActiveView(next);
	}

	private void showInPane(MDIView view) {
		if (DESKTOP.equals(currentViewPane)) {
			JInternalFrame frame = frameOf(view);
			// A frame hidden or minimized through the window manager is shown and de-iconified
			// before it is selected.
			frame.setVisible(true);
			MdiWindowManager.deiconify_frame(frame);
			try {
				// Selecting the frame fires internalFrameActivated, which calls changeActiveView
				// unless adjusting; a veto is ignored.
				frame.setSelected(true);
			} catch (PropertyVetoException e) {
			}
		} else
			tabbedPane.setSelectedComponent(view);
	}

	private void placeInTabs(MDIView view) {
		tabbedPane.addTab(view.getTitle(), view.getIcon(), view);
	}

	private void placeInDesktop(MDIView view) {
		// The four flags make the frame resizable, closable, maximizable and iconifiable.
		JInternalFrame frame = new JInternalFrame(view.getTitle(), true, true, true, true);
		frame.setName(view.getName());
		frame.putClientProperty(VIEW_KEY, view);
		frame.setFrameIcon(view.getIcon());
		// The close box does not close the frame itself; FrameHandler.internalFrameClosing routes
		// the close through the view instead.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.getContentPane().add(view, BorderLayout.CENTER);
		Dimension size = desktopPane.getSize();
		// Uses two thirds of the desktop, but at least 320 by 240. A 900x600 desktop gives
		// 600x400, and a desktop not yet sized gives 320x240.
		frame.setBounds(0, 0, Math.max(size.width * 2 / 3, 320), Math.max(size.height * 2 / 3, 240));
		frame.addInternalFrameListener(frameHandler);
		frame.addPropertyChangeListener(JInternalFrame.IS_MAXIMUM_PROPERTY, frameHandler);
		// The title-bar popup is attached only for UIs based on BasicInternalFrameUI, the ones
		// that expose getNorthPane.
		if (frame.getUI() instanceof BasicInternalFrameUI) {
			JComponent northPane = ((BasicInternalFrameUI) frame.getUI()).getNorthPane();
			if (northPane != null)
				northPane.addMouseListener(viewMenuTrigger);
		}
		desktopPane.add(frame);
		frame.setVisible(true);
	}

	private void dropFrame(JInternalFrame frame) {
		frame.removeInternalFrameListener(frameHandler);
		frame.removePropertyChangeListener(JInternalFrame.IS_MAXIMUM_PROPERTY, frameHandler);
		// An iconified frame appears as its desktop icon, so that icon is removed as well.
		desktopPane.remove(frame.getDesktopIcon());
		desktopPane.remove(frame);
		// Repaints so the area the removed frame covered is redrawn.
		desktopPane.repaint();
	}

	private static JInternalFrame frameOf(Component view) {
		// Null for a view that sits in a tab; callers use this to tell the two modes apart.
		return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, view);
	}

	/**
	 * 内部窗口事件转为其视图的事件
	 */
	private final class FrameHandler extends InternalFrameAdapter implements PropertyChangeListener {
		private MDIView viewOf(Object frame) {
			return (MDIView) ((JInternalFrame) frame).getClientProperty(VIEW_KEY);
		}

		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			// Activations caused by moving or closing frames are ignored.
			if (!adjusting)
				changeActiveView(viewOf(e.getSource()));
		}

		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			// With DO_NOTHING_ON_CLOSE the frame stays open; the close goes through the view, so
			// listeners get Closing and Closed.
			viewOf(e.getSource()).closeView();
		}

		@Override
		public void internalFrameIconified(InternalFrameEvent e) {
			viewOf(e.getSource()).fireMDIViewEvent(MDIViewEvent.MDI_VIEW_ICONIFIED);
		}

		@Override
		public void internalFrameDeiconified(InternalFrameEvent e) {
			viewOf(e.getSource()).fireMDIViewEvent(MDIViewEvent.MDI_VIEW_RESTORED);
		}

		/**
		 * Registered only for IS_MAXIMUM_PROPERTY, so true means Maximized and false means
		 * Restored.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			viewOf(evt.getSource()).fireMDIViewEvent(Boolean.TRUE.equals(evt.getNewValue())
					? MDIViewEvent.MDI_VIEW_MAXIMIZED : MDIViewEvent.MDI_VIEW_RESTORED);
		}
	}

	/**
	 * 标签或内部窗口标题栏上的右键菜单：关闭、最小化、还原
	 */
	private final MouseAdapter viewMenuTrigger = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			// Some platforms signal the popup trigger on press and others on release, so both
			// handlers call here.
			showViewMenu(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showViewMenu(e);
		}

		private void showViewMenu(MouseEvent e) {
			if (!e.isPopupTrigger())
				return;
			if (e.getComponent() == tabbedPane) {
				int index = tabbedPane.indexAtLocation(e.getX(), e.getY());
				// A popup trigger over empty tab area shows no menu.
				if (index < 0)
					return;
				menuView = (MDIView) tabbedPane.getComponentAt(index);
			} else
				menuView = frameHandler.viewOf(frameOf(e.getComponent()));
			// Minimize and restore need an internal frame, so they are disabled for tabs; close
			// works in both modes.
			boolean inDesktop = frameOf(menuView) != null;
			minimizeMenuItem.setEnabled(inDesktop);
			restoreMenuItem.setEnabled(inDesktop);
			viewMenu.show(e.getComponent(), e.getX(), e.getY());
		}
	};
}
