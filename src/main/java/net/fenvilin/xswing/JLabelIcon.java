/*
 * A JLabel that is also its own Icon, so its text and icon can be painted anywhere an Icon is
 * accepted. Its icon size is the label's preferred size.
 */
package net.fenvilin.xswing;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * generates an icon image from a JLabel
 */
public class JLabelIcon extends JLabel implements Icon
{
	public JLabelIcon()
	{
		super();
	}	
	
	public JLabelIcon(Icon image, int horizontalAlignment)
	{
		super(image, horizontalAlignment);
	}

	public JLabelIcon(Icon image)
	{
		super(image);
	}

	public JLabelIcon(String text, Icon icon, int horizontalAlignment)
	{
		super(text, icon, horizontalAlignment);
	}

	public JLabelIcon(String text, int horizontalAlignment)
	{
		super(text, horizontalAlignment);
	}

	public JLabelIcon(String text)
	{
		super(text);
	}
	
	@Override
	public int getIconWidth() 
	{
		return this.getPreferredSize().width;
	}

	@Override
	public int getIconHeight() 
	{
		return this.getPreferredSize().height;
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		g.translate(x, y);
		// Moving the origin to (x, y) lets the label paint at its own origin, and sizing it to its
		// preferred size makes the painted area match the reported icon width and height.
		this.setSize(this.getPreferredSize());
		this.paint(g);
		// Undoing the translation restores the caller's Graphics origin for later painting.
		g.translate(-x, -y);  
	}
}
