/*
 * Keeps three nonnegative widths per side (margin, thickness and padding), reports their sum as
 * the insets, and paints nothing itself. Subclasses set the thickness through the protected
 * setters and read all the fields when they paint. DepressedBorder and EtchedEdgeBorder draw their
 * lines starting just inside the margin.
 */
package net.fenvilin.xswing.border;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

public class PaddedBorder implements Border
{
   // Border widths.
   protected int topMargin = 0;
   protected int leftMargin = 0;
   protected int bottomMargin = 0;
   protected int rightMargin = 0;

   /**
    * Width of the band a subclass draws in; set only through setBorderThickness.
    */
   protected int top = 0;
   protected int left = 0;
   protected int bottom = 0;
   protected int right = 0;

   protected int topPadding = 0;
   protected int leftPadding = 0;
   protected int bottomPadding = 0;
   protected int rightPadding = 0;

   public PaddedBorder()
   {
   }

   public PaddedBorder(int padding)
   {
      setBorderPadding(padding);
   }

   public PaddedBorder(int topPadding, int leftPadding, int bottomPadding, int rightPadding)
   {
      setBorderPadding(topPadding, leftPadding, bottomPadding, rightPadding);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      // Paints nothing; this border only reserves space.
   }

   public Insets getBorderInsets(Component c)
   {
      // A new Insets on each call. For example, thickness 2, margin 3 and no padding on top give a
      // top inset of 5.
      return new Insets(top + topMargin + topPadding, left + leftMargin + leftPadding,
         bottom + bottomMargin + bottomPadding, right + rightMargin + rightPadding);
   }

   public boolean isBorderOpaque()
   {
      // False, so whatever lies under the border area is not assumed to be covered.
      return false;
   }

   public void setBorderMargin(int margin)
   {
      setBorderMargin(margin, margin, margin, margin);
   }

   public void setBorderMargin(int top, int left, int bottom, int right)
   {
      // Negative values are clamped to 0, here and in the other four-value setters, so no part can
      // reduce an inset below the sum of the others.
      topMargin = Math.max(0, top);
      leftMargin = Math.max(0, left);
      bottomMargin = Math.max(0, bottom);
      rightMargin = Math.max(0, right);
   }

   protected void setBorderThickness(int thickness)
   {
      setBorderThickness(thickness, thickness, thickness, thickness);
   }

   protected void setBorderThickness(int top, int left, int bottom, int right)
   {
      this.top = Math.max(0, top);
      this.left = Math.max(0, left);
      this.bottom = Math.max(0, bottom);
      this.right = Math.max(0, right);
   }

   public void setBorderPadding(int padding)
   {
      setBorderPadding(padding, padding, padding, padding);
   }

   public void setBorderPadding(int top, int left, int bottom, int right)
   {
      topPadding = Math.max(0, top);
      leftPadding = Math.max(0, left);
      bottomPadding = Math.max(0, bottom);
      rightPadding = Math.max(0, right);
   }
}
