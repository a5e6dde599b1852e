/*
 * Launches four Swing demo programs through their main methods and checks the windows they build:
 * a field-layout grid, a properties panel, a file field with chooser and drop support, and a
 * progress panel that logs and can be cancelled. The static helpers, also used by other tests, run
 * component access on the event thread through edt, poll for windows and states with waitFor, and
 * search component trees by type and predicate. Every wait is bounded at 20 seconds, so a window
 * that never appears fails the test instead of hanging it.
 */
package net.fenvilin.xswing;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import net.fenvilin.xswing.layout.FieldLayout;
import net.fenvilin.xswing.panel.JXPropertiesPanel;
import net.fenvilin.xswing.progress.XSwingProgressBar;
import net.fenvilin.xswing.progress.XSwingProgressPanel;
import net.fenvilin.xswing.progress.test.TestProgressPanel;

/** The four xswing programs, started through their main methods as their README commands do. */
public class XSwingProgramsTest {

	/**
	 * Runs the callable on the event thread and waits up to 20 seconds for its result; anything
	 * thrown inside, assertion failures included, comes back from get wrapped in
	 * ExecutionException, and a timeout raises TimeoutException. Called from the event thread
	 * itself it would only time out, since the task is queued behind the caller.
	 */
	public static <T> T edt(Callable<T> c) throws Exception {
		FutureTask<T> f = new FutureTask<T>(c);
		SwingUtilities.invokeLater(f);
		return f.get(20, TimeUnit.SECONDS);
	}

