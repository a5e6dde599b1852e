/*
 * Keeps a panel of toolbars in a wrapping layout, one JToolBar per Catalog, each holding buttons
 * for Actions gathered from the application's menu bar. onStarted collects the menu actions into
 * allActions and lays out toolbars from the saved "toolbars.include" and "toolbars.exclude" lists,
 * or from each action's own CATALOG value when nothing was saved. onExit writes the current layout
 * back under the same keys. A right-click popup switches icon size, button text and floating; each
 * choice is stored as a user preference and applied to every button. Toolbars are found by their
 * component name, which equals the catalog text, and ACTION_ID values identify actions across
 * sessions.
 */
package net.fenvilin.appframe;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.fenvilin.appframe.util.AppUIUtils;
import net.fenvilin.commons.GUIUtils;
import net.fenvilin.xswing.layout.WrappingLayout;
import net.fenvilin.xswing.mdi.MDIFrame;
import net.fenvilin.xswing.util.Catalog;

import org.jdesktop.application.ResourceMap;

/**
 * Toolbox Panel : holds one {@link JToolBar} per {@link Catalog}, filled with the actions of the application menus.
 * 
 * @see IAppFrameListener
 * 
 */
public class XToolBar extends JPanel implements IAppFrameListener {
	/**
	 * These values are stored under "toolbars.icon" and let fireIconChangeEvent choose between the
	 * small and large disabled and pressed icon keys.
	 */
	private static final String ICON_SMALL = "small";
	private static final String ICON_LARGE = "large";
	public final AAppFrame app;
	private final JPopupMenu rightMenu = new JPopupMenu();
	/**
	 * One instance is attached to the panel, each toolbar and each button, so a right-click on any
	 * of them opens rightMenu at the click point of the clicked component.
	 */
	private final MouseAdapter mouseEvent = new MouseAdapter() {
		@Override
		public void mouseClicked(final MouseEvent e) {
			if (e.getButton() != MouseEvent.BUTTON3)
				return;
			final Point pnt = e.getPoint();
			rightMenu.show(e.getComponent(), pnt.x, pnt.y);
		}
	};

	public final ResourceMap resources;
	public final JRadioButtonMenuItem smallIcon;
	public final JRadioButtonMenuItem largeIcon;
	public final JCheckBoxMenuItem showText;
	public final JCheckBoxMenuItem lockToolbar;
	public final Action customToolbar;
	/**
	 * Last icon size applied; a repeat request for the same size returns early, and buildXToolbar
	 * clears it so freshly built buttons are updated again.
	 */
	private String previousIcon;

	/**
	 * Registers as frame listener and builds the popup; the item actions are looked up by name and
	 * run the annotated methods below.
	 */
	public XToolBar(final AAppFrame app) {
		super(new WrappingLayout(0, 0, 0));
		this.app = app;
		resources = app.context.getResourceMap(getClass(), XToolBar.class);

		this.app.addAppFrameListener(this);

		addMouseListener(mouseEvent);

		// The group makes the small and large items mutually exclusive in the popup.
		final ButtonGroup btnGroup = new ButtonGroup();
		smallIcon = new JRadioButtonMenuItem(app.getAction(XToolBar.class, this, "smallIcon"));
		smallIcon.setText(resources.getString("smallIcon"));
		btnGroup.add(smallIcon);
		rightMenu.add(smallIcon);
		largeIcon = new JRadioButtonMenuItem(app.getAction(XToolBar.class, this, "largeIcon"));
		largeIcon.setText(resources.getString("largeIcon"));
		btnGroup.add(largeIcon);
		rightMenu.add(largeIcon);
		rightMenu.addSeparator();
		showText = new JCheckBoxMenuItem(app.getAction(XToolBar.class, this, "showText"));
		showText.setText(resources.getString("showText"));
		rightMenu.add(showText);
		lockToolbar = new JCheckBoxMenuItem(app.getAction(XToolBar.class, this, "lockToolbar"));
		lockToolbar.setText(resources.getString("lockToolbar"));
		rightMenu.add(lockToolbar);
		rightMenu.addSeparator();
		customToolbar = app.getAction(XToolBar.class, this, "customToolbar");
		customToolbar.putValue(Action.NAME, resources.getString("customToolbar"));
		rightMenu.add(customToolbar);
	}

