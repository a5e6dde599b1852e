/*
 * Runs MdiWindowMenuBuild against a real desktop inside a shown frame and checks where new
 * internal frames are placed. Its settings come from an IUserExperience backed by a HashMap. The
 * test runs on the event thread through invokeAndWait, and the @After hook disposes the frame
 * there too.
 */
package net.fenvilin.xswing.mdi;

import static org.junit.Assert.assertEquals;

import java.awt.Point;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import net.fenvilin.xswing.util.IUserExperience;

import org.junit.After;
import org.junit.Test;

public class MdiWindowManagerTest {
	private final JFrame window = new JFrame();
	private final JDesktopPane desktop = new JDesktopPane();
	private final JMenu menu = new JMenu("window");

	/**
	 * All four flags are on, so the frame can be iconified as the test later does.
	 */
	private JInternalFrame open(String title) {
		JInternalFrame frame = new JInternalFrame(title, true, true, true, true);
		frame.setSize(300, 200);
		desktop.add(frame);
		frame.setVisible(true);
		return frame;
	}

	private void show() {
		window.setContentPane(desktop);
		window.setSize(800, 600);
		window.setVisible(true);
		window.validate();
	}

	@After
	public void dispose() throws Exception {
		SwingUtilities.invokeAndWait(() -> window.dispose());
	}

	/** the saved auto-position setting reaches the manager, and the checkbox changes it */
	@Test
	public void autoPositionFollowsSavedSetting() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			show();
			final Map<String, Object> saved = new HashMap<String, Object>();
			// Auto-positioning starts off, so the second frame must stay at the origin.
			saved.put("w_autoPosFrames", false);
			new MdiWindowMenuBuild(new IUserExperience() {
				@SuppressWarnings("unchecked")
				public <T> T getUserExperience(String key) {
					return (T) saved.get(key);
				}

				public <T> T getUserExperience(String key, T defaultValue) {
					// A key missing from saved falls back to the given default.
					return saved.containsKey(key) ? this.<T>getUserExperience(key) : defaultValue;
				}

				public void setUserExperience(String key, Object value) {
					saved.put(key, value);
				}

				// Nothing is persisted; the map is the only store.
				public void storeUserExperience() {
				}
			}, desktop, menu, false);
			open("a");
			assertEquals(new Point(0, 0), open("b").getLocation());

			((JCheckBoxMenuItem) menu.getMenuComponent(0)).doClick();
			// Clicking the first menu item, the auto-position checkbox, must write true back
			// through setUserExperience.
			assertEquals(true, saved.get("w_autoPosFrames"));
			JInternalFrame c = open("c");
			// With auto-positioning on, the third frame is cascaded two OFFSET steps from the
			// origin, one step for each frame already open (a and b).
			assertEquals(new Point(2 * MdiWindowManager.OFFSET, 2 * MdiWindowManager.OFFSET), c.getLocation());
			MdiWindowManager.restore_frame(c);
			try {
				c.setIcon(true);
				c.setLocation(5, 5);
				c.setIcon(false);
			} catch (java.beans.PropertyVetoException e) {
				throw new AssertionError(e);
			}
			// After restore_frame, a frame moved while iconified must keep (5,5) when de-iconified
			// instead of going back to its cascade position.
			assertEquals(new Point(5, 5), c.getLocation());
		});
	}
}
