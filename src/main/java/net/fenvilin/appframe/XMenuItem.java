/*
 * Pairs a dotted parent menu path with the object to place there: a JMenu, Action, JMenuItem,
 * JLabel or the Separator marker. Static factories build separator and styled label items.
 * buildChildPath records the object, and recursively a JMenu's contents, into a shared path map
 * that XMenuBar.onLoaded fills before resolving parents.
 */
package net.fenvilin.appframe;

import java.awt.Color;
import java.awt.Insets;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.painter.AlphaPainter;
import org.jdesktop.swingx.painter.CompoundPainter;
import org.jdesktop.swingx.painter.MattePainter;
import org.jdesktop.swingx.painter.Painter;
import org.jdesktop.swingx.painter.PinstripePainter;

/**
 * <code>XMenuItem</code> 应用组成菜单项
 */
public class XMenuItem {
	/** 子菜单层次间的分割字符 */
	public static final char SUBMENU_SEP = '.';
	
	/**
	 * Marks a separator item and is matched by identity (==) here and in XMenuBar.onLoaded.
	 */
	public static final Byte Separator = Byte.valueOf((byte) 0);
	
	/** 所属父级菜单路径*/
	public final String parentMenuPath;
	/** JMenu|Action|Separator|JMenuItem|JLabel */
	public final Object menuObject;
	
	/**
	 * MenuItem，关于父级菜单归属路径如： [top-level_menu].[sub-lvl_menu]...<br/><br/>
	 * <i>top-level_menu</i>有三种特例:<br/>
	 * &nbsp;[1] toolMenu<br/>
	 * &nbsp;[2] windowMenu<br/>
	 * &nbsp;[3] helpMenu<br/>
	 * 
	 * @param parentMenuPath 父级菜单路径
	 * @param menuObject JMenu|Action|Separator
	 */
	public XMenuItem(String parentMenuPath, Object menuObject) {
		// Neither argument is checked; a null path fails later in XMenuBar.findParentMenu.
		this.parentMenuPath = parentMenuPath;
		this.menuObject = menuObject;
	}
	
	public static final XMenuItem addSeparator(String parentMenuPath) {
		return new XMenuItem(parentMenuPath, Separator);
	}
	
	public static final XMenuItem addLabel(String parentMenuPath, Icon icon) {
		return addLabel(parentMenuPath, null, icon);
	}
	
	public static final XMenuItem addLabel(String parentMenuPath, String text, Icon icon) {
		// text may be null for an icon-only label. The initializer aligns content left, puts text
		// left of the icon, and paints a light gray matte under gray pinstripes at 70% alpha.
		JXLabel label = new JXLabel(text) {
			{
				setHorizontalAlignment(LEFT);
				setHorizontalTextPosition(LEFT);
				
				AlphaPainter<?> alpha = new AlphaPainter<Object>();
				alpha.setAlpha(0.7f);
				alpha.setPainters(new Painter[] { new PinstripePainter(Color.GRAY) });
				setBackgroundPainter(
						new CompoundPainter<Object>(
								new MattePainter(Color.LIGHT_GRAY),
								alpha));
			}
			
			@Override
			public int getWidth() {
				// Reports the parent's width minus its left and right insets, so the label spans
				// the menu's content area. It reads getParent(), so it only works once the label
				// is inside a container.
				Insets insets = getParent().getInsets();
				return getParent().getWidth() - insets.left - insets.right;
			}
		};
		label.setIcon(icon);
		return new XMenuItem(parentMenuPath, label);
	}
	
	public void buildChildPath(Map<String, Object> menuObjects) {
		buildChildPath(this.parentMenuPath, this.menuObject, menuObjects);
	}
	
	private void buildChildPath(String basePath, Object menuObject, Map<String, Object> menuObjects) {
		StringBuilder path = new StringBuilder(16);
		path.append(basePath);
		
		String name = null;
		
		// A JMenu is keyed by its name, or its text when unnamed, and each popup child is recorded
		// under "basePath.name". For example, base "file" with menu "export" holding item "pdf"
		// gives "file.export" and "file.export.pdf".
		if (menuObject instanceof JMenu) {
			name = ((JMenu) menuObject).getName();
			if (name == null) {
				name = ((JMenu) menuObject).getText();
			}
			for (MenuElement subMenu : ((JMenu) menuObject).getPopupMenu().getSubElements()) {
				buildChildPath(basePath + SUBMENU_SEP + name, subMenu, menuObjects);
			}
		} else if (menuObject instanceof JMenuItem) {
			name = ((JMenuItem) menuObject).getName();
			if (name == null) {
				name = ((JMenuItem) menuObject).getText();
			}
		} else if (menuObject instanceof Action) {
			// String.valueOf turns a missing Action name into the text "null" in the path.
			name = String.valueOf(((Action) menuObject).getValue(Action.NAME));
		} else if (menuObject instanceof JLabel) {
			name = ((JLabel) menuObject).getName();
			if (name == null) {
				name = ((JLabel) menuObject).getText();
			}
		} else if (menuObject == Separator) {
			// All separators under one parent share the key "parent.-", so later ones overwrite
			// earlier entries in the map.
			name = "-";
		}
		if (name != null) {
			path.append(XMenuItem.SUBMENU_SEP).append(name);
		}
		// Objects of unrecognized type are stored under the base path itself. Any later entry with
		// the same path replaces an earlier one.
		menuObjects.put(path.toString(), menuObject);
	}
	
}
