package net.fenvilin.xswing.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import net.fenvilin.xswing.util.IUserExperience;

import org.junit.After;
import org.junit.Test;

public class MdiWindowManagerTest {
	private final JFrame window = new JFrame();
	private final JDesktopPane desktop = new JDesktopPane();
	private final JMenu menu = new JMenu("window");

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
			saved.put("w_autoPosFrames", false);
			new MdiWindowMenuBuild(new IUserExperience() {
				@SuppressWarnings("unchecked")
				public <T> T getUserExperience(String key) {
					return (T) saved.get(key);
				}

				public <T> T getUserExperience(String key, T defaultValue) {
					return saved.containsKey(key) ? this.<T>getUserExperience(key) : defaultValue;
				}

				public void setUserExperience(String key, Object value) {
					saved.put(key, value);
				}

				public void storeUserExperience() {
				}
			}, desktop, menu, false);
			open("a");
			assertEquals(new Point(0, 0), open("b").getLocation());

			((JCheckBoxMenuItem) menu.getMenuComponent(0)).doClick();
			assertEquals(true, saved.get("w_autoPosFrames"));
			JInternalFrame c = open("c");
			assertEquals(new Point(2 * MdiWindowManager.OFFSET, 2 * MdiWindowManager.OFFSET), c.getLocation());
			MdiWindowManager.restore_frame(c);
			try {
				c.setIcon(true);
				c.setLocation(5, 5);
				c.setIcon(false);
			} catch (java.beans.PropertyVetoException e) {
				throw new AssertionError(e);
			}
			assertEquals(new Point(5, 5), c.getLocation());
		});
	}

	@Test
	public void arrangeSelectAndCloseFrames() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			show();
			MdiWindowManager manager = new MdiWindowManager(desktop, menu);
			JInternalFrame a = open("a"), b = open("b"), c = open("c");
			int w = desktop.getWidth(), h = desktop.getHeight();
			manager.tile();
			assertEquals(new Rectangle(0, 0, w / 2, h / 2), a.getBounds());
			assertEquals(new Rectangle(w / 2, 0, w / 2, h / 2), b.getBounds());
			assertEquals(new Rectangle(0, h / 2, w, h / 2), c.getBounds());
			manager.tileHorizontally();
			assertEquals(new Rectangle(0, 2 * (h / 3), w, h / 3), c.getBounds());
			manager.tileVertically();
			assertEquals(new Rectangle(w / 3, 0, w / 3, h), b.getBounds());
			manager.cascade();
			assertEquals(new Point(2 * MdiWindowManager.OFFSET, 2 * MdiWindowManager.OFFSET), c.getLocation());
			assertEquals(a.getSize(), c.getSize());

			assertSame(c, desktop.getSelectedFrame());
			manager.selectNext();
			assertSame(b, desktop.getSelectedFrame());
			manager.selectNext();
			manager.selectPrevious();
			manager.selectPrevious();
			assertSame(c, desktop.getSelectedFrame());

			manager.maximize();
			assertTrue(c.isMaximum());
			MdiWindowManager.restoreAllMaximized(desktop);
			assertFalse(c.isMaximum());
			manager.minimizeAll();
			assertTrue(a.isIcon() && b.isIcon() && c.isIcon());
			manager.restoreAll();
			assertFalse(a.isIcon() || b.isIcon() || c.isIcon());

			menu.setSelected(true);
			JMenuItem itemA = null;
			for (Component item : menu.getMenuComponents())
				if (item instanceof JMenuItem && ((JMenuItem) item).getText().endsWith(" a"))
					itemA = (JMenuItem) item;
			assertEquals(4, menu.getMenuComponentCount());
			itemA.doClick();
			assertSame(a, desktop.getSelectedFrame());
			menu.setSelected(false);
			menu.setSelected(true);
			assertEquals(4, menu.getMenuComponentCount());

			manager.close();
			assertEquals(2, desktop.getAllFrames().length);
			assertFalse(Arrays.asList(desktop.getAllFrames()).contains(a));
			manager.closeAll();
			assertEquals(0, desktop.getAllFrames().length);
		});
	}
}
