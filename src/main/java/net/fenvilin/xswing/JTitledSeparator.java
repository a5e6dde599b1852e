/*
 * A SwingX titled separator whose only additions are a constructor taking the title and a serial
 * version id.
 */
package net.fenvilin.xswing;

import org.jdesktop.swingx.JXTitledSeparator;

/**
 * 带标题的分隔线。
 */
public class JTitledSeparator extends JXTitledSeparator {
	private static final long serialVersionUID = 1L;

	public JTitledSeparator(String title) {
		super(title);
	}
}
