/*
 * Main application frame whose content area is a DockCore docking layout; it serves as the
 * application's content container. Components to be shown become dockables keyed by their topic,
 * removal goes through the component-to-dockable map, and exit shuts down the docking controller.
 * Once the application has started, the frame adds a theme submenu to the window menu.
 */
package net.fenvilin.appframe.dock;

import bibliothek.gui.DockTheme;
import bibliothek.gui.DockUI;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.themes.ThemeFactory;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.Collections;

import javax.swing.Action;
import javax.swing.JMenu;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppContentComponent;
import net.fenvilin.appframe.IAppContentContainer;
import net.fenvilin.appframe.action.AppNormalAction;

import org.jdesktop.swingx.JXFrame;

/**XFrame的停靠内容框架
 */
public class XDockFrame extends JXFrame
		implements
		IAppContentContainer {

	/**
	 * 所属的框架
	 */
	public final  AAppFrame app = AAppFrame.APP;

	/**
	 * Field initializers run after the JXFrame constructor and in declaration order. So app is set
	 * and the content pane exists when DockCore builds its layout into it, and all of this happens
	 * before the constructor body registers the frame with app.
	 */
	public final DockCore dockCore = new DockCore(this);
	
	   public XDockFrame() {
			   this(null, false);
		   }

		   public XDockFrame(String title) {
			   this(title, false);
		   }

		   public XDockFrame(String title, boolean exitOnClose) {
			   super(title, exitOnClose);
			   app.addAppFrameListener(this);
		   }


	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.IAppContentContainer#getContentComponents()
	 *
	 * @return
	 */
	public Collection<? extends Component> getContentComponents() {
		// Returns a read-only view of a newly built list, which holds this frame as well as each
		// docked component.
		return Collections.unmodifiableCollection(dockCore.listComponents());
	}

	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.IAppContentContainer#getSelectedComponent()
	 *
	 * @return
	 */
	public Component getSelectedComponent() {
		return null;
	}
	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.IAppContentContainer#onExit()
	 *
	 */
	public void onExit() {
		dockCore.shutdown();
	}

	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.IAppContentContainer#onReady()
	 *
	 */
	public void onReady() {
	}

	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.IAppContentContainer#showComponent(net.fenvilin.appframe.IAppContentComponent)
	 *
	 * @param comp
	 */
	public void showComponent(IAppContentComponent comp) {
		dockCore.add(comp.getContentComp(),comp.getContentCompTopic());
	}

	/* (non-Javadoc)
	 * @see net.fenvilin.appframe.IAppContentContainer#removeComponents(java.awt.Component[])
	 *
	 * @param comp
	 */
	public void removeComponents(Component... components) {
		for (Component comp : components) {
			// Components with no entry in dockMapping, such as ones that were never docked or were
			// already removed, are skipped.
			Dockable dock = dockCore.dockMapping.get(comp);
			if(dock!=null) {
				dockCore.frontend.remove(dock);
			}
		}
	}
	
/* (non-Javadoc)
 * @see net.fenvilin.appframe.IAppContentContainer#onStarted()
 *
 */
public void onStarted() {
	JMenu windowMenu = this.app.xMenuBar.getWindowMenu();
	JMenu dockStyle = new JMenu("样式");
	windowMenu.add(dockStyle);
	// Adds one menu item for each theme the docking library offers; each item holds a theme
	// instance created here.
	for (ThemeFactory factory : DockUI.getDefaultDockUI().getThemes()) {			
		dockStyle.add(createItem(factory.getName(), factory.getDescription(), factory.create()));
	}
}

	/**
	 * Creates an item that can set the current theme of the layout to <code>theme</code>.
	 * @param theme the new theme
	 * @return the created action
	 */
	public Action createItem( String text, String tooltip, final DockTheme theme ) {
		return new AppNormalAction(text) {

			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 *
			 * @param e
			 */
			public void actionPerformed(ActionEvent e) {
				// The chosen theme is applied to the controller that all the stations share.
				dockCore.frontend.getController().setTheme( theme );
			}
			
		};
	}

}