	@org.jdesktop.application.Action(name = "smallIcon")
	public void actionSmallIcon() {
		fireIconChangeEvent(ICON_SMALL, Action.SMALL_ICON);
	}

	@org.jdesktop.application.Action(name = "largeIcon")
	public void actionLargeIcon() {
		fireIconChangeEvent(ICON_LARGE, Action.LARGE_ICON_KEY);
	}

	@org.jdesktop.application.Action(name = "showText")
	public void actionShowText() {
		// Reads the item state after the click has toggled it.
		final boolean hideActionText = !showText.isSelected();
		app.setUserExperience("toolbars.showText", !hideActionText);
		for (final Component comp : getComponents()) {
			if (comp instanceof JToolBar) {
				final JToolBar toolbar = (JToolBar) comp;
				for (final Component tmpItm : toolbar.getComponents()) {
					if (tmpItm instanceof AbstractButton) {
						final AbstractButton button = (AbstractButton) tmpItm;
						// Only buttons with an icon hide their text, so a button without an icon
						// keeps its label visible.
						if (button.getIcon() != null)
							button.setHideActionText(hideActionText);
					}
				}
			}
		}
		// Refreshes the UI of the whole panel so the buttons resize to their new content.
		SwingUtilities.updateComponentTreeUI(this);
	}

	@org.jdesktop.application.Action(name = "lockToolbar")
	public void actionLockToolbar() {
		// A locked toolbar is not floatable; toolbars created later by getToolbar also read this
		// item's state.
		final boolean unLockedBar = !lockToolbar.isSelected();
		app.setUserExperience("toolbars.lockBar", !unLockedBar);
		for (final Component comp : getComponents()) {
			if (comp instanceof JToolBar) {
				final JToolBar toolbar = (JToolBar) comp;
				toolbar.setFloatable(unLockedBar);
			}
		}
	}

	/**
	 * Example: choosing "small" twice in a row returns at the first check the second time, leaving
	 * the buttons untouched.
	 */
	private final void fireIconChangeEvent(final String targetIcon, final String iconKey) {
		if (previousIcon != null && previousIcon.equals(targetIcon))
			return;

		previousIcon = targetIcon;
		// The disabled and pressed icons are read from the action under the AppUIUtils keys that
		// match the chosen size.
		final String iconKeyDisabled = ICON_SMALL.equals(targetIcon) ? AppUIUtils.SMALL_ICON_DISABLED : AppUIUtils.LARGE_ICON_DISABLED;
		final String iconKeyPressed = ICON_SMALL.equals(targetIcon) ? AppUIUtils.SMALL_ICON_PRESSED : AppUIUtils.LARGE_ICON_PRESSED;
		app.setUserExperience("toolbars.icon", targetIcon);
		for (final Component comp : getComponents()) {
			if (comp instanceof JToolBar) {
				final JToolBar toolbar = (JToolBar) comp;
				for (final Component tmpItm : toolbar.getComponents()) {
					if (tmpItm instanceof AbstractButton) {
						final AbstractButton button = (AbstractButton) tmpItm;
						final Action action = button.getAction();
						button.setDisabledIcon((Icon) action.getValue(iconKeyDisabled));
						button.setPressedIcon((Icon) action.getValue(iconKeyPressed));
						button.setIcon((Icon) action.getValue(iconKey));
					}
				}
			}
		}
		SwingUtilities.updateComponentTreeUI(this);
	}

	@org.jdesktop.application.Action(name = "customToolbar")
	public void actionCustomToolbar() {
		XToolBarPanel.showDialog(app.xFrame);
	}

	/**
	 * Returns the existing toolbar whose name equals the catalog text, otherwise creates one,
	 * appends it at the end of the panel and returns it.
	 */
	public final JToolBar getToolbar(final Catalog catalog) {
		final String catalogText = catalog.getText();
		for (final Component subComp : getComponents()) {
			if (catalogText.equals(subComp.getName()))
				return (JToolBar) subComp;
		}

		// The JToolBar name constructor sets the component name that the lookup loop above
		// compares against.
		final JToolBar toolbar = new JToolBar(catalogText);
		toolbar.setToolTipText(catalogText);
		toolbar.addMouseListener(mouseEvent);
		// onExit reads this property back to write the catalog's name and text.
		toolbar.putClientProperty("Catalog", catalog);
		toolbar.setFloatable(!lockToolbar.isSelected());
		add(toolbar);
		return toolbar;
	}

