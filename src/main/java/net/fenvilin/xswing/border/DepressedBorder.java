/*
 * Paints a two-pixel sunken frame just inside the margin that PaddedBorder adds to the insets.
 * Every constructor sets thickness 2, which the drawing coordinates assume. Each colour is read
 * from UIManager on every paint, and the matching SystemColor is used when the key is absent.
 */
package net.fenvilin.xswing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.UIManager;

public class DepressedBorder extends PaddedBorder
{
   public DepressedBorder()
   {
      setBorderThickness(2);
   }

   public DepressedBorder(int margin)
   {
      setBorderThickness(2);
      setBorderMargin(margin);
   }

   public DepressedBorder(int topMargin, int leftMargin, int bottomMargin, int rightMargin)
   {
      setBorderThickness(2);
      setBorderMargin(topMargin, leftMargin, bottomMargin, rightMargin);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Insets in = getBorderInsets(c);
      // Paints nothing when the area is smaller than the insets on either axis.
      if (width < (in.left + in.right) | height < (in.top + in.bottom))
         return;

      Color oldColor = g.getColor();

      // With x 0, width 100 and no margins, x1 is 0, x2 1, x3 98 and x4 99.
      int x1 = x + leftMargin;
      int x2 = x1 + 1;
      int x3 = (x + width - rightMargin) - right;
      int x4 = x3 + 1;

      int y1 = y + topMargin;
      int y2 = y1 + 1;
      int y3 = (y + height - bottomMargin) - bottom;
      int y4 = y3 + 1;

      // The outer top and left lines take controlShadow and the inner ones controlDkShadow. The
      // bottom and right lines take the two highlight colours, so the area reads as pressed in.
      Color color = UIManager.getColor("controlShadow");
      if (color == null)
         color = SystemColor.controlShadow;
      g.setColor(color);
      g.drawLine(x1, y1, x3, y1);
      g.drawLine(x1, y1, x1, y3);

      color = UIManager.getColor("controlHighlight");
      if (color == null)
         color = SystemColor.controlHighlight;
      g.setColor(color);
      g.drawLine(x3, y2, x3, y3);
      g.drawLine(x2, y3, x3, y3);

      color = UIManager.getColor("controlDkShadow");
      if (color == null)
         color = SystemColor.controlDkShadow;
      g.setColor(color);
      g.drawLine(x2, y2, x3 - 1, y2);
      g.drawLine(x2, y2, x2, y3 - 1);

      color = UIManager.getColor("controlLtHighlight");
      if (color == null)
         color = SystemColor.controlLtHighlight;
      g.setColor(color);
      g.drawLine(x1, y4, x4, y4);
      g.drawLine(x4, y1, x4, y4);

      g.setColor(oldColor);
   }
}
