/*
 * Builds the panel that ExtBasicDatePickerUI sets as a picker's link panel. A hyperlink at the top
 * fires the picker's home-commit action. A status bar at the bottom is left for the owning picker
 * to fill. Each time the panel is added to a showing hierarchy, the link text is rebuilt from the
 * picker's link format and link day.
 */
package org.jdesktop.swingx;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Link panel of the date pickers: a "today" link that commits today's date, above a status bar
 * that the pickers fill with their own controls.
 */
public class TodayPanel extends JXPanel {
	/**
	 * Package-private so pickers in this package can add their own controls without a getter.
	 */
	final JXStatusBar statusBar = new JXStatusBar();
	private final JXDatePicker picker;
	private final JXHyperlink todayLink;

	public TodayPanel(final JXDatePicker picker) {
		super(new BorderLayout());
		this.picker = picker;
		todayLink = new JXHyperlink(new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// Reuses the picker's bound home-commit action, so clicking the link does exactly
				// what that key binding does.
				picker.getActionMap().get(JXDatePicker.HOME_COMMIT_KEY).actionPerformed(e);
			}
		});
		todayLink.setHorizontalAlignment(JXHyperlink.CENTER);
		add(todayLink, BorderLayout.NORTH);
		add(statusBar, BorderLayout.SOUTH);
	}

	@Override
	public void addNotify() {
		// Shown anew with each popup, so the text follows the picker's current link day.
		todayLink.setText(picker.getLinkFormat().format(new Object[] { picker.getLinkDay() }));
		super.addNotify();
	}
}