	public final void removeToolbar(final JToolBar toolBar) {
		remove(toolBar);
		revalidate();
	}

	/**
	 * 
	 * @param catalog
	 *            {@link Catalog}
	 */
	public final void removeToolbar(final Catalog catalog) {
		// When several components match, the last one found is removed; with no match nothing
		// changes.
		final String catalogText = catalog.getText();
		JToolBar foundedBar = null;
		for (final Component subComp : getComponents()) {
			if (catalogText.equals(subComp.getName()))
				foundedBar = (JToolBar) subComp;
		}
		if (foundedBar == null)
			return;

		remove(foundedBar);
		revalidate();
	}

	/**
	 * Enables each toolbar button from its action's ACTION_SCOPE: a null or "any" scope stays
	 * enabled, any other scope only when it equals the given one. Example: scope "editor" with
	 * argument "viewer" disables the button.
	 */
	public final void fireXToolbarState(final String scope) {
		for (final Component toolbar : getComponents()) {
			if (toolbar instanceof JToolBar) {
				final JToolBar bar = (JToolBar) toolbar;
				final Component[] btns = bar.getComponents();
				if (btns.length == 0)
					continue;

				for (final Component btn : btns) {
					final AbstractButton absBtn = (AbstractButton) btn;
					final Action action = absBtn.getAction();
					if (action == null)
						continue;

					final Object actionScope = action.getValue("ACTION_SCOPE");
					if (actionScope == null || "any".equals(actionScope))
						absBtn.setEnabled(true);
					else
						absBtn.setEnabled(actionScope.equals(scope));
				}
			}
		}
	}

	/**
	 * Rebuilds the toolbars from the given actions, grouped by {@link Catalog}.
	 * 
	 * @param barActions
	 *            actions per {@link Catalog}
	 */
	public final void buildXToolbar(final LinkedHashMap<Catalog, ArrayList<Action>> barActions) {
		// Clears all toolbars, then adds actions catalog by catalog in map order, so the map's
		// insertion order becomes the toolbar order.
		removeAll();
		final Set<Catalog> catalogs = barActions.keySet();
		for (final Catalog catalog : catalogs) {
			final ArrayList<Action> actions = barActions.get(catalog);
			for (final Action action : actions) {
				Object actionId = action.getValue("ACTION_ID");
				// ACTION_ID falls back to the action name, which is what onExit saves and
				// onStarted matches.
				if (actionId == null || "".equals(actionId)) {
					actionId = action.getValue(Action.NAME);
					action.putValue("ACTION_ID", actionId);
				}
				addDictinctAction(catalog, action);
			}
		}

		SwingUtilities.updateComponentTreeUI(this);

		// Clearing the remembered size forces the click below to set icons on the new buttons even
		// when the size is unchanged.
		previousIcon = null;
		if (ICON_SMALL.equals(app.getUserExperience("toolbars.icon", ICON_SMALL)))
			smallIcon.doClick();
		else
			largeIcon.doClick();

		// The new buttons hide their text: the item starts off, and doClick turns it on when the
		// preference asks for text.
		showText.setSelected(false);
		if (app.getUserExperience("toolbars.showText", false).booleanValue())
			showText.doClick();

		// Button enabling follows the MDI frame's current view pane.
		if (app.xFrame instanceof MDIFrame)
			fireXToolbarState(((MDIFrame) app.xFrame).getCurrentViewPane());
	}

	/**
	 * <p>
	 * Build Normal default toolbar
	 * </p>
	 */
	public final void resetXToolbar() {
		// Builds the default layout: each action lands on the toolbar of its CATALOG value, and
		// actions without a Catalog value are left out.
		removeAll();
		for (final Action action : allActions) {
			final Object catalog = action.getValue("CATALOG");
			if (catalog == null || !(catalog instanceof Catalog))
				continue;

			Object actionId = action.getValue("ACTION_ID");
			if (actionId == null || "".equals(actionId)) {
				actionId = action.getValue(Action.NAME);
				action.putValue("ACTION_ID", actionId);
			}
			addDictinctAction((Catalog) catalog, action);
		}

		SwingUtilities.updateComponentTreeUI(this);
	}

