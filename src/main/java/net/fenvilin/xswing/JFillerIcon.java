/*
 * An Icon that either wraps another icon or reserves blank space of a set size. While an icon is
 * wrapped, that icon's dimensions override the stored size, and painting passes to it only while
 * the painted flag is on. Otherwise the filler takes up space and draws nothing.
 */
package net.fenvilin.xswing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * fill icon
 */
public class JFillerIcon implements Icon
{
	private Dimension ourSize;
	private Icon ourIcon;
	private boolean ourIconPainted;

	public JFillerIcon()
	{
		this.ourSize = new Dimension(0, 0);
		this.ourIcon = null;
		// Painting is on by default, so a wrapped icon is drawn unless it is switched off.
		this.ourIconPainted = true; 
	}
	
	public JFillerIcon(int width, int height)
	{
		this();
		// The size counts only while no icon is wrapped; for example, new JFillerIcon(16, 16)
		// reports 16 by 16 and paints nothing.
		this.setIconSize(width, height);
	}
	
	public JFillerIcon(Icon icon)
	{
		this();
		this.setIcon(icon);
	}
	
	public JFillerIcon(Icon icon, boolean iconPainted)
	{
		this();
		this.setIcon(icon);
		this.setIconPainted(iconPainted);
	}	

	public Icon getIcon()
	{
		return this.ourIcon;
	}

	public void setIcon(Icon icon)
	{
		this.ourIcon = icon;
	}

	public boolean isIconPainted()
	{
		return this.ourIconPainted;
	}

	public void setIconPainted(boolean painted)
	{
		this.ourIconPainted = painted;
	}

	public void setIconSize(int width, int height)
	{
		this.ourSize.width = width;
		this.ourSize.height = height;
	}

	@Override
	public int getIconWidth()
	{
		// With no icon the stored size is used, which is 0 by 0 unless set.
		if (this.ourIcon == null)
			return this.ourSize.width;
		return this.ourIcon.getIconWidth();
	}

	@Override
	public int getIconHeight()
	{
		if (this.ourIcon == null)
			return this.ourSize.height;
		return this.ourIcon.getIconHeight();
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		// Turning painting off still keeps the wrapped icon's width and height, so the space stays
		// reserved while empty.
		if (this.ourIcon != null && this.ourIconPainted)
		{			
			this.ourIcon.paintIcon(c, g, x, y);
		}
	}

}
