/*
 * Extends the basic date-picker UI so a picker always keeps a TodayPanel as its link panel. It
 * adds the panel when the UI is installed and puts it back after the superclass refreshes the link
 * date.
 */
package org.jdesktop.swingx.plaf.basic;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.TodayPanel;
import org.jdesktop.swingx.plaf.UIManagerExt;

/**
 * Date picker UI that keeps a TodayPanel as the picker's link panel.
 */
public class ExtBasicDatePickerUI extends BasicDatePickerUI {
	static {
		// Adds the DateChooser resource bundle once, when the class loads, before any UI instance
		// reads its texts.
		UIManagerExt.addResourceBundle("org.jdesktop.swingx.plaf.basic.resources.DateChooser");
	}

	/**
	 * UIManager calls this static factory by reflection, through the class name registered under
	 * DatePickerUI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ExtBasicDatePickerUI();
	}

	@Override
	public void installUI(JComponent c) {
		super.installUI(c);
		// Skips the swap when a TodayPanel is already there, as on a look-and-feel change, so
		// controls added to its status bar are kept.
		if (!(datePicker.getLinkPanel() instanceof TodayPanel)) {
			datePicker.setLinkPanel(new TodayPanel(datePicker));
		}
	}

	@Override
	protected void updateLinkDate() {
		// setLinkDay swaps in a new link panel of its own; the TodayPanel in place is put back.
		JPanel linkPanel = datePicker.getLinkPanel();
		super.updateLinkDate();
		// Only a TodayPanel is restored; any other panel stays as the superclass left it.
		if (linkPanel instanceof TodayPanel) {
			datePicker.setLinkPanel(linkPanel);
		}
	}
}