	/**
	 * @param catalog
	 *            {@link Catalog} of the target toolbar
	 * @param menuAction
	 *            {@link Action}
	 */
	private void addDictinctAction(final Catalog catalog, final Action menuAction) {
		// Adds a button for the action unless the catalog's toolbar already has one bound to that
		// same action instance.
		final JToolBar parent = getToolbar(catalog);
		for (final Component component : parent.getComponents()) {
			if (!(component instanceof AbstractButton))
				continue;
			final AbstractButton btn = (AbstractButton) component;
			if (btn.getAction() == menuAction)
				return;
		}

		// Mirrors whichever icon exists into the other size key. Example: an action with only
		// LARGE_ICON_KEY gets the same icon under SMALL_ICON, so small mode still shows it.
		if (menuAction.getValue(Action.SMALL_ICON) == null)
			menuAction.putValue(Action.SMALL_ICON, menuAction.getValue(Action.LARGE_ICON_KEY));
		else if (menuAction.getValue(Action.LARGE_ICON_KEY) == null)
			menuAction.putValue(Action.LARGE_ICON_KEY, menuAction.getValue(Action.SMALL_ICON));

		// JToolBar.add(Action) creates a JButton bound to the action, which hides its text by
		// default.
		final JButton addedBtn = parent.add(menuAction);
		addedBtn.setMargin(GUIUtils.INSETS01);
		addedBtn.addMouseListener(mouseEvent);
		addedBtn.setHorizontalAlignment(SwingConstants.RIGHT);
		addedBtn.setHorizontalTextPosition(SwingConstants.RIGHT);

		AppUIUtils.extActionHelp(menuAction, addedBtn);
	}

	/**
	 * Default for missing preferences; it turns into an empty map, and the empty map sends
	 * onStarted to resetXToolbar.
	 */
	private final List<String> EMP_LIST = new ArrayList<String>(0);

	/**
	 * Parses entries written by onExit. Example: "file,File|open,save" maps Catalog("file","File")
	 * to [open, save]. The LinkedHashMap keeps the saved toolbar order.
	 */
	private final Map<Catalog, Collection<String>> listToMap(final List<String> list) {
		final Map<Catalog, Collection<String>> result = new LinkedHashMap<Catalog, Collection<String>>(list.size());
		for (final String exBarDef : list) {
			final String[] tmpArr = exBarDef.split("\\|");
			final String[] catalogArr = tmpArr[0].split(",");
			final Catalog catalog = new Catalog(catalogArr[0], catalogArr[1]);
			result.put(catalog, new ArrayList<String>(Arrays.asList(tmpArr[1].split(","))));
		}
		return result;
	}

	/**
	 * Walks the menu tree depth-first and adds each item's action once. JMenu must be tested
	 * before JMenuItem because JMenu extends JMenuItem; its sub-elements are its popup menu, which
	 * holds the items.
	 */
	final void iterSubMenus(final MenuElement menu, final Collection<Action> result) {
		for (final MenuElement menuEle : menu.getSubElements()) {
			if (menuEle instanceof JMenu)
				iterSubMenus(menuEle, result);
			else if (menuEle instanceof JPopupMenu)
				iterSubMenus(menuEle, result);
			else if (menuEle instanceof JMenuItem) {
				final JMenuItem item = (JMenuItem) menuEle;
				final Action action = item.getAction();
				if (!result.contains(action))
					result.add(action);
			}
		}
	}

	/**
	 * Filled by onStarted in menu order; getAllActions hands out this same collection.
	 */
	private final Collection<Action> allActions = new ArrayList<Action>(32);

	public final Collection<Action> getAllActions() {
		return allActions;
	}

