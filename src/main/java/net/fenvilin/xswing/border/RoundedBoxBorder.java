/*
 * Draws a rounded rectangle outline of a set colour and stroke width around the component. It
 * reserves the corner radius plus the thickness on every side so that content stays clear of the
 * curved corners.
 */
package net.fenvilin.xswing.border;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;

import javax.swing.border.AbstractBorder;

public class RoundedBoxBorder extends AbstractBorder
{
   private int ourRadius = 8;
   private int ourThickness = 1;
   private Color ourLineColor = Color.black;

   public RoundedBoxBorder()
   {
      // no ops
   }

   public RoundedBoxBorder(int thickness)
   {
      ourThickness = thickness;
   }

   public RoundedBoxBorder(Color color)
   {
      ourLineColor = color;
   }

   public RoundedBoxBorder(int thickness, Color color)
   {
      ourThickness = thickness;
      ourLineColor = color;
   }

   public RoundedBoxBorder(int thickness, Color color, int radius)
   {
      ourThickness = thickness;
      ourLineColor = color;
      ourRadius = radius;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Color oldColor = g.getColor();
      g.setColor(ourLineColor);

      Graphics2D g2 = (Graphics2D) g;
      Stroke stroke = new BasicStroke(ourThickness);
      Stroke oldStroke = g2.getStroke();
      g2.setStroke(stroke);

      int dia = (ourRadius + ourThickness) * 2;
      // Half the stroke, by integer division, moves the outline in so the centred stroke stays
      // inside the area. Width and height lose one more because drawRoundRect covers one pixel
      // past its width. With the defaults t is 0 and dia 18, and a 100-wide area gives wd 99.
      int t = ourThickness / 2;
      int wd = width - t - t - 1;
      int ht = height - t - t - 1;
      g2.drawRoundRect(x + t, y + t, wd, ht, dia, dia);

      g.setColor(oldColor);
      g2.setStroke(oldStroke);
   }

   public Insets getBorderInsets(Component c)
   {
      // Both forms give the full radius plus the thickness, 9 for the defaults, as Swing asks
      // through either of them.
      int r = ourRadius + ourThickness;
      return new Insets(r, r, r, r);
   }

   /**
    * Fills in and returns the caller's Insets instead of allocating a new one.
    */
   public Insets getBorderInsets(Component c, Insets insets)
   {
      int r = ourRadius + ourThickness;
      insets.top = r;
      insets.left = r;
      insets.bottom = r;
      insets.right = r;
      return insets;
   }
}
