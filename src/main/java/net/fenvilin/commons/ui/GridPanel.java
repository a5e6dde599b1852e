/*
 * Paints a grid of row by col cells, each filled from the colour array, with row labels in a
 * 20-pixel strip at the left, column labels underneath and an optional centred title near the
 * bottom. The constructor sets the preferred size from the layout fields, and paint reads the same
 * fields, so both must use the same border and 20-pixel offset. When a values array is given, a
 * mouse-motion listener maps the pointer to a cell and shows that cell's value as a tooltip.
 */
package net.fenvilin.commons.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class GridPanel extends JPanel
{
	   int row;
	   int col;
	   int cellsize;
	   Color lineColor = null;
	   int border = 20;
	   Color[][] color = null;
	   String title = null;
	   String[] xLabel = null;
	   String[] yLabel = null;


	   public GridPanel(int x, int y, int cellsize, Color lineColor, Color[][] color)
	   {
		   this(x,y,cellsize,lineColor,color,null,null,null,null);
	   }

	   /**
	    * x is the row count and y the column count; e.g. x=3, y=4, cellsize=10 gives height
	    * 3*10+40=70 (110 with a title) and width 4*10+40+20=100.
	    */
	   public GridPanel(int x, int y, final int cellsize, Color lineColor, Color[][] color, final int[][] values, String title, String[] xLabel, String[] yLabel)
	   {
	      row = x;
	      col = y;
	      this.cellsize = cellsize;
	      this.lineColor = lineColor;
	      this.color = color;
	      this.title = title;
	      this.xLabel = xLabel;
	      this.yLabel = yLabel;
	      int height = x*cellsize + border*2;
	      if (title!= null)
	      {
	    	  height+=40;
	      }
	      int width = y*cellsize + border*2+20;
	      this.setPreferredSize(new Dimension(width, height));
	      if (values!=null)
	      {
	    	  this.addMouseMotionListener(new MouseAdapter() {

				@Override
				public void mouseMoved(MouseEvent e) {
					try
					{
						int aX = e.getX();
						int aY = e.getY();
						// Floor division, so points left of or above the grid give negative cells.
						// values is indexed [row][col] like the colours.
						int xCell = Math.floorDiv(aX-GridPanel.this.border-20, cellsize);
						// E.g. with cellsize 10, a pointer at (45,33) gives xCell floorDiv(5,10)=0
						// and yCell floorDiv(13,10)=1, so values[1][0] is shown.
						int yCell = Math.floorDiv(aY-GridPanel.this.border, cellsize);
						setToolTipText(values[yCell][xCell]+"");
					} catch (Exception ex)
					{
						// Reached for indices outside values, including negative ones from points
						// in the border.
						setToolTipText(null);
					}
				}
	    	  });
	      }
	   }

	   public void paint(Graphics g)
	   {
		   super.paint(g);
		   Font f = g.getFont(); // save it
		   Font f2 = new Font("宋体",Font.PLAIN,12); // get an apropriate font
		   g.setFont(f2);
		   if (title!=null)
		   {
		      int width = g.getFontMetrics().stringWidth(title);
		      int height = this.getPreferredSize().height;
			  g.drawString(title, (this.getPreferredSize().width-width)/2, height-20);
		   }
		   g.setFont(f);
		   g.setColor(lineColor);
		   for (int i = 0; i<row+1; i++)
		   {
			   g.drawLine(border+20,border+i*cellsize,border+col*cellsize+20,border+i*cellsize);
			   if (i<row)
			   {
				   for (int ii = 0;ii<col; ii++)
				   {
					   g.setColor(color[i][ii]);
					   g.fill3DRect(border+ii*cellsize+2+20, border+i*cellsize+2, cellsize-3, cellsize-3,true);
				   }
				   g.setColor(lineColor);
			   }
		       if (i<row)
		       {
		    	   // Default row labels count down, so the top row reads row-1 and the bottom row
		    	   // 0.
		    	   String x = Integer.toString(row-i-1);
		    	   if (xLabel!=null)
		    		  x = xLabel[i];
		    	   g.drawString(x, border-10, border+(i+1)*cellsize+5);
			   }
		   }
		   for (int i=0; i<col+1; i++)
		   {
			   g.drawLine(border+i*cellsize+20,border,border+i*cellsize+20,border+row*cellsize);
			   // Only inner vertical lines get a label, so yLabel[0] is never read.
			   if (i<col && i>0)
			   {
			       String y = Integer.toString(i);
			       if (yLabel!=null)
			    	  y = yLabel[i];
			       g.drawString(y, border+i*cellsize-3+20, border+row*cellsize+15);
			   }
		   }
	   }
}