	@Override
	public void onStarted() {
		for (int i = 0; i < app.xMenuBar.getMenuCount(); i++) {
			final JMenu menu = app.xMenuBar.getMenu(i);
			iterSubMenus(menu, allActions);
		}
		// Saved layout from the last onExit; if it is empty, the default layout is built.
		final Map<Catalog, Collection<String>> includeBars = listToMap(app.getUserExperience("toolbars.include", EMP_LIST));
		if (!includeBars.isEmpty()) {
			final Set<Catalog> includeBarCatalogs = includeBars.keySet();
			final List<String> excludeActions = app.getUserExperience("toolbars.exclude", EMP_LIST);
			removeAll();
			final Collection<Action> availActions = new ArrayList<Action>(allActions.size());
			for (final Action action : allActions) {
				Object actionId = action.getValue("ACTION_ID");
				if (actionId == null || "".equals(actionId)) {
					actionId = action.getValue(Action.NAME);
					action.putValue("ACTION_ID", actionId);
				}

				final Object catalog = action.getValue("CATALOG");
				// Actions without CATALOG stay available even when excluded, so the include list
				// can still place them.
				if (catalog == null || !excludeActions.contains(actionId))
					availActions.add(action);
			}
			final Collection<Object> addedActionIds = new ArrayList<Object>(availActions.size());
			// Places the saved ids in saved order, each on the first available action with that
			// ACTION_ID, and records what was placed.
			for (final Catalog catalog : includeBarCatalogs) {
				final Collection<String> actionIds = includeBars.get(catalog);
				for (final String actionIdStr : actionIds) {
					for (final Action availAction : availActions) {
						final Object actionId = availAction.getValue("ACTION_ID");
						if (!actionIdStr.equals(actionId))
							continue;

						addDictinctAction(catalog, availAction);
						addedActionIds.add(actionId);
						break;
					}
				}
			}

			// An available catalog action that is in neither saved list goes on its own catalog's
			// toolbar.
			for (final Action availAction : availActions) {
				final Object catalog = availAction.getValue("CATALOG");
				if (catalog == null)
					continue;

				final Object actionId = availAction.getValue("ACTION_ID");
				if (addedActionIds.contains(actionId))
					continue;

				addDictinctAction((Catalog) catalog, availAction);
			}
		} else
			resetXToolbar();

		// doClick runs the action methods, which apply each setting to the new buttons and store
		// it again.
		if (ICON_SMALL.equals(app.getUserExperience("toolbars.icon", ICON_SMALL)))
			smallIcon.doClick();
		else
			largeIcon.doClick();

		// The item starts unselected, so a single click turns text on.
		if (app.getUserExperience("toolbars.showText", false).booleanValue())
			showText.doClick();

		if (app.getUserExperience("toolbars.lockBar", false).booleanValue())
			lockToolbar.doClick();

		if (app.xFrame instanceof MDIFrame)
			fireXToolbarState(((MDIFrame) app.xFrame).getCurrentViewPane());
	}

	@Override
	public void onReady() {
		// do nothing
	}

	@Override
	public void onExit() {
		// Writes one "name,text|id,id" entry per non-empty toolbar. Example: buttons open and save
		// on catalog file/File give "file,File|open,save".
		final Component[] toolbars = getComponents();
		final List<String> includeBars = new ArrayList<String>(toolbars.length);
		final Collection<Action> includeActions = new HashSet<Action>(allActions.size());
		for (final Component toolbar : toolbars) {
			if (toolbar instanceof JToolBar) {
				final JToolBar bar = (JToolBar) toolbar;
				final Component[] btns = bar.getComponents();
				if (btns.length == 0)
					continue;

				final Catalog catalog = (Catalog) bar.getClientProperty("Catalog");
				final StringBuilder buf = new StringBuilder(32);
				buf.append(catalog.getName()).append(',').append(catalog.getText()).append('|');
				for (final Component btn : btns) {
					final AbstractButton absBtn = (AbstractButton) btn;
					buf.append(absBtn.getAction().getValue("ACTION_ID")).append(',');
					includeActions.add(absBtn.getAction());
				}
				// The button array is non-empty here, so there is always a trailing comma to drop.
				buf.deleteCharAt(buf.length() - 1);
				includeBars.add(buf.toString());
			}
		}
		app.setUserExperience("toolbars.include", includeBars);

		// Only actions that have a CATALOG and sit on no toolbar are excluded, so onStarted keeps
		// them off their default toolbar next time.
		final List<String> excludeActions = new ArrayList<String>(allActions.size() - includeActions.size());
		for (final Action act : allActions) {
			if (includeActions.contains(act))
				continue;
			final Object catalog = act.getValue("CATALOG");
			if (catalog == null)
				continue;
			excludeActions.add(String.valueOf(act.getValue("ACTION_ID")));
		}
		app.setUserExperience("toolbars.exclude", excludeActions);
	}
}
