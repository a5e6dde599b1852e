/*
 * Static Swing helpers that attach resource-driven catalog and help data to actions, keep an
 * enable flag under the COMP_ENABLE key, and enable or clear component trees. attachSessionable
 * restores a named window's session state from the application's session storage when the window
 * opens. It saves that state when the window closes.
 */
package net.fenvilin.appframe.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.xswing.util.Catalog;
import net.fenvilin.xswing.util.JavaHelp;

import org.jdesktop.application.ResourceMap;

public abstract class AppUIUtils {

	private AppUIUtils() {
	}

	/**
	 * Returns quietly when resources, action or actionid is missing. Otherwise it reads the
	 * actionid.catalog and actionid.helpId entries and stores what it finds on the action.
	 */
	public static final void extActionProperties(ResourceMap resources,
			String actionid, javax.swing.Action action,
			javax.swing.AbstractButton actionBtn) {
		if (resources == null) {
			return;
		}
		if (action == null) {
			return;
		}
		if (actionid == null || actionid.length() == 0) {
			return;
		}
		String catalog = resources.getString(new StringBuilder(actionid)
				.append(".catalog").toString());
		if (catalog != null && !"".equals(catalog)) {
			// Splits on a literal pipe. "File|Open" becomes Catalog("File", "Open"), and a value
			// without a pipe such as "File" becomes Catalog("File", "File").
			String[] tmpArr = catalog.split("\\|");
			if (tmpArr.length < 2) {
				tmpArr = new String[] { tmpArr[0], tmpArr[0] };
			}
			action.putValue("CATALOG", new Catalog(tmpArr[0],
					tmpArr[1]));
		}
		String helpId = resources.getString(new StringBuilder(actionid)
				.append(".helpId").toString());
		if (helpId != null && !"".equals(helpId)) {
			// Stores the help id on the action so that extActionHelp can later bind it to another
			// button.
			action.putValue(HELP_ID_CONTENT, helpId);
			JavaHelp.setHelpAction(actionBtn, helpId);
		}
	}

	/**
	 * Binds to actionBtn the help id that extActionProperties stored on the action, if there is
	 * one.
	 */
	public static final void extActionHelp(javax.swing.Action action,
			javax.swing.AbstractButton actionBtn) {
		if (action == null) {
			return;
		}
		String helpId = (String) action.getValue(HELP_ID_CONTENT);
		if (helpId != null && !"".equals(helpId)) {
			JavaHelp.setHelpAction(actionBtn, helpId);
		}
	}

	public static final void enableAction(javax.swing.Action action,
			boolean state) {
		action.putValue(COMP_ENABLE, state);
	}

	/**
	 * Reads true unless the stored value prints as "false". An action that never had the flag set
	 * gives String.valueOf(null), which is "null", so the result is true.
	 */
	public static final boolean enabledAction(javax.swing.Action action) {
		return !"false".equalsIgnoreCase(String.valueOf(action
				.getValue(COMP_ENABLE)));
	}

	public static final void enableMenuItem(javax.swing.JMenuItem menuItem,
			boolean state) {
		menuItem.putClientProperty(COMP_ENABLE, state);
	}

	public static final boolean enabledMenuItem(javax.swing.JMenuItem menuItem) {
		return !"false".equalsIgnoreCase(String.valueOf(menuItem
				.getClientProperty(COMP_ENABLE)));
	}

	/**
	 * Recurses into Swing containers and enables only their leaves. The container itself is left
	 * unchanged.
	 */
	public static final void enableComponents(boolean enableState,
			java.awt.Component... components) {
		for (java.awt.Component comp : components) {
			if (comp instanceof javax.swing.JComponent) {
				// A combo box is switched as a whole, because descending into its child components
				// would leave the box itself untouched.
				if (comp instanceof javax.swing.JComboBox) {
					comp.setEnabled(enableState);
					continue;
				}
				java.awt.Component[] subComps = ((javax.swing.JComponent) comp)
						.getComponents();
				if (subComps.length > 0) {
					enableComponents(enableState, subComps);
				} else {
					comp.setEnabled(enableState);
				}
			} else {
				comp.setEnabled(enableState);
			}
		}
	}

	public static final void clearComponents(
			javax.swing.JComponent component) {
		// getComponents returns an array, so removing children inside this loop does not disturb
		// the iteration.
		for (java.awt.Component comp : component.getComponents()) {
			component.remove(comp);
		}
		component.revalidate();
	}

	public static final void emptyComponents(
			javax.swing.text.JTextComponent... components) {
		for (javax.swing.text.JTextComponent comp : components) {
			comp.setText("");
		}
	}

	/**
	 * The session file name is the window name plus ".sesseion.xml". A window with no name, or
	 * only a blank name, is neither restored nor saved. IOExceptions are dropped.
	 */
	public static final void attachSessionable(final java.awt.Window window) {
		if (window == null) {
			return;
		}
		window.addWindowListener(new WindowAdapter() {
			@Override
			public void windowOpened(WindowEvent e) {
				// Clears the flag so that a window opened again saves again on its next close.
				isSaved = false;
				String compName = window.getName();
				if (compName == null || "".equals(compName.trim())) {
					return;
				}
				try {
					AAppFrame.APP.context.getSessionStorage().restore(window,
							new StringBuilder(compName)
									.append(".sesseion.xml").toString());
				} catch (IOException e1) {
					// ignore the exceptions
				}
			}

			private boolean isSaved = false;

			@Override
			public void windowClosing(WindowEvent e) {
				// Saves on every closing, also of a window only hidden and shown again, then sets
				// isSaved so that the windowClosed that follows does not save a second time. A
				// window closed without a closing event still saves once.
				isSaved = false;
				windowClosed(e);
				isSaved = true;
			}

			@Override
			public void windowClosed(WindowEvent e) {
				if (isSaved) {
					return;
				}
				String compName = window.getName();
				if (compName == null || "".equals(compName.trim())) {
					return;
				}
				try {
					AAppFrame.APP.context.getSessionStorage().save(window,
							new StringBuilder(compName)
									.append(".sesseion.xml").toString());
				} catch (IOException e1) {
					// ignore the exceptions
				}
			}
		});
	}

	/**
	 * Serves as both the Action value key and the JMenuItem client property key for the enable
	 * flag.
	 */
	public static final String COMP_ENABLE = "ENABLE";
	public static final String HELP_ID_CONTENT = "HelpID";
	public static final String SMALL_ICON_DISABLED = "SMALL_ICON_DISABLED";
	public static final String SMALL_ICON_PRESSED = "SMALL_ICON_PRESSED";
	public static final String LARGE_ICON_DISABLED = "LARGE_ICON_DISABLED";
	public static final String LARGE_ICON_PRESSED = "LARGE_ICON_PRESSED";
}
