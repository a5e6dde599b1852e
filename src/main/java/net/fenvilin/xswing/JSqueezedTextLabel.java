package net.fenvilin.xswing;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.SwingConstants;

/**
 * A label that squeezes text to fit its area, replacing removed chunks with
 * "...", and displays a tooltip with the full text.
 * 
 * An example use case would be displaying the URL of the web page currently
 * viewed in the web browser - with focus on the web page name, but still
 * showing the URL. This label does not do anything more fancy, particularly not
 * changing the size.
 * 
 */
public class JSqueezedTextLabel extends JLabel {
	/**
	 * Creates a JSqueezedTextLabel instance with no text.
	 */
	public JSqueezedTextLabel() {
		super();
	}

	/**
	 * Creates a JSqueezedTextLabel instance with the specified text. The label
	 * is centered vertically in its display area.
	 * 
	 * @param text
	 *            The text to be displayed by the label
	 */
    public JSqueezedTextLabel(String text) {
		super(text);
	}

	/**
	 * One popup tooltip shared by all squeezed labels that have tooltip text. It shows over the
	 * label on mouse move and hides when the pointer leaves both label and tip. At most one tip is
	 * open at a time.
	 */
	private static class SqueezedLabelToolTipManager implements MouseMotionListener, MouseListener {
		/**
		 * Created on first use and shared by every label.
		 */
		private static SqueezedLabelToolTipManager instance;
		private Popup current;
		private JSqueezedTextLabel currentParent;
		private ArrayList<JSqueezedTextLabel> labels = new ArrayList<JSqueezedTextLabel>(2);
		private JToolTip currentTip;

		public static SqueezedLabelToolTipManager getInstance() {
			if (instance == null) {
				instance = new SqueezedLabelToolTipManager();
			}
			return instance;
		}

		public void add(JSqueezedTextLabel label) {
			// Each label is registered once, so its motion listener is never added twice.
			if (labels.contains(label)) {
				return;
			}
			labels.add(label);
			label.addMouseMotionListener(this);
		}

		public void remove(JSqueezedTextLabel label) {
			labels.remove(label);
			label.removeMouseMotionListener(this);
			// A label that loses its tooltip also takes down its open tip.
			if (label == currentParent) {
				hide();
			}
		}

		/**
		 * Invoked when a mouse button is pressed on a component and then
		 * dragged.
		 * 
		 * Mouse drag events will continue to be delivered to the component
		 * where the first originated until the mouse button is released
		 * (regardless of whether the mouse position is within the bounds of the
		 * component).
		 * 
		 * Due to platform-dependent Drag&Drop implementations,
		 * MOUSE_DRAGGED events may not be delivered during a native Drag&Drop
		 * operation.
		 */
		public void mouseDragged(MouseEvent e) {
		}

		/**
		 * Invoked when the mouse cursor has been moved onto a component but no
		 * buttons have been pushed.
		 */
		public void mouseMoved(MouseEvent e) {
			// Moving within the label that already shows a tip keeps it. Moving onto another label
			// replaces it.
			if (current != null) {
				if (e.getSource() == currentParent) {
					return;
				}
				hide();
			}

			currentParent = (JSqueezedTextLabel) e.getSource();
			JToolTip tt = currentParent.createToolTip();
			tt.setTipText(currentParent.getToolTipText());
			tt.setComponent(currentParent);
			Point point = currentParent.getLocationOnScreen();
			// Placed 3 px left of and 1 px above the label's screen origin, so the tip lies over
			// the squeezed text.
			current = PopupFactory.getSharedInstance().getPopup(currentParent, tt, point.x - 3, point.y - 1);
			
			// Both tip and label report exits, so the tip can survive the pointer passing from one
			// to the other.
			tt.addMouseListener(this);
			currentTip = tt;
			current.show();
			currentParent.addMouseListener(this);
		}

		private void hide() {
			if (current != null) {
				current.hide();
			}
			current = null;
			if (currentParent != null) {
				currentParent.removeMouseListener(this);
			}
			currentParent = null;
			if (currentTip != null) {
				currentTip.removeMouseListener(this);
			}
			currentTip = null;
		}

		/**
		 * Invoked when the mouse button has been clicked (pressed and released)
		 * on a component.
		 */
		public void mouseClicked(MouseEvent e) {
		}

		/**
		 * Invoked when a mouse button has been pressed on a component.
		 */
		public void mousePressed(MouseEvent e) {
		}

		/**
		 * Invoked when a mouse button has been released on a component.
		 */
		public void mouseReleased(MouseEvent e) {
		}

		/**
		 * Invoked when the mouse enters a component.
		 */
		public void mouseEntered(MouseEvent e) {
		}

		/**
		 * Invoked when the mouse exits a component.
		 */
		public void mouseExited(MouseEvent e) {
			// Turns the exit point into screen coordinates so it can be compared with both
			// components' screen positions.
			Point orig = ((JComponent) e.getSource()).getLocationOnScreen();
			e.translatePoint(orig.x, orig.y);
			Point exitPoint = e.getPoint();

			// Stay if entered/exited from the tooltip
			if (e.getSource() == currentTip) {
				Point origLabel = currentParent.getLocationOnScreen();
				// The comparisons are strict, so a point on the label's edge counts as outside.
				if (exitPoint.x > origLabel.x && exitPoint.x < origLabel.x + currentParent.getWidth() && exitPoint.y > origLabel.y
						&& exitPoint.y < origLabel.y + currentParent.getHeight()) {
					return;
				}
			} else if (e.getSource() == currentParent) {
				// The tip's bounds are measured from the label's origin, which is within a few
				// pixels of where the popup was placed.
				Point origTip = currentParent.getLocationOnScreen();
				if (exitPoint.x > origTip.x && exitPoint.x < origTip.x + currentTip.getWidth() && exitPoint.y > origTip.y
						&& exitPoint.y < origTip.y + currentTip.getHeight()) {
					return;
				}
			}
			hide();
		}
	}

