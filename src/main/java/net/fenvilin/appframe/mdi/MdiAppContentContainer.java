/*
 * Shows each content component in its own internal frame on a desktop pane. showComponent looks
 * for a frame whose content pane holds the component as its first child, including frames that are
 * iconified. If it finds none, it creates a frame sized to the desktop, and in both cases it
 * selects the target frame. One shared listener keeps the main window title in step with the
 * active frame and saves and restores each frame's session state under its name. It also passes
 * the open, activate, deactivate and close events to content that implements
 * IAppContentComponentListener. onStarted builds the window menu from the main menu bar.
 */
package net.fenvilin.appframe.mdi;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppContentComponent;
import net.fenvilin.appframe.IAppContentComponentListener;
import net.fenvilin.appframe.IAppContentContainer;
import net.fenvilin.xswing.mdi.MdiWindowManager;
import net.fenvilin.xswing.mdi.MdiWindowMenuBuild;

/**
 * Mdi模式的内容容器<ul>
 * <li>每个组件在一个Frame面板中</li>
 * </ul>
 */
public class MdiAppContentContainer extends JDesktopPane implements
		IAppContentContainer {
	public final AAppFrame app;

	public MdiAppContentContainer(AAppFrame app) {
		super();
		this.app = app;
		setBorder(BorderFactory.createLineBorder(Color.gray, 1));
		setBackground(new Color(230, 230, 250));
	}

	/**
	 * A packed RGB value used for the 3-pixel frame border.
	 */
	static final Color frameBorderColor = new Color(152448);
	protected MdiWindowMenuBuild windowMenuBuild;
	
	@Override
	public void showComponent(IAppContentComponent comp) {
		String compId = comp.getContentCompId();
		JInternalFrame frame = null;
		// The desktop holds both frames and the desktop icons of iconified frames; each icon is
		// mapped back to its frame.
		Component[] subComps = getComponents();
		for (Component subComp : subComps) {
			JInternalFrame tmpFrame = null;
			if (subComp instanceof JInternalFrame) {
				tmpFrame = (JInternalFrame) subComp;
			} else if (subComp instanceof JInternalFrame.JDesktopIcon) {
				tmpFrame = ((JInternalFrame.JDesktopIcon) subComp)
						.getInternalFrame();
			}
			// The match uses equals on the first child of the content pane, and it expects that
			// child to exist.
			if (tmpFrame != null
					&& tmpFrame.getContentPane().getComponent(0)
							.equals(comp.getContentComp())) {
				frame = tmpFrame;
				break;
			}
		}
		
		// Maximized frames are restored before the target frame is shown, whether that frame is
		// new or existing.
		MdiWindowManager.restoreAllMaximized(this);
		if (frame == null) {
			frame = new JInternalFrame(comp.getContentCompTopic());
			// The component id becomes the frame name, and the session save and restore use it as
			// the file key.
			frame.setName(compId);
			add(frame);
			frame.setBorder(BorderFactory
					.createLineBorder(frameBorderColor, 3));
			frame.getContentPane().add(comp.getContentComp());

			frame.setFrameIcon(app.getLogoIcon());
			// A new frame takes the desktop's current size, with a minimum size of 100x25.
			frame.setSize(getSize());
			frame.setMinimumSize(new Dimension(100, 25));
			frame.addInternalFrameListener(frameListener);
			frame.setVisible(true);
		} else if (frame.isIcon()) {
			MdiWindowManager.deiconify_frame(frame);//恢复正常，不然下面的就没有用了
			MdiWindowManager.restore_frame(frame);
		}
		// If the selection is vetoed, the exception is swallowed and the frame stays unselected.
		try {
			frame.setSelected(true);
			this.setSelectedFrame(frame);
		} catch (PropertyVetoException e1) {
		}

	}

	@Override
	public void onExit() {
		// Only direct JInternalFrame children run their default close action here; desktop icons
		// do not match this check.
		Component[] subComps = getComponents();
		for (Component subComp : subComps) {
			if (subComp instanceof JInternalFrame) {
				((JInternalFrame) subComp).doDefaultCloseAction();
			}
		}
	}

	@Override
	public void onStarted() {
		// The window menu builder is bound to this desktop and to the window menu of the
		// application menu bar.
		JMenu windowMenu = app.xMenuBar.getWindowMenu();
		windowMenuBuild = new MdiWindowMenuBuild(app, this, windowMenu, false);
	}

	@Override
	public void onReady() {

	}

	private final InternalFrameAdapter frameListener = new InternalFrameAdapter() {
		@Override
		public void internalFrameActivated(InternalFrameEvent e) {
			JInternalFrame frame = e.getInternalFrame();
			
			// The title becomes the main title, then " - ", then the frame title.
			app.xFrame.setTitle(app.resources.getString("mainFrame.title") + " - "
					+ frame.getTitle());

			// 实际工作界面
			if (frame.getContentPane().getComponentCount() <= 0)
				return;
			Component comp = frame.getContentPane().getComponent(0);
			if (comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener) comp).actived(e);
			}
		}

		@Override
		public void internalFrameClosing(InternalFrameEvent e) {
			JInternalFrame frame = e.getInternalFrame();

			// 保存Frame
			String compName = frame.getName();
			// State is saved to "<name>.sesseion.xml", and frames with a blank name are skipped.
			if (compName != null && !"".equals(compName.trim())) {
				try {
					app.context.getSessionStorage().save(
							frame, compName + ".sesseion.xml");
				} catch (IOException e1) {
					// An I/O failure is printed, and closing goes on as normal.
					e1.printStackTrace();
				}
			}

			// 实际工作界面
			if (frame.getContentPane().getComponentCount() <= 0)
				return;
			Component comp = frame.getContentPane().getComponent(0);
			if (comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener) comp).closing(e);
			}
		}

		@Override
		public void internalFrameClosed(InternalFrameEvent e) {
			JInternalFrame frame = e.getInternalFrame();

			// The title goes back to the plain main title.
			app.xFrame.setTitle(app.resources.getString("mainFrame.title"));

			if (frame.getContentPane().getComponentCount() <= 0)
				return;
			Component comp = frame.getContentPane().getComponent(0);
			
			// The frame is removed from the desktop and the content is taken out of it, so the
			// component has no parent and a later showComponent can put it in a new frame.
			MdiAppContentContainer.this.remove(frame);
			frame.remove(comp);
		}

		@Override
		public void internalFrameDeactivated(InternalFrameEvent e) {
			JInternalFrame frame = e.getInternalFrame();
			// 实际工作界面
			if (frame.getContentPane().getComponentCount() <= 0)
				return;
			Component comp = frame.getContentPane().getComponent(0);
			if (comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener) comp).deactived(e);
			}
		}

		@Override
		public void internalFrameOpened(InternalFrameEvent e) {
			JInternalFrame frame = e.getInternalFrame();

			String compName = frame.getName();
			if (compName != null && !"".equals(compName.trim())) {
				try {
					// Restores state from the same file name that internalFrameClosing saves to.
					app.context.getSessionStorage().restore(
							frame, compName + ".sesseion.xml");
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			// 实际工作界面
			if (frame.getContentPane().getComponentCount() <= 0)
				return;
			Component comp = frame.getContentPane().getComponent(0);
			if (comp instanceof IAppContentComponentListener) {
				((IAppContentComponentListener) comp).opend(e);
			}
		}
	};

	@Override
	public Collection<? extends Component> getContentComponents() {
		// A read-only list over a snapshot of the desktop's children, which includes desktop icons
		// as well as frames.
		return Collections.unmodifiableCollection(Arrays
				.asList(this.getComponents()));
	}

	@Override
	public Component getSelectedComponent() {
		// Returns the selected internal frame itself, not the content inside it.
		return this.getSelectedFrame();
	}

	@Override
	public void removeComponents(Component... components) {
		// Each component is removed directly from the desktop, with no close events.
		for (Component comp: components)
			this.remove(comp);
	}

}
