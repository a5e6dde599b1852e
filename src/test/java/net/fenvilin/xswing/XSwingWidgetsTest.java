/*
 * Checks single behaviours of the xswing widgets, borders and helpers, one test each. Each test
 * builds a component and drives it with a synthetic mouse or key event, a paint into a
 * BufferedImage or a direct call. It then asserts on the component's state, the pixels drawn or
 * the windows that are showing. Most bodies run inside edt from XSwingProgramsTest. The border and
 * line tests paint straight into an image without it. Tests that open frames or dialogs close them
 * before returning, so a later window search finds none of them.
 */
package net.fenvilin.xswing;

import static net.fenvilin.xswing.XSwingProgramsTest.*;
import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.swingx.JXTipOfTheDay.ShowOnStartupChoice;
import org.jdesktop.swingx.tips.DefaultTip;
import org.jdesktop.swingx.tips.DefaultTipOfTheDayModel;
import org.jdesktop.swingx.tips.TipOfTheDayModel.Tip;
import org.junit.Test;

import net.fenvilin.xswing.border.DropShadowBorder;
import net.fenvilin.xswing.border.EtchedEdgeBorder;
import net.fenvilin.xswing.border.RoundedBoxBorder;
import net.fenvilin.xswing.progress.BlockGlassPanel;
import net.fenvilin.xswing.util.JavaHelp;
import net.fenvilin.xswing.util.XSwingUtils;

public class XSwingWidgetsTest {

	@Test
	public void xFrameWaitingNests() throws Exception {
		edt(() -> {
			XFrame f = new XFrame(null, "wait");
			f.setVisible(true);
			f.setWaiting(true);
			f.setWaiting(true);
			// Two setWaiting(true) calls and one false leave one level open, so the wait pane must
			// still be a shown BlockGlassPanel; only the second false clears it.
			f.setWaiting(false);
			assertTrue(f.isWaiting() && f.getWaitPane() instanceof BlockGlassPanel && f.getWaitPane().isVisible());
			f.setWaiting(false);
			assertFalse(f.isWaiting() || f.getWaitPane().isVisible());
			f.dispose();
			return null;
		});
	}

