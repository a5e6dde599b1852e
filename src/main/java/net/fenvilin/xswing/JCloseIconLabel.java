/*
 * A label that shows a close icon, swaps among three icons as the mouse enters, presses, releases
 * and leaves, and tells registered listeners when it is clicked with the primary button. The
 * constructor registers the label as its own mouse listener, so the icon swaps and the
 * notifications need no wiring by the caller. Listeners are held in a list and called in
 * registration order.
 */
package net.fenvilin.xswing;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;

import net.fenvilin.xswing.util.XSwingUtils;

import org.jdesktop.swingx.JXLabel;

/**
 * simple close icon
 */
public class JCloseIconLabel extends JXLabel implements MouseListener
{
	/** standard icon */
	public final Icon					normalIcon;
	/** hover icon */
	public final Icon					hooverIcon;
	/** click/drag icon */
	public final Icon					pressedIcon;
	/** close listener */
	private Collection<JCloseIconLabelListener>	closeListeners;
	
	/**
	 * create close icon label
	 */
	public JCloseIconLabel()
	{
		this.normalIcon = XSwingUtils.loadIcon("/images/icons/icon_closeX16.png");
		this.setIcon(normalIcon);
		
		this.hooverIcon = XSwingUtils.loadIcon("/images/icons/icon_close_hoverX16.png");
		
		this.pressedIcon = XSwingUtils.loadIcon("/images/icons/icon_close_pressedX16.png");
		
		this.closeListeners = new ArrayList<JCloseIconLabelListener>(4);	
		
		// Without this self-registration the hover and press icons would never appear and no
		// listener would ever be notified.
		this.addMouseListener(this);
	}
	
	/**
	 * adds a close listener
	 * @param closeListener
	 */
	public void addCloseIconListener(JCloseIconLabelListener closeListener)
	{
		// Removing before adding keeps each listener in the list at most once, and a listener that
		// is added again moves to the end of the call order.
		this.closeListeners.remove(closeListener);
		this.closeListeners.add(closeListener);
	}
	
	/**
	 * removes a close listener
	 * @param closeListener
	 */
	public void removeCloseIconListener(JCloseIconLabelListener closeListener)
	{
		this.closeListeners.remove(closeListener);
	}
	
	@Override
	public final void mouseClicked(MouseEvent e)
	{
		// Only the primary button closes; right and middle clicks are ignored.
		if (e.getButton() != MouseEvent.BUTTON1)
			return;

		for (JCloseIconLabelListener closeListener : this.closeListeners)
		{
			closeListener.onCloseIconEvent(e);
		}
	}

	@Override
	public void mouseEntered(MouseEvent e)
	{		
		this.setIcon(hooverIcon);
	}

	@Override
	public void mouseExited(MouseEvent e)
	{
		this.setIcon(normalIcon);
	}

	@Override
	public void mousePressed(MouseEvent e)
	{
		this.setIcon(pressedIcon);
	}

	@Override
	public void mouseReleased(MouseEvent e)
	{
		// The normal icon returns on release even while the pointer is still over the label.
		this.setIcon(normalIcon);
	}
}
