/*
 * Swing panel that paints a light-yellow speech-bubble tooltip holding one line of text: a rounded
 * box with a small tail at its bottom-left corner. Its size follows the text through
 * getPreferredSize, and setText resizes it. The constructor adds it to the given panel hidden, so
 * the caller must position it and call setVisible.
 */
package net.fenvilin.commons.xychart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.View;

class ChartToolTip extends JPanel {
	private String text = null;
	private JPanel lp = null;

	public ChartToolTip(JPanel lp, String text) {
		this.lp = lp;
		this.text = text;
		setOpaque(false);
		lp.add(this, new Integer(JLayeredPane.POPUP_LAYER.intValue()));
		setSize(getPreferredSize());
		setVisible(false);
	}

	public void setText(String text) {
		this.text = text;
		setSize(getPreferredSize());
	}

	public String getText() {
		return this.text;
	}

	public JPanel getLp() {
		return lp;
	}

	public void setLp(JPanel lp) {
		this.lp = lp;
	}

	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(new Color(255, 255, 225));
		g2d.fill(getArea(getSize()));
		g2d.setColor(Color.black);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_OFF);
		// The baseline lies 5 pixels below the middle of the box, which leaves out the 10-pixel
		// tail strip; a height of 40 gives y 20.
		g2d.drawString(text, 12, ((this.getHeight() - 10) / 2) + 5);
	}

	protected void paintBorder(Graphics g) {
		super.paintBorder(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setColor(Color.lightGray);
		g2d.draw(getArea(getSize()));
	}

	public Dimension getPreferredSize() {
		Font font = getFont();
		FontMetrics fm = getFontMetrics(font);
		Insets insets = getInsets();
		javax.swing.text.View v;
		Dimension prefSize = new Dimension(insets.left + insets.right,
				insets.top + insets.bottom);
		// When an HTML view is stored under BasicHTML.propertyKey, it sets the size. Otherwise 25
		// pixels of width and 10 of height are added to the text size for the bubble edges and
		// tail.
		if (text != null && !text.equals("")) {
			v = (this != null) ? (View) getClientProperty(BasicHTML.propertyKey)
					: null;
			if (v != null) {
				prefSize.width += (int) v
						.getPreferredSpan(javax.swing.text.View.X_AXIS);
				prefSize.height += (int) v
						.getPreferredSpan(javax.swing.text.View.Y_AXIS);
			} else {
				prefSize.width += fm.stringWidth(text) + 25;
				prefSize.height += fm.getHeight() + 10;
			}
		} else {
			// Null or empty text becomes an empty string sized only by the insets, so
			// paintComponent never draws a null string after construction or setText.
			text = "";


		}
		return prefSize;
	}

	private Area getArea(Dimension dim) {
		// For a 100 by 40 size the box spans x 5 to 95 and y 0 to 30, and the triangle adds a tail
		// reaching (0, 40).
		Shape r = new RoundRectangle2D.Float(5, 0, dim.width - 10,
				dim.height - 10, 5, 5);
		Area area = new Area(r);
		Polygon polygon = new Polygon();
		polygon.addPoint(0, dim.height);
		polygon.addPoint(5, dim.height - 15);
		polygon.addPoint(10, dim.height - 10);
		area.add(new Area(polygon));
		return area;
	}

	public static void main(String[] args) {
		final JFrame frame = new JFrame();
		frame.setSize(200, 300);
		JPanel pa = new JPanel();
		final ChartToolTip tip = new ChartToolTip(pa, "提示小工具");
		frame.setContentPane(pa);
		frame.setVisible(true);
		tip.setVisible(true);

		tip.setOpaque(true);
		pa.addMouseListener(new MouseAdapter() {

			public void mouseClicked(MouseEvent e) {
				// Shifting up by the tip's height puts the tail's bottom-left corner at the click
				// point.
				tip.setLocation(e.getX(), e.getY() - tip.getHeight());
			}
		});

		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
}
