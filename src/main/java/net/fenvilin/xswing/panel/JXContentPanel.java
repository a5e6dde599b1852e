/*
 * Fills the content panel's center with a plain, empty JXPanel body.
 */
package net.fenvilin.xswing.panel;

import org.jdesktop.swingx.JXPanel;

/**
 * AXContentPanel的默认实现.
 *
 */
public class JXContentPanel extends AXContentPanel<JXPanel> {

	@Override
	protected JXPanel createBodyComponent() {
		return new JXPanel();
	}

}
