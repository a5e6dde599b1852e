/*
 * Paints a soft black shadow in an 8-pixel strip along the bottom and right, the thickness set in
 * the constructor, placed by the padding rather than the margins. It strokes one rectangle four
 * times with ever thinner round strokes at 5% opacity, clipped to that strip, and restores every
 * Graphics2D setting it changed.
 */
package net.fenvilin.xswing.border;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

public class DropShadowBorder extends PaddedBorder
{
   /**
    * Built once in the constructor and reused on each paint, with widths 16, 12, 8 and 4.
    */
   private Stroke ourStroke1 = null;
   private Stroke ourStroke2 = null;
   private Stroke ourStroke3 = null;
   private Stroke ourStroke4 = null;

   public DropShadowBorder()
   {
      setBorderThickness(0, 0, 8, 8);
      ourStroke1 = new BasicStroke(16, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
      ourStroke2 = new BasicStroke(12, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
      ourStroke3 = new BasicStroke(8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
      ourStroke4 = new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
   }

   public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
   {
      Insets in = getBorderInsets(c);
      if (width < (in.left + in.right) | height < (in.top + in.bottom))
         return;

      Graphics2D g2 = (Graphics2D) g;
      Color oldColor = g2.getColor();
      Shape oldClip = g2.getClip();
      Composite oldComposite = g2.getComposite();
      Stroke oldStroke = g2.getStroke();
      Object oldAAHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Object oldDither = g2.getRenderingHint(RenderingHints.KEY_DITHERING);
      // A missing dithering hint is swapped for the default value, so the restore at the end sets
      // a definite value.
      if (oldDither == null)
         oldDither = RenderingHints.VALUE_DITHER_DEFAULT;

      int x0 = x + leftPadding;
      // x1 and y1 start the rectangle 16 pixels in from the padded top-left, so the shadow begins
      // partway down the right strip and partway along the bottom one. x2, y2 and x3, y3 are the
      // inner and outer edges of the 8-pixel strip.
      int x1 = x0 + 2 * right;
      int x2 = (x + width - rightPadding) - right;
      int x3 = x2 + right;

      int y0 = y + topPadding;
      int y1 = y0 + 2 * bottom;
      int y2 = (y + height - bottomPadding) - bottom;
      int y3 = y2 + bottom;

      int[] xpts = { x0, x2, x2, x3, x3, x0 };
      int[] ypts = { y2, y2, y0, y0, y3, y3 };
      GeneralPath clip = new GeneralPath(GeneralPath.WIND_EVEN_ODD, xpts.length);
      clip.moveTo(xpts[0], ypts[0]);
      for (int i = 1; i < xpts.length; i++)
      {
         clip.lineTo(xpts[i], ypts[i]);
      }
      clip.closePath();

      // Strokes stack: where all four cover a pixel the opacity is 1 - 0.95^4, about 19%. The rim
      // of the 16-wide stroke, which reaches exactly x3 from x2, gets only 5%, so the shadow fades
      // outward.
      Composite composite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.05f);
      g2.clip(clip);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_ENABLE);

      g2.setComposite(composite);
      g2.setColor(Color.black);

      g2.setStroke(ourStroke1);
      g2.drawRect(x1, y1, x2 - x1, y2 - y1);
      g2.setStroke(ourStroke2);
      g2.drawRect(x1, y1, x2 - x1, y2 - y1);
      g2.setStroke(ourStroke3);
      g2.drawRect(x1, y1, x2 - x1, y2 - y1);
      g2.setStroke(ourStroke4);
      g2.drawRect(x1, y1, x2 - x1, y2 - y1);

      g2.setColor(oldColor);
      g2.setClip(oldClip);
      g2.setComposite(oldComposite);
      g2.setStroke(oldStroke);
      g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAAHint);
      g2.setRenderingHint(RenderingHints.KEY_DITHERING, oldDither);
   }
}
