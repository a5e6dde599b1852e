/*
 * Called by JCloseIconLabel with the triggering mouse event on a primary-button click.
 */
package net.fenvilin.xswing;

import java.awt.event.MouseEvent;
import java.util.EventListener;

/**
 * X event listener
 *
 */
public interface JCloseIconLabelListener extends EventListener
{
	public void onCloseIconEvent(MouseEvent e);
}
