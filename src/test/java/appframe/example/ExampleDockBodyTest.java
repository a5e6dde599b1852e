/*
 * Runs the example with the dock frame and checks its docking against DockingFrames. Both tests
 * share one program started in @BeforeClass. Each test runs wholly in one event-thread task.
 * Content is shown through the body and found again by its topic in the frontend. The act helper
 * fires a dockable's button action by its text, and bounds measures a dockable inside the root
 * split. The first test covers minimize, restore and the 样式 theme menu. The second covers
 * minimizing to the flap on the nearest side and restoring from a flap to its default place.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Rectangle;
import java.util.Collections;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import bibliothek.gui.DockFrontend;
import bibliothek.gui.DockStation;
import bibliothek.gui.DockUI;
import bibliothek.gui.Dockable;
import bibliothek.gui.dock.FlapDockStation;
import bibliothek.gui.dock.action.ButtonDockAction;
import bibliothek.gui.dock.action.DockAction;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.station.split.SplitDockProperty;
import bibliothek.gui.dock.themes.ThemeFactory;
import bibliothek.gui.dock.util.DockUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.AppContentComponent;
import net.fenvilin.appframe.dock.XDockFrame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * AF_Type=dockFrame: content docks by topic, minimizes to a flap and normalizes back, 样式 applies a theme.
 */
public class ExampleDockBodyTest {

	/**
	 * Shared by both tests, so the second test starts with what the first left docked.
	 */
	private static AAppFrame app;
	private static XDockFrame frame;
	private static DockFrontend frontend;

	@BeforeClass
	public static void start() throws Exception {
		// The AF_Type entry of the experience selects the dock frame.
		app = ExampleAppTestSupport.start(Collections.<String, Object>singletonMap("AF_Type", "dockFrame"));
		frame = (XDockFrame) app.xFrame;
		frontend = frame.dockCore.frontend;
	}

	@Test
	public void docksMinimizesNormalizesAndAppliesTheme() throws Exception {
		ExampleAppTestSupport.onEdt(() -> {
			JLabel label = new JLabel("内容");
			app.xBody.showComponent(new AppContentComponent(label, "c1", "主题"));
			app.xBody.showComponent(new AppContentComponent(new JLabel("副"), "c2", "副题"));
			// The frontend keys the dockable by the content's topic, not by its id.
			Dockable d = frontend.getDockable("主题");
			DockStation split = frontend.getRoot("root");
			assertTrue(SwingUtilities.isDescendingFrom(label, frame) && DockUtilities.getRoot(d) == split);
			// Taken before minimizing so the restored place can be compared.
			Rectangle place = bounds(d, split);
			act(d, "最小化");
			assertTrue(DockUtilities.getRoot(d) instanceof FlapDockStation);
			act(d, "还原");
			assertSame(split, DockUtilities.getRoot(d));
			assertEquals(place, bounds(d, split));

			JMenu style = (JMenu) find(app.xMenuBar.getWindowMenu(), "样式");
			ThemeFactory[] themes = DockUI.getDefaultDockUI().getThemes();
			assertEquals(themes.length, style.getItemCount());
			// Picks a theme whose created class differs from the current one; it needs at least
			// two themes.
			ThemeFactory other = themes[0].create().getClass() == frontend.getController().getTheme().getClass() ? themes[1] : themes[0];
			find(style, other.getName()).doClick();
			assertEquals(other.create().getClass(), frontend.getController().getTheme().getClass());
		});
	}

	@Test
	public void minimizesToTheNearestSideAndNormalizesToTheFlapsDefaultPlace() throws Exception {
		ExampleAppTestSupport.onEdt(() -> {
			app.xBody.showComponent(new AppContentComponent(new JLabel("中"), "m", "中"));
			app.xBody.showComponent(new AppContentComponent(new JLabel("东"), "e", "东"));
			Dockable east = frontend.getDockable("东");
			DockStation split = frontend.getRoot("root");
			// drag takes the dockable out of its parent before the drop onto the split's east
			// side.
			east.getDockParent().drag(east);
			split.drop(east, SplitDockProperty.EAST);
			// Validation gives the split real sizes before minimizing, since the flap side depends
			// on where the dockable lies.
			frame.validate();
			act(east, "最小化");
			assertSame(frontend.getRoot("east"), DockUtilities.getRoot(east));

			app.xBody.showComponent(new AppContentComponent(new JLabel("西"), "w", "西"));
			Dockable west = frontend.getDockable("西");
			west.getDockParent().drag(west);
			// Dropped straight onto the west flap, so it has never had a place in the split.
			frontend.getRoot("west").drop(west);
			act(west, "还原");
			assertSame(split, DockUtilities.getRoot(west));
			// For example, a split 900 wide requires a centre left of 300, its left third.
			assertTrue(bounds(west, split).getCenterX() < ((Component) split).getWidth() / 3);
		});
	}

	private static void act(Dockable d, String text) {
		// The first button action whose text matches is fired; none throws AssertionError.
		for (DockAction a : d.getGlobalActionOffers()) {
			if (a instanceof SimpleButtonAction && text.equals(((SimpleButtonAction) a).getText())) {
				((ButtonDockAction) a).action(d);
				return;
			}
		}
		throw new AssertionError("no action " + text);
	}

	private static Rectangle bounds(Dockable d, DockStation split) {
		// Validates first so the bounds reflect the layout after the last change.
		frame.validate();
		// Converting to the split's coordinates makes the rectangles comparable across different
		// parents.
		return SwingUtilities.convertRectangle(d.getComponent().getParent(), d.getComponent().getBounds(), (Component) split);
	}

	private static JMenuItem find(JMenu menu, String text) {
		for (int i = 0; i < menu.getItemCount(); i++) {
			// Null items, such as separators, are skipped.
			if (menu.getItem(i) != null && text.equals(menu.getItem(i).getText())) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("no menu item " + text);
	}
}