	@Test
	public void tabbedPaneClosesTabFromItsCloseIcon() throws Exception {
		edt(() -> {
			JXTabbedPane tabs = new JXTabbedPane();
			JLabel a = new JLabel("a"), b = new JLabel("b"), c = new JLabel("c");
			List<Integer> closed = new ArrayList<Integer>();
			tabs.addTabCloseListener(closed::add);
			tabs.addTab("A", a);
			tabs.addTab("B", b);
			// The first two addTab calls select each new tab, while this one, given false, must
			// leave the selection on B at index 1.
			tabs.addTab("C", c, false);
			assertEquals(1, tabs.getSelectedIndex());
			assertEquals("C", tabs.getTabTitleAt(2));
			// The close label is looked up inside B's tab header panel. A MOUSE_CLICKED with
			// button 1 on it must remove tab 1 and report index 1 to the close listener.
			JCloseIconLabel close = one((JPanel) tabs.getTabComponentAt(1), JCloseIconLabel.class, x -> true);
			close.dispatchEvent(new MouseEvent(close, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertEquals(Arrays.asList(1), closed);
			assertEquals(2, tabs.getTabCount());
			// After the removal C moves from index 2 to 1 and can still be found by its title.
			assertSame(c, tabs.getComponentAt(1));
			assertSame(c, tabs.getComponent("C"));
			return null;
		});
	}

	@Test
	public void nonModalTipOfTheDayReturnsWhileShown() throws Exception {
		edt(() -> {
			JTipOfTheDay totd = new JTipOfTheDay(new DefaultTipOfTheDayModel(Arrays.<Tip> asList(new DefaultTip("t", "tip one"))));
			// With dialogModal off, showDialog must return at once instead of blocking, which is
			// what lets it be called on the event thread here.
			totd.dialogModal = false;
			ShowOnStartupChoice choice = new ShowOnStartupChoice() {
				public void setShowingOnStartup(boolean b) { }
				public boolean isShowingOnStartup() { return false; }
			};
			// With false as the last argument nothing is shown and no JDialog exists afterwards;
			// with true the dialog appears, showing and not modal, and both calls return false.
			assertFalse(totd.showDialog(null, choice, false));
			assertNull(window(w -> w instanceof JDialog));
			assertFalse(totd.showDialog(null, choice, true));
			JDialog dlg = (JDialog) window(w -> w instanceof JDialog);
			assertTrue(dlg.isShowing() && !dlg.isModal());
			dlg.dispose();
			return null;
		});
	}

	@Test
	public void f1ShowsHelpOfNearestHelpableParent() throws Exception {
		// The hook records each help request as its component followed by its document.
		List<Object> fired = new ArrayList<Object>();
		JavaHelp.setFireHelpAction((comp, doc) -> fired.addAll(Arrays.asList(comp, doc)));
		edt(() -> {
			JPanel outer = new JPanel(), inner = new JPanel();
			JTextField field = new JTextField();
			outer.add(inner);
			inner.add(field);
			JFrame f = new JFrame();
			f.add(outer);
			f.pack();
			f.setVisible(true);
			// Both outer and inner have help, so F1 in field must pick inner, the nearest ancestor
			// with help. The expected "helpDoc/inner.html" shows that the leading slash given to
			// defPath is dropped.
			JavaHelp.setHelp(outer, JavaHelp.defPath("outer.html"));
			JavaHelp.setHelp(inner, JavaHelp.defPath("/inner.html"));
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
			// Help must fire on key release, not on press, and a release with Shift down is
			// ignored, so nothing is recorded until the plain release below.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, KeyEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
			assertTrue(fired.isEmpty());
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
			assertEquals(Arrays.asList(inner, "helpDoc/inner.html"), fired);
			f.dispose();
			return null;
		});
	}

	@Test
	public void utilsCenterWindowAndCloseDialogOnEsc() throws Exception {
		edt(() -> {
			JDialog dlg = new JDialog();
			JTextField field = new JTextField();
			dlg.add(field);
			dlg.setSize(200, 100);
			dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			XSwingUtils.center(dlg);
			Point mid = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			// center puts the window's middle on the screen centre: a 200x100 dialog with the
			// centre at (cx, cy) goes to (cx-100, cy-50).
			assertEquals(new Point(mid.x - 100, mid.y - 50), dlg.getLocation());
			XSwingUtils.installESCCloseOperation(dlg);
			dlg.setVisible(true);
			// ESC pressed in the field inside the dialog must still dispose the dialog, and a
			// disposed dialog is no longer displayable.
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertFalse(dlg.isDisplayable());
			return null;
		});
	}

	@Test
	public void squeezedLabelShortensLongTextAndShowsItAsTip() throws Exception {
		edt(() -> {
			// The trailing <b> checks that the text is HTML-escaped in the tooltip.
			JSqueezedTextLabel label = new JSqueezedTextLabel("a rather long label text <b>");
			BufferedImage img = new BufferedImage(400, 30, BufferedImage.TYPE_INT_RGB);
			label.setSize(60, 30);
			// The tooltip is set while painting. At 60 px the text does not fit, so the tip wraps
			// the full text, with < and > escaped, in a table 60 wide.
			label.paint(img.getGraphics());
			assertEquals("<html><table width=\"60\"><tr><td>a rather long label text &lt;b&gt;</td></tr></table></html>", label.getToolTipText());
			// At its preferred size the whole text fits, and the next paint clears the tip.
			label.setSize(label.getPreferredSize());
			label.paint(img.getGraphics());
			assertNull(label.getToolTipText());
			return null;
		});
	}

	@Test
	public void etchedEdgeBorderPaintsOnlyItsEdges() throws Exception {
		BufferedImage img = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
		Component c = new JPanel();
		// With these flags only the bottom edge is drawn: on a 20x10 area the shadow goes on y=8
		// and the light line on y=9.
		new EtchedEdgeBorder(0, 0, false, false, true, false).paintBorder(c, img.getGraphics(), 0, 0, 20, 10);
		Color shadow = UIManager.getColor("controlShadow"), light = UIManager.getColor("controlLtHighlight");
		assertEquals(shadow.getRGB(), img.getRGB(5, 8));
		assertEquals(light.getRGB(), img.getRGB(5, 9));
		// The top row and the left column keep 0xFF000000, the black of a fresh TYPE_INT_RGB
		// image, so no other edge was painted.
		assertEquals(0xFF000000, img.getRGB(5, 0));
		assertEquals(0xFF000000, img.getRGB(0, 4));
	}

	@Test
	public void loweredLineShowsItsHighlightAndBordersKeepTheGraphics() throws Exception {
		JLine line = new JLine();
		line.setBackground(Color.GRAY);
		line.setSize(line.getPreferredSize());
		BufferedImage img = new BufferedImage(line.getWidth(), line.getHeight(), BufferedImage.TYPE_INT_RGB);
		line.paint(img.getGraphics());
		// A default JLine draws the darker shade of its GRAY background on row 0 and the brighter
		// one on row 1 beneath it.
		assertEquals(Color.GRAY.darker().getRGB(), img.getRGB(5, 0));
		assertEquals(Color.GRAY.brighter().getRGB(), img.getRGB(5, 1));

		JPanel p = new JPanel();
		Graphics2D g = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).createGraphics();
		Stroke stroke = g.getStroke();
		// After painting, DropShadowBorder must leave the Graphics with the very same Stroke
		// object it had before.
		new DropShadowBorder().paintBorder(p, g, 0, 0, 40, 40);
		assertSame(stroke, g.getStroke());
		p.setBorder(new RoundedBoxBorder());
		// For RoundedBoxBorder, getInsets(Insets) filling a zeroed Insets must give the same
		// values as getInsets().
		assertEquals(p.getInsets(), p.getInsets(new Insets(0, 0, 0, 0)));
	}

	@Test
	public void singleFileFieldReturnsTheFileItShows() throws Exception {
		edt(() -> {
			JXFileField field = new JXFileField();
			// With nothing chosen the field gives an empty array, not null.
			assertEquals(0, field.getAcceptedFiles().length);
			// A file name containing a comma must come back as that one file.
			File comma = new File(System.getProperty("java.io.tmpdir"), "a,b.txt");
			field.setSelectedFile(comma);
			assertEquals(comma, field.getSelectedFile());
			field.setFileFilter(new FileNameExtensionFilter("text", "txt"));
			field.textField.setText("c.png");
			// Typed text that the txt filter rejects must give null rather than a file.
			assertNull(field.getSelectedFile());
			return null;
		});
	}
}