	/**
	 * Polls every 50 ms for up to 20 seconds; null and Boolean.FALSE mean not yet, and any other
	 * result ends the wait and is returned. An exception from the callable ends the wait at once
	 * instead of being retried.
	 */
	public static <T> T waitFor(Callable<T> c) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(50)) {
			T t = edt(c);
			if (t != null && !Boolean.FALSE.equals(t))
				return t;
		}
		throw new AssertionError("timed out");
	}

	@SuppressWarnings("unchecked")
	public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> p) {
		List<T> out = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && p.test((T) c))
				out.add((T) c);
			if (c instanceof Container)
				out.addAll(all((Container) c, type, p));
		}
		return out;
	}

	/**
	 * Gives the first match in that depth-first order, or null when there is none.
	 */
	public static <T extends Component> T one(Container root, Class<T> type, Predicate<T> p) {
		List<T> l = all(root, type, p);
		return l.isEmpty() ? null : l.get(0);
	}

	/**
	 * Only showing windows count, so hidden or disposed windows left by earlier tests are skipped;
	 * the first match in Window.getWindows order wins.
	 */
	public static Window window(Predicate<Window> p) {
		for (Window w : Window.getWindows())
			if (w.isShowing() && p.test(w))
				return w;
		return null;
	}

	public static JButton button(Container root, String text) {
		return one(root, JButton.class, b -> text.equals(b.getText()));
	}

	@Test
	public void fieldLayoutMainShowsFourColumnGrid() throws Exception {
		FieldLayout.main(new String[0]);
		// The frame is found by polling for its title, since it may appear only after main
		// returns.
		JFrame f = (JFrame) waitFor(() -> window(w -> w instanceof JFrame && "Our window".equals(((JFrame) w).getTitle())));
		edt(() -> {
			// Grid children are indexed in the order added: 0 and 1 are a label and its field, 2
			// begins the next pair on the same row, 4 lies on a later row and 7 is the button
			// strip.
			Container grid = (Container) f.getContentPane().getComponent(0);
			Component name = grid.getComponent(0), nameField = grid.getComponent(1), age = grid.getComponent(2);
			Component comment = grid.getComponent(4), strip = grid.getComponent(7);
			assertEquals(name.getY(), age.getY());
			assertTrue(name.getX() < nameField.getX() && nameField.getX() + nameField.getWidth() <= age.getX());
			assertTrue(comment.getY() >= name.getY() + name.getHeight());
			// All five buttons in the strip must fit within the strip's width.
			assertEquals(5, all((Container) strip, JButton.class, b -> b.getX() + b.getWidth() <= strip.getWidth()).size());
			// a row added later gets its own cell when laid out again at the same size
			JLabel added = new JLabel("Added");
			grid.add(added);
			// validate lays the grid out again at its current size, so the new label must get a
			// non-empty cell below the strip.
			grid.validate();
			assertTrue(added.getHeight() > 0 && added.getY() >= strip.getY() + strip.getHeight());
			return null;
		});
	}

	@Test
	public void propertiesPanelMainShowsHeaderRowsAndButtons() throws Exception {
		JXPropertiesPanel.main(new String[0]);
		// This frame has no title to match, so it is found as the window that contains a
		// JXPropertiesPanel.
		JFrame f = (JFrame) waitFor(() -> window(w -> w instanceof JFrame && one((JFrame) w, JXPropertiesPanel.class, p -> true) != null));
		edt(() -> {
			assertEquals(300, f.getWidth());
			JXPropertiesPanel pp = one(f, JXPropertiesPanel.class, p -> true);
			assertTrue(one(pp.top, JLabel.class, l -> "test JXPropertiesPanel...".equals(l.getText())).isShowing());
			JTable table = one(pp.center, JTable.class, t -> true);
			JLabel first = one(pp.center, JLabel.class, l -> "Adafdafadfafd".equals(l.getText()));
			JButton ok = button(pp, "Ok"), nothing = button(pp, "Nothing"), cancel = button(pp, "Cancel");
			Point tableAt = SwingUtilities.convertPoint(table, 0, 0, pp), firstAt = SwingUtilities.convertPoint(first, 0, 0, pp);
			// Positions are converted into the panel's coordinates because the components have
			// different parents: rows start below the header, the first row label sits left of the
			// table, and the buttons lie below the table, ordered Ok, Nothing, Cancel from left to
			// right.
			assertTrue(pp.top.getHeight() <= firstAt.y && firstAt.x + first.getWidth() < tableAt.x);
			assertTrue(tableAt.y < SwingUtilities.convertPoint(ok, 0, 0, pp).y && ok.isShowing());
			assertTrue(SwingUtilities.convertPoint(ok, 0, 0, pp).x < SwingUtilities.convertPoint(nothing, 0, 0, pp).x);
			assertTrue(SwingUtilities.convertPoint(nothing, 0, 0, pp).x < SwingUtilities.convertPoint(cancel, 0, 0, pp).x);
			return null;
		});
	}

	@Test
	public void fileFieldMainChoosesDirectoriesAndTakesDrops() throws Exception {
		JXFileField.main(new String[0]);
		JFrame f = (JFrame) waitFor(() -> window(w -> w instanceof JFrame && "Test JXFileField...".equals(((JFrame) w).getTitle())));
		JXFileField field = edt(() -> one(f, JXFileField.class, x -> true));
		// the packed window holds the whole button next to the text field
		edt(() -> {
			// The button starts exactly where the text field ends, and together the two fill the
			// field's whole width.
			assertTrue(field.textField.getWidth() > 0 && field.button.getX() == field.textField.getWidth());
			assertEquals(field.getWidth(), field.button.getX() + field.button.getWidth());
			return null;
		});
		// The first directory name contains a comma, so the expected text, with each path quoted
		// and joined by commas, stays unambiguous.
		File d1 = Files.createTempDirectory("c1,").toFile(), d2 = Files.createTempDirectory("c2").toFile();
		// Queued with invokeLater rather than run through edt, so the test thread is not held
		// while the click opens the chooser dialog, which is then found by its component name.
		SwingUtilities.invokeLater(field::clickChooserButton);
		JDialog dlg = (JDialog) waitFor(() -> window(w -> "fileFieldDlg".equals(w.getName())));
		edt(() -> {
			JFileChooser ch = one(dlg, JFileChooser.class, x -> true);
			assertEquals(JFileChooser.DIRECTORIES_ONLY, ch.getFileSelectionMode());
			ch.setSelectedFiles(new File[] { d1, d2 });
			ch.approveSelection();
			return null;
		});
		// Waits until approving has closed the dialog before the field is read.
		waitFor(() -> !dlg.isShowing());
		edt(() -> {
			// Canonical paths are expected, so the temp folders compare equal even when their path
			// passes through symbolic links.
			String p1 = d1.getCanonicalPath(), p2 = d2.getCanonicalPath();
			assertEquals("\"" + p1 + "\",\"" + p2 + "\"", field.textField.getText());
			assertEquals(Arrays.asList(new File(p1), new File(p2)), Arrays.asList(field.getSelectedFiles()));
			// a dropped file list sets its first file
			Transferable drop = new Transferable() {
				public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
				public boolean isDataFlavorSupported(DataFlavor fl) { return true; }
				public Object getTransferData(DataFlavor fl) { return Arrays.asList(d2, d1); }
			};
			// Drops go through the text field's transfer handler; from a two-file list only the
			// first, d2, is kept, as its plain path.
			assertTrue(field.textField.getTransferHandler().importData(field.textField, drop));
			assertEquals(d2.getPath(), field.textField.getText());
			return null;
		});
	}

	@Test
	public void testProgressPanelMainRunsLogsAndCancels() throws Exception {
		// Labels are read from the resource bundles rather than written out, so the checks match
		// whatever the default locale selects.
		ResourceBundle res = ResourceBundle.getBundle("net.fenvilin.xswing.progress.resources.XSwingProgressBar");
		ResourceBundle msg = ResourceBundle.getBundle("net.fenvilin.xswing.resources.JMessage");
		TestProgressPanel.main(new String[0]);
		JFrame f = (JFrame) waitFor(() -> window(w -> w instanceof JFrame && one((JFrame) w, XSwingProgressPanel.class, p -> true) != null));
		XSwingProgressPanel panel = edt(() -> one(f, XSwingProgressPanel.class, p -> true));
		XSwingProgressBar bar = panel.getProgressStatusBar();
		edt(() -> { button(panel, "Test").doClick(); return null; });
		// Waits for a visible log that shows step 2 of 1000, so the first line is complete before
		// it is checked.
		JTextArea log = waitFor(() -> one(panel, JTextArea.class, a -> a.isShowing() && a.getText().contains("(2/1000)")));
		edt(() -> {
			assertTrue(log.getText().startsWith("(1/1000) ["));
			// Lines end with CRLF; each starts with the step counter and a bracketed time stamp of
			// the form dd-dd dd:dd:dd.
			assertTrue(log.getText().split("\r\n")[0].matches("\\(1/1000\\) \\[\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] process step 1"));
			assertTrue(bar.isShowing() && bar.getY() < SwingUtilities.convertPoint(log, 0, 0, panel).y);
			return null;
		});
		// The cancel control is found by its action's name, not by button text.
		AbstractButton cancel = edt(() -> one(bar, AbstractButton.class, b -> res.getString("xsp.cancel").equals(b.getAction().getValue(Action.NAME))));
		// Queued, because the click opens a confirmation dialog, which the test answers with the
		// localized yes button.
		SwingUtilities.invokeLater(cancel::doClick);
		JDialog ask = (JDialog) waitFor(() -> window(w -> w instanceof JDialog && one((JDialog) w, JOptionPane.class, p -> true) != null));
		edt(() -> { button(ask, msg.getString("yesButtonText")).doClick(); return null; });
		// The bar's text turns to the cancelled-state string once cancelling has finished.
		waitFor(() -> res.getString("xsp.stateC").equals(one(bar, JProgressBar.class, p -> true).getString()));
		edt(() -> {
			assertTrue(panel.isProgressCanceled());
			// After cancelling, no log area is showing and the Test button is back.
			assertNull(one(panel, JTextArea.class, a -> a.isShowing()));
			assertTrue(button(panel, "Test").isShowing());
			return null;
		});
	}
}
