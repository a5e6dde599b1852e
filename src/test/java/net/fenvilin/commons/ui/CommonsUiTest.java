/*
 * Exercises three UI helpers in this package: the grid panel's per-cell tooltip, the menu item and
 * listener that switch look-and-feel and default locale for a frame, and the file-chooser demo
 * program. The Swing tests call flushEdt before asserting, so any work the switches have queued on
 * the event thread has finished by then. The chooser test reuses the window-polling helpers of
 * XSwingProgramsTest.
 */
package net.fenvilin.commons.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import net.fenvilin.commons.JFileChoosers;
import net.fenvilin.commons.ui.locales.UILocaleChangeListener;
import net.fenvilin.commons.ui.plaf.LaFChangeListener;
import net.fenvilin.xswing.XSwingProgramsTest;

import org.junit.Test;

public class CommonsUiTest {

	/**
	 * Posts an empty task and blocks until the event thread has run it, so every task queued
	 * before it has already finished; it must not be called from the event thread, where
	 * invokeAndWait throws.
	 */
	private static void flushEdt() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	@Test
	public void gridTooltipShowsTheValueUnderTheMouse() {
		Color[][] colors = { { Color.RED, Color.RED, Color.RED }, { Color.BLUE, Color.BLUE, Color.BLUE } };
		int[][] values = { { 1, 2, 3 }, { 4, 5, 6 } };
		// Two rows by three columns with cell size 10; the value matrix supplies the tooltip text,
		// so the cell at row 1, column 2 shows values[1][2] = 6.
		GridPanel grid = new GridPanel(2, 3, 10, Color.BLACK, colors, values, "t", null, null);
		// row 1, column 2: x = border 20 + offset 20 + 2 cells, y = border 20 + 1 cell
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, 65, 35, 0, false));
		assertEquals("6", grid.getToolTipText());
		// x = 85 lies past the third column, which ends at 60 + 10 = 70, so no cell is hit and the
		// tooltip is cleared to null.
		grid.dispatchEvent(new MouseEvent(grid, MouseEvent.MOUSE_MOVED, 0, 0, 85, 35, 0, false));
		assertNull(grid.getToolTipText());
	}

	@Test
	public void lookAndFeelAndLocaleSwitchUpdateTheFrame() throws Exception {
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		JFrame frame = new JFrame();
		JButton button = new JButton("b");
		frame.add(button);
		// The menu item swaps the global look-and-feel; the button must then carry Nimbus's
		// Synth-based UI, which shows that the frame's components were updated too.
		LaFChangeListener.getMenuItem(frame, "Nimbus", NimbusLookAndFeel.class.getName()).doClick();
		flushEdt();
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		assertEquals("SynthButtonUI", button.getUI().getClass().getSimpleName());

		// The default locale is JVM-wide state, so it is saved here and restored in finally,
		// keeping other tests unaffected.
		Locale old = Locale.getDefault();
		try {
			// Called directly with a null event; the test expects both the JVM default locale and
			// the frame's button to become fr_FR.
			new UILocaleChangeListener("fr", "FR", frame).actionPerformed(null);
			flushEdt();
			assertEquals(Locale.FRANCE, Locale.getDefault());
			assertEquals(Locale.FRANCE, button.getLocale());
		} finally {
			Locale.setDefault(old);
			frame.dispose();
		}
	}

	@Test
	public void fileChoosersProgramShowsItsChooser() throws Exception {
		// main runs on its own thread so that the test thread stays free to poll for the dialog it
		// opens.
		new Thread(() -> JFileChoosers.main(new String[0])).start();
		JDialog dialog = (JDialog) XSwingProgramsTest.waitFor(() -> XSwingProgramsTest.window(w -> w instanceof JDialog && "ok...".equals(((JDialog) w).getTitle())));
		assertNotNull(XSwingProgramsTest.one(dialog, JFileChooser.class, c -> "ok...".equals(c.getApproveButtonText())));
	}
}
