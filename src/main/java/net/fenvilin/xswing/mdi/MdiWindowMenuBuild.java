/*
 * Fills a desktop's window menu with an auto-position checkbox and actions that each forward to
 * one MdiWindowManager method. Every entry goes through createAction, which adds icons, localized
 * text from the resource bundle and optional catalog data. The constructor adds all entries first
 * and creates the manager last; the handlers read windowManager only when a menu item fires.
 */
package net.fenvilin.xswing.mdi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JMenu;

import net.fenvilin.xswing.util.Catalog;
import net.fenvilin.xswing.util.IUserExperience;
import net.fenvilin.xswing.util.XSwingUtils;

public class MdiWindowMenuBuild {
	/**
	 * Loaded once at class initialization; the base name is the resources class name, so getBundle
	 * picks a locale variant such as the _zh_CN class for the default locale, falling back to the
	 * base class.
	 */
	final static ResourceBundle resource = ResourceBundle
			.getBundle(net.fenvilin.xswing.mdi.resources.MdiWindowMenuBuild.class
					.getName());
	/**
	 * Assigned only at the end of the constructor; each menu handler reads it when triggered, not
	 * when built.
	 */
	protected MdiWindowManager windowManager;

	/**
	 * Wraps realAction in an Action whose ACTION_ID keeps the raw name while its label and tooltip
	 * come from textKey. A non-null icon is a path prefix: "/images/mdis/w_cascade" loads
	 * "/images/mdis/w_cascadeX16.png" as the small icon and "...X24.png" as the large one, reusing
	 * the small icon when the large one loads as null.
	 */
	private final Action createAction(String name, String icon,
			String textKey, final ActionListener realAction) {
		Action action = new AbstractAction(name) {
			@Override
			public void actionPerformed(ActionEvent e) {
				realAction.actionPerformed(e);
			}
		};
		if (icon != null) {
			Icon smallIcon = XSwingUtils.loadIcon(icon + "X16.png");
			action.putValue(Action.SMALL_ICON, smallIcon);
			Icon largeIcon = XSwingUtils.loadIcon(icon + "X24.png");
			action.putValue(Action.LARGE_ICON_KEY,
					largeIcon == null ? smallIcon : largeIcon);
		}
		action.putValue("ACTION_SCOPE", "desktop");
		action.putValue("ACTION_ID", name);

		try {
			// Action.NAME is the key "Name", so this replaces the raw id given to the constructor
			// with localized text; if textKey is missing, getString throws and the raw id stays as
			// the label.
			action.putValue("Name", resource.getString(textKey));
			action.putValue(Action.SHORT_DESCRIPTION,
					resource.getString(textKey));
			// Keys with no ".catalog" entry, such as windowMenu.min, throw here after label and
			// tooltip are already set, so those actions just get no CATALOG value.
			String catalog = resource.getString(textKey + ".catalog");
			if (catalog != null && !"".equals(catalog)) {
				// The bar is escaped because split takes a regex. "window|Window" gives
				// Catalog("window", "Window"); a value with no bar, such as "window", is used for
				// both parts.
				String[] tmpArr = catalog.split("\\|");
				if (tmpArr.length < 2)
					tmpArr = new String[] { tmpArr[0], tmpArr[0] };
				action.putValue("CATALOG", new Catalog(tmpArr[0],
						tmpArr[1]));
			}
		} catch (Throwable e) {
			// ignore
		}
		return action;
	}

	public MdiWindowMenuBuild(final IUserExperience userExperience,
			JDesktopPane desktopPane, JMenu windowMenu, boolean allSubMenu) {

		JCheckBoxMenuItem chboxMenu = new JCheckBoxMenuItem(createAction(
				"w_autoPosition", null, "windowMenu.autoPosFrames",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JCheckBoxMenuItem autoPositionMenuItem = (JCheckBoxMenuItem)e.getSource();
						windowManager.setAutoPositionPolicy(autoPositionMenuItem.isSelected());
						if(userExperience != null) {
							userExperience.setUserExperience("w_autoPosFrames",
									autoPositionMenuItem.isSelected());
						}
					}
				}));
		// Without userExperience the checkbox keeps its default unselected state; with it, a
		// missing stored value counts as selected.
		if (userExperience != null)
			chboxMenu.setSelected(userExperience.getUserExperience(
					"w_autoPosFrames", true));

		windowMenu.add(chboxMenu);
		windowMenu.addSeparator();
		windowMenu.add(createAction("w_cascade", "/images/mdis/w_cascade",
				"windowMenu.cascade", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.cascade();
					}
				}));
		windowMenu.add(createAction("w_tileH", "/images/mdis/w_tileH",
				"windowMenu.tileH", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.tileHorizontally();
					}
				}));
		windowMenu.add(createAction("w_tileV", "/images/mdis/w_tileV",
				"windowMenu.tileV", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.tileVertically();
					}
				}));

		windowMenu.add(createAction("w_tile", "/images/mdis/w_tile",
				"windowMenu.tile", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.tile();
					}
				}));

		windowMenu.add(createAction("w_next", "/images/mdis/w_next",
				"windowMenu.next", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.selectNext();
					}
				}));

		windowMenu.add(createAction("w_prev", "/images/mdis/w_prev",
				"windowMenu.prev", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.selectPrevious();
					}
				}));
		windowMenu.addSeparator();

		windowMenu.add(createAction("w_minimize", null, "windowMenu.min",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.minimize();
					}
				}));
		windowMenu.add(createAction("w_minAll", null, "windowMenu.minAll",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.minimizeAll();
					}
				}));

		windowMenu.add(createAction("w_restore", null, "windowMenu.restore",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.restore();
					}
				}));
		windowMenu.add(createAction("w_restoreAll", null,
				"windowMenu.restoreAll", new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.restoreAll();
					}
				}));

		windowMenu.add(createAction("w_maximize", null, "windowMenu.max",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.maximize();
					}
				}));
		windowMenu.add(createAction("w_maxAll", null, "windowMenu.maxAll",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.maximizeAll();
					}
				}));

		if (allSubMenu)
			windowMenu.add(createAction("w_reset", null, "windowMenu.reset",
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							windowManager.reset();
						}
					}));

		if (allSubMenu)
			windowMenu.add(createAction("w_resetAll", null,
					"windowMenu.resetAll", new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							windowManager.resetAll();
						}
					}));
		windowMenu.addSeparator();

		if (allSubMenu)
			windowMenu.add(createAction("w_hide", null, "windowMenu.hide",
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							windowManager.hide();
						}
					}));
		if (allSubMenu)
			windowMenu.add(createAction("w_hideAll", null, "windowMenu.hideAll",
					new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							windowManager.hideAll();
						}
					}));
		windowMenu.add(createAction("w_close", null, "windowMenu.close",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.close();
					}
				}));
		windowMenu.add(createAction("w_closeAll", null, "windowMenu.closeAll",
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						windowManager.closeAll();
					}
				}));
		this.windowManager = new MdiWindowManager(desktopPane, windowMenu);
		// setSelected above fires no action event, so the manager is synced with the checkbox's
		// initial state here.
		windowManager.setAutoPositionPolicy(chboxMenu.isSelected());
	}
}
