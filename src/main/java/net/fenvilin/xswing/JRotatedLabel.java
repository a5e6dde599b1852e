package net.fenvilin.xswing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Paints a hidden JLabel into an image and turns it a quarter turn counter-clockwise, so text
 * reads bottom to top. Width and height are swapped against the wrapped label everywhere,
 * including when this is used as an Icon.
 */
public class JRotatedLabel extends JComponent implements Icon {
   	/**
   	 * Never added to a container. It is only sized and painted off-screen in paintHere, so every
   	 * visible property has to be forwarded to it.
   	 */
   	private final JLabel ourLabel = new JLabel();

	/**
	 * Creates a label with no image and with an empty string for the title. The
	 * label is centered vertically in its display area. The title is leading on
	 * the line; that is, left-aligned for left-to-right text and right-aligned
	 * for right-to-left text.
	 */
    public JRotatedLabel() {
	}

	/**
	 * Creates a label with the specified title.
	 * 
	 * @param text
	 *            The label's title
	 */
    public JRotatedLabel(String text) {
        ourLabel.setText(text);
	}

	/**
	 * Creates a label with the specified image. The label is centered
	 * vertically and horizontally in its display area.
	 * 
	 * @param image
	 *            The label's image
	 */
    public JRotatedLabel(Icon image) {
        ourLabel.setIcon(image);
	}

	/**
	 * Creates a label with an icon and the specified title. The title is on
	 * the trailing edge of the icon ( left edge for left-to-right languages,
	 * right edge for right-to-left languages).
	 * 
	 * @param text
	 *            The label's title
	 * @param image
	 *            The label's image
	 */
    public JRotatedLabel(String text, Icon image) {
        ourLabel.setText(text);
        ourLabel.setIcon(image);
	}

	/**
	 * Sets the text to be displayed by the label.
	 * 
	 * @param text
	 *            The string the label will display. If the value is null, the
	 *            label will have no title.
	 */
    public void setText(String text) {
        ourLabel.setText(text);
	}

	/**
	 * Returns the text string that the label displays.
	 * 
	 * @return A String containing the label's title.
	 */
    public String getText() {
		return ourLabel.getText();
	}

	/**
	 * Defines the icon this label will display.
	 * 
	 * @param image
	 *            The Icon image that the label should display. If the value is
	 *            null, no image will be displayed.
	 */
    public void setIcon(Icon image) {
        ourLabel.setIcon(image);
	}

	/**
	 * Returns the graphic image (glyph, icon) that the label displays.
	 * 
	 * @return The Icon displayed by the label.
	 */
    public Icon getIcon() {
		return ourLabel.getIcon();
	}

	/**
	 * Sets the alignment of the Label's contents along the X axis of the
	 * unrotated label. Because of the rotation it shows along the vertical
	 * axis.
	 * 
	 * It's recommended you use the SwingConstants.LEADING and
	 * SwingConstants.TRAILING if you want it to be right or left-to-right
	 * language independent, rather than SwingConstants.LEFT and RIGHT.
	 * 
	 * @param alignment
	 *            One of the following constants defined in SwingConstants: LEFT
	 *            , CENTER (the default for image-only labels), RIGHT , LEADING
	 *            (the default for text-only labels) or TRAILING .
	 */
    public void setHorizontalAlignment(int alignment) {
        ourLabel.setHorizontalAlignment(alignment);
	}

	/**
	 * Sets the alignment of the Label's contents along the Y axis of the
	 * unrotated label. Because of the rotation it shows along the horizontal
	 * axis.
	 * 
	 * @param alignment
	 *            One of the following constants defined in SwingConstants: TOP
	 *            , CENTER (the default), BOTTOM .
	 */
    public void setVerticalAlignment(int alignment) {
        ourLabel.setVerticalAlignment(alignment);
	}

	/**
	 * Passes the background color to the wrapped label.
	 */
    @Override
    public void setBackground(Color bg) {
        // Only the wrapped label receives the color. This component's own background is left
        // unchanged.
        ourLabel.setBackground(bg);
	}

	/**
	 * Passes the foreground color to the wrapped label.
	 */
    @Override
    public void setForeground(Color fg) {
        ourLabel.setForeground(fg);
	}

	/**
	 * Passes the opacity to the wrapped label.
	 */
    @Override
    public void setOpaque(boolean isOpaque) {
        ourLabel.setOpaque(isOpaque);
	}

	/**
	 * Updates the UI of the wrapped label.
	 */
    @Override
    public void updateUI() {
        ourLabel.updateUI();
	}

	@Override
    protected void paintComponent(Graphics g) {
	  	  paintHere(this, g, 0, 0, getWidth(), getHeight());
	}
	
	@Override
	public Dimension getPreferredSize() {
        // Rotated size: a label preferring 80x16 yields 16x80.
        Dimension d = ourLabel.getPreferredSize();
		int w = d.width;
    	d.width = d.height;
    	d.height = w;
		return d;
	}

	/**
	 * The icon height is the unrotated label's width, and the icon width is its height.
	 */
	public int getIconHeight() {
        return ourLabel.getPreferredSize().width;
	}

	public int getIconWidth() {
        return ourLabel.getPreferredSize().height;
	}

	public void paintIcon(Component c, final Graphics g, int x, int y) {
	  	  Dimension d = ourLabel.getPreferredSize();
	  	  // Passed as rotated width then rotated height, that is the label's height then its
	  	  // width.
	  	  paintHere(c, g, x, y, d.height, d.width);
	}

	/**
	 * Width and height are the rotated, on-screen size. Both must be above zero, because
	 * BufferedImage rejects a zero dimension.
	 */
	private void paintHere(Component c, final Graphics g, int x, int y, int width, int height) {
		// Holds the unrotated label, height pixels wide and width pixels tall. The alpha type
		// keeps pixels the label leaves unpainted transparent.
		BufferedImage buff = new BufferedImage(height, width, BufferedImage.TYPE_INT_ARGB_PRE);
		Graphics2D g2 = buff.createGraphics();
        // The label must be laid out at the unrotated size before it paints.
        ourLabel.setSize(height, width);
        ourLabel.paint(g2);
		g2.dispose();

		// Rotate the painted label by 90 degrees counter-clockwise
		BufferedImage rbuff = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);
		for (int i = 0; i < width; i++) {
			for (int j = 0; j < height; j++) {
				// Unrotated (j, i) goes to (i, height-1-j), so the label's left edge lands at the
				// bottom. With width 20 and height 100, pixel (0,0) ends at (0,99).
				rbuff.setRGB(i, height - 1 - j, buff.getRGB(j, i));
			}
		}
		g.drawImage(rbuff, x, y, width, height, c);
	}
}
