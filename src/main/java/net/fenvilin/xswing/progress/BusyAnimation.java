/*
 * Wraps a SwingX busy label whose animation is centred and is switched on and off by two plain
 * calls instead of setBusy.
 */
package net.fenvilin.xswing.progress;

import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * 忙碌动画组件，居中显示。
 * 
 * @see BlockBusyPanel
 */
public class BusyAnimation extends JXBusyLabel {
	private static final long serialVersionUID = 1L;

	public BusyAnimation() {
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	public void start() {
		setBusy(true);
	}

	public void stop() {
		setBusy(false);
	}
}