    @Override
    public void setToolTipText(String txt) {
		// Only store the text; the tooltip is shown by
		// SqueezedLabelToolTipManager instead of the shared
		// Swing tooltip manager.
		putClientProperty("ToolTipText", txt);
		// Null unregisters the label and hides its tip if shown. Any other text registers it.
		if (txt == null) {
			SqueezedLabelToolTipManager.getInstance().remove(this);
		} else {
			SqueezedLabelToolTipManager.getInstance().add(this);
		}
	}

	@Override
    protected void paintComponent(Graphics g) {
		if (isOpaque()) {
			g.clearRect(0, 0, getWidth(), getHeight());
		}

		String displayText = getText();

		// Empty or null text paints nothing and drops the tooltip.
		if (displayText == null || displayText.length() <= 0) {
			setToolTipText(null);
			return;
		}

		if (isEnabled()) {
			g.setColor(getForeground());
		} else {
			g.setColor(getBackground().darker());
		}
		FontMetrics fm = getFontMetrics(getFont());
		int textLength = fm.stringWidth(displayText);
		int yOffset;

		// Vertical alignment
		switch (getVerticalAlignment()) {
		case SwingConstants.TOP:
			yOffset = 0;
			break;
		case SwingConstants.BOTTOM:
			yOffset = (this.getHeight() - fm.getHeight());
			break;
		default:
			// Centers the text, rounding an odd leftover up: height 20 and font height 15 give 3.
			yOffset = (this.getHeight() - fm.getHeight() + 1) / 2;
			break;
		}

		// The text is squeezed once it comes within 5 px of the width.
		if (textLength > getWidth() - 5) {
			// Here the text is larger than the label
			// shows beginning and end with "..." between
			// "5" is just for some margin, not a real width of "..."
			int dotsSize = fm.stringWidth("...");
			// With width 200 and dots 12 px wide, the dots span 94 to 106.
			int startOfDots = (getWidth() - dotsSize) / 2;
			// Beginning of the text (60% of its characters), clipped before the dots
			g.setClip(0, 0, startOfDots, getHeight());
			// The head takes 60% of length-1 characters, so it never runs past the text, and a
			// one-character text gives an empty head. The clip cuts it where the dots start.
			g.drawString(displayText.substring(0, (int) ((displayText.length() - 1) * 0.6)), 0, yOffset
					+ fm.getAscent());
			g.setClip(null);
			g.drawBytes("...".getBytes(), 0, 3, startOfDots, yOffset + fm.getAscent());
			// The whole text is drawn ending at the right edge, and this clip shows only its tail,
			// starting 2 px past the dots. At width 200 the tail is visible from 108.
			g.setClip(startOfDots + dotsSize + 2, 0, getWidth() - startOfDots - dotsSize, getHeight());
			g.drawString(displayText, getWidth() - textLength, yOffset + fm.getAscent());
			StringBuffer buf = new StringBuffer();
			// Trick to wrap the tooltip, same as line-wrap
			buf.append("<html><table width=\"");
			buf.append(String.valueOf(getWidth()));
			buf.append("\"><tr><td>");
			// The ampersand is escaped first so the entities added after it are not escaped again.
			// The text then shows literally instead of as HTML.
			buf.append(displayText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
			buf.append("</td></tr></table></html>");
			setToolTipText(buf.toString());
		} else {
			// Here the text is shorter than the label
			// just draw it with the given alignment
			int offset = 0;
			// Only RIGHT moves the text. Every other alignment, CENTER included, starts at x = 0.
			if (getHorizontalAlignment() == SwingConstants.RIGHT) {
				offset = getWidth() - textLength;
			}
			g.drawString(displayText, offset, yOffset + fm.getAscent());
			setToolTipText(null);
		}
    }

    /**
	 * Returns the maximum size of the component. Unless set explicitly, the
	 * maximum size has unlimited width and the superclass maximum height.
	 * 
	 * @return A dimension object with unlimited width and the superclass
	 *         maximum height.
	 */
	@Override
    public Dimension getMaximumSize() {
		if (isMaximumSizeSet()) {
			return super.getMaximumSize();
		}
		Dimension d = super.getMaximumSize();
		// Unlimited width lets layouts stretch the label along a row.
		return new Dimension(Integer.MAX_VALUE, d.height);
	}

	/**
	 * Returns the minimum size of the component. Unless set explicitly, the
	 * minimum size is 100 pixels wide and the height of the font.
	 * 
	 * @return A dimension object with the width of 100 px and the height of
	 *         the font.
	 */
	@Override
    public Dimension getMinimumSize() {
		if (isMinimumSizeSet()) {
			return super.getMinimumSize();
		}
		// A fixed 100 px lets layouts shrink the label below its text width, and squeezing covers
		// the rest.
		return new Dimension(100, getFontMetrics(getFont()).getHeight());
	}

	/**
	 * Returns the preferred size of the component. The preferred size is the
	 * same as its superclass preferred size, plus getFont size/2 to the width.
	 * 
	 * @return A dimension object with the width = superclass + (getFont
	 *         size/2).
	 */
	@Override
    public Dimension getPreferredSize() {
		if (isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		Dimension d = super.getPreferredSize();
		// For a 12 pt font this adds 6 px, more than the 5 px margin the squeeze test needs, so
		// the text stays unsqueezed at preferred size.
		d.width += getFont().getSize() / 2;
		return d;
	}
}
