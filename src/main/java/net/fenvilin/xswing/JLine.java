package net.fenvilin.xswing;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

/**
 * draws a vertical or horizontal line with shadow
 */
public class JLine extends JComponent
{		
	/** constant for a plain line */
	public final static int PLAIN = 0;
	
	/** constant for a 3d evocation */
	public final static int LOWERED = 1;
	
	/**
	 * orientation
	 */
	private int orientation;
	
	/** 
	 * size 
	 */
	private int lineWidth = 1;
	
	/**
	 * line type
	 */
	private int lineType = LOWERED;
	
	/**
	 * create a horizontal line
	 */
	public JLine()
	{           
		this(SwingConstants.HORIZONTAL);
	}
	
	/**
	 * create a line with a given orientation
	 * @param orientation one of SwingConstants.HORIZONTAL or SwingConstants.VERTICAL
	 */
	public JLine(int orientation)
	{
		// any value other than HORIZONTAL is treated as vertical by paint and the size methods.
		this.orientation = orientation;
	}
	
	/**
	 * sets the size of the line
	 * @param size
	 */
	public void setLineWidth(int size)
	{	
		this.lineWidth = size;
	}
	
	/**
	 * sets the style of the line
	 * @param lineType
	 */
	public void setLineType(int lineType)
	{
		this.lineType = lineType;
	}
	
	/**
	 * draw the line
	 */
	@Override
	public void paint(Graphics g)
	{
		// lowered style: a darker line at the top or left edge, an optional foreground fill, then
		// a brighter highlight line at offset lineWidth.
		if (this.lineType == LOWERED)
		{
			g.setColor(this.getBackground().darker());
			if (this.orientation == SwingConstants.HORIZONTAL)
				g.drawLine(0, 0, this.getSize().width, 0);
			else
				g.drawLine(0, 0, 0, this.getSize().height);
	
			// the fill needs room between the edge lines; it covers lineWidth-2 pixels from offset
			// 1, e.g. lineWidth 4 fills rows 1 and 2.
			if (this.lineWidth > 2)
			{	
				g.setColor(this.getForeground());
				if (this.orientation == SwingConstants.HORIZONTAL)
					g.fillRect(0, 1, this.getSize().width-2, this.lineWidth-2);
				else
					g.fillRect(1, 0, this.lineWidth-2, this.getSize().height-2);
			}
			
			g.setColor(this.getBackground().brighter());
			if (this.orientation == SwingConstants.HORIZONTAL)
				g.drawLine(0, this.lineWidth, this.getSize().width, this.lineWidth);
			else
				g.drawLine(this.lineWidth, 0, this.lineWidth, this.getSize().height);
		} else
		{
			// plain style fills a solid band lineWidth thick in the foreground color.
			g.setColor(this.getForeground());
			if (this.orientation == SwingConstants.HORIZONTAL)
				g.fillRect(0, 0, this.getSize().width, this.lineWidth);
			else
				g.fillRect(0, 0, this.lineWidth, this.getSize().height);
		}
	}
	
	/**
	 * The line's size across: lineWidth, plus one pixel for a lowered line's highlight.
	 */
	private int getThickness()
	{
		return this.lineWidth + (this.lineType == LOWERED ? 1 : 0);
	}
	
	/**
	 * returns the minimum size of the line
	 */
	@Override
	public Dimension getMinimumSize()
	{
		if (this.isMinimumSizeSet())
			return super.getMinimumSize();
		
		Dimension d = new Dimension(5, 5);
		// only the cross axis follows lineWidth and the length stays 5, e.g. a plain horizontal line
		// with lineWidth 2 gives 5 by 2. A lowered line takes one pixel more for its highlight.
		if (this.orientation == SwingConstants.HORIZONTAL)
			d.height = getThickness();
		else
			d.width = getThickness();
	    return d;
	}
	
	/**
	 * returns the preferred size of the line
	 */
	@Override
	public Dimension getPreferredSize() 
	{
		if (this.isPreferredSizeSet())
			return super.getPreferredSize();
		
	    // the preferred length along the line is 20, and the thickness is lineWidth, plus one for
	    // a lowered line's highlight.
	    Dimension d = new Dimension(20, 20);
	    if (this.orientation == SwingConstants.HORIZONTAL)
	    	d.height = getThickness();
	    else
	    	d.width = getThickness();
	    return d;
	}
	
	/**
	 * returns the maximum size of the line
	 */
	@Override
	public Dimension getMaximumSize() 
	{ 
		if (this.isMaximumSizeSet())
			return super.getMaximumSize();
		
		// the line may stretch without bound along its length but never beyond its thickness
		// across it: lineWidth, plus one for a lowered line's highlight.
		Dimension d = new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE); 
	    if (this.orientation == SwingConstants.HORIZONTAL)
	        d.height = getThickness();
	    else
	        d.width = getThickness();
	    return d;
    }
}
