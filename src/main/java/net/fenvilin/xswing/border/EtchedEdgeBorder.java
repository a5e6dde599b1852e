/*
 * Paints an etched groove, a shadow line with a light line beside it, on any chosen set of the
 * four edges, between the margin and the padding that PaddedBorder adds to the insets. The edge
 * flags and the per-side thickness are set together, so an unetched side adds no thickness to the
 * insets. paintBorder then draws each etched edge in a fixed order, and that order matters because
 * later edges repaint corner pixels of earlier ones.
 */
package net.fenvilin.xswing.border;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.UIManager;

public class EtchedEdgeBorder extends PaddedBorder
{
   /**
    * Which edges paintBorder draws: all four unless a constructor taking flags says otherwise.
    */
   private boolean ourTopEtch = true;
   private boolean ourBottomEtch = true;
   private boolean ourLeftEtch = true;
   private boolean ourRightEtch = true;

   public EtchedEdgeBorder()
   {
      // The defaults give 2 + 4 + 4, so insets of 10 on each side.
      setBorderThickness(2);
      setBorderMargin(4);
      setBorderPadding(4);
   }

   public EtchedEdgeBorder(int margin, int padding)
   {
      setBorderThickness(2);
      setBorderMargin(margin);
      setBorderPadding(padding);
   }

   public EtchedEdgeBorder(int topMargin, int leftMargin, int bottomMargin, int rightMargin,
      int topPadding, int leftPadding, int bottomPadding, int rightPadding)
   {
      setBorderThickness(2);
      setBorderMargin(topMargin, leftMargin, bottomMargin, rightMargin);
      setBorderPadding(topPadding, leftPadding, bottomPadding, rightPadding);
   }

   public EtchedEdgeBorder(boolean topEtch, boolean leftEtch, boolean bottomEtch, boolean rightEtch)
   {
      setBorderMargin(4);
      setBorderPadding(4);
      setBorderEtching(topEtch, leftEtch, bottomEtch, rightEtch);
   }

   public EtchedEdgeBorder(int margin, int padding, boolean topEtch, boolean leftEtch, boolean bottomEtch,
      boolean rightEtch)
   {
      setBorderMargin(margin);
      setBorderPadding(padding);
      setBorderEtching(topEtch, leftEtch, bottomEtch, rightEtch);
   }

   public EtchedEdgeBorder(int topMargin, int leftMargin, int bottomMargin, int rightMargin,
      int topPadding, int leftPadding, int bottomPadding, int rightPadding, boolean topEtch, boolean leftEtch,
      boolean bottomEtch, boolean rightEtch)
   {
      setBorderMargin(topMargin, leftMargin, bottomMargin, rightMargin);
      setBorderPadding(topPadding, leftPadding, bottomPadding, rightPadding);
      setBorderEtching(topEtch, leftEtch, bottomEtch, rightEtch);
   }

   /**
    * Keeps the insets in step with the drawn edges: each etched side gets thickness 2 and each
    * other side 0.
    */
   private void setBorderEtching(boolean topEtch, boolean leftEtch, boolean bottomEtch, boolean rightEtch)
   {
      setBorderThickness((topEtch ? 2 : 0), (leftEtch ? 2 : 0), (bottomEtch ? 2 : 0), (rightEtch ? 2 : 0));
      ourTopEtch = topEtch;
      ourBottomEtch = bottomEtch;
      ourLeftEtch = leftEtch;
      ourRightEtch = rightEtch;
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Insets in = getBorderInsets(c);
      if (width < (in.left + in.right) | height < (in.top + in.bottom))
         return;

      Color oldColor = g.getColor();
      Color shadowColor = null;
      Color hiliteColor = null;

      shadowColor = UIManager.getColor("controlShadow");
      if (shadowColor == null)
         shadowColor = SystemColor.controlShadow;

      hiliteColor = UIManager.getColor("controlLtHighlight");
      if (hiliteColor == null)
         hiliteColor = SystemColor.controlLtHighlight;

      // Each light line lies one pixel below or right of its shadow line: y2 under y1, y4 under
      // y3, and x2 and x4 right of x1 and x3. The far lines sit two pixels in from the margin even
      // where that edge is not etched, so the near edges' lines end there.
      int x1 = x + leftMargin;
      int x2 = x1 + 1;
      // With x 0, width 50 and margins 4, x1 is 4, x2 5, x3 44 and x4 45.
      int x3 = (x + width - rightMargin) - 2;
      int x4 = x3 + 1;

      int y1 = y + topMargin;
      int y2 = y1 + 1;
      int y3 = (y + height - bottomMargin) - 2;
      int y4 = y3 + 1;

      if (ourTopEtch)
      {
         g.setColor(shadowColor);
         g.drawLine(x1, y1, x4, y1);
         g.setColor(hiliteColor);
         g.drawLine(x1, y2, x4, y2);
      }
      if (ourLeftEtch)
      {
         g.setColor(shadowColor);
         g.drawLine(x1, y1, x1, y4);
         g.setColor(hiliteColor);
         // Starting at y2 when the top is etched keeps the top edge's shadow pixel at y1 from
         // being covered by this light line.
         g.drawLine(x2, (ourTopEtch ? y2 : y1), x2, y4);
      }
      if (ourBottomEtch)
       {
         g.setColor(shadowColor);
         // Drawn after the left edge, this shadow line covers the left highlight's last pixel at
         // (x2, y3), so the bottom groove runs unbroken.
         g.drawLine(x1, y3, x4, y3);
         g.setColor(hiliteColor);
         g.drawLine(x1, y4, x4, y4);
      }
      if (ourRightEtch)
       {
         g.setColor(shadowColor);
         // Stopping at y3 when the bottom is etched leaves the bottom edge's light line at y4
         // intact.
         g.drawLine(x3, y1, x3, (ourBottomEtch ? y3 : y4));
         g.setColor(hiliteColor);
         g.drawLine(x4, y1, x4, y4);
      }

      g.setColor(oldColor);
   }
}
