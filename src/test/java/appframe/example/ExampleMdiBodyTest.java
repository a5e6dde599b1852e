/*
 * Exercises the MDI body with two Probe content components. The app starts on the desktop pane,
 * and the test switches to tabs and back with the toggle buttons. After each switch it checks the
 * stored experience and that the Window menu and the cascade, tile and next buttons are enabled
 * only on the desktop. It then shows the probes and checks tab titles, the active view, the frame
 * title and each probe's recorded lifecycle calls. Next it arranges the internal frames, and
 * finally closes and reopens a probe to see its selected tab saved to a session file and restored.
 * Everything after the start runs in one event-thread task.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppContentComponent;
import net.fenvilin.appframe.IAppContentComponentListener;
import net.fenvilin.appframe.mdi.XMdiFrame;
import net.fenvilin.xswing.JXTabbedPane;

import org.junit.Test;

/**
 * The MDI body of the example: views in tabs and on the desktop, the Window menu and toolbar, view sessions.
 */
public class ExampleMdiBodyTest {
	/** A content component that records what it is told; its selected tab is its session state. */
	static class Probe extends JTabbedPane implements IAppContentComponent, IAppContentComponentListener {
		/**
		 * Returned as the content id. The session file checked below is named after it:
		 * a.sesseion.xml for id a.
		 */
		final String id;
		/**
		 * Records each lifecycle call in order; the test compares whole lists, so an extra or
		 * repeated call fails it.
		 */
		final List<String> told = new ArrayList<String>();

		Probe(String id) {
			this.id = id;
			setName("probe");
			// Two tabs give the selected index two values, 0 and 1, so a restored session can be
			// told from a fresh one.
			addTab("1", new JLabel());
			addTab("2", new JLabel());
		}

		public String getContentCompId() {
			return id;
		}

		public String getContentCompTopic() {
			return "topic " + id;
		}

		public Component getContentComp() {
			return this;
		}

		public void opend(Object domain) {
			told.add("opend");
		}

		public void actived(Object domain) {
			told.add("actived");
		}

		public void deactived(Object domain) {
			told.add("deactived");
		}

		public void closing(Object domain) {
			told.add("closing");
		}
	}

	/**
	 * Collects every descendant of the type depth-first, in component order; the parent itself is
	 * not checked. Callers rely on this order in get(0) and frames.get(0).
	 */
	private static <T extends Component> List<T> find(Container parent, Class<T> type, List<T> found) {
		for (Component comp : parent.getComponents()) {
			if (type.isInstance(comp))
				found.add(type.cast(comp));
			if (comp instanceof Container)
				find((Container) comp, type, found);
		}
		return found;
	}

	/**
	 * Matches on the action's ACTION_ID value rather than on text, and throws an AssertionError
	 * naming the id when no button matches.
	 */
	private static AbstractButton button(Container parent, String actionId) {
		for (AbstractButton button : find(parent, AbstractButton.class, new ArrayList<AbstractButton>()))
			if (button.getAction() != null && actionId.equals(button.getAction().getValue("ACTION_ID")))
				return button;
		throw new AssertionError(actionId);
	}

	/**
	 * The Window menu and all three listed toolbar buttons must agree with enabled; the id serves
	 * as the assertion message.
	 */
	private static void assertDesktopTools(AAppFrame app, boolean enabled) {
		assertEquals(enabled, app.xMenuBar.getWindowMenu().isEnabled());
		for (String id : Arrays.asList("w_cascade", "w_tile", "w_next"))
			assertEquals(id, enabled, button(app.xToolBar, id).isEnabled());
	}

	@Test
	public void showsViewsInTabsAndOnTheDesktop() throws Exception {
		// The stored experience makes the frame start on the desktop pane and turns off the
		// startup tips.
		Map<String, Object> experience = new HashMap<String, Object>();
		experience.put("MDIFrame.CurrentViewPane", "desktop");
		experience.put("ShowOnStartup.TipOfTheDay", false);
		final AAppFrame app = ExampleAppTestSupport.start(experience);
		final XMdiFrame frame = (XMdiFrame) app.xFrame;
		final Probe a = new Probe("a"), b = new Probe("b");
		ExampleAppTestSupport.onEdt(() -> {
			// the pane of the last run
			assertEquals("desktop", frame.getCurrentViewPane());
			assertDesktopTools(app, true);
			for (JToggleButton toggle : find(frame, JToggleButton.class, new ArrayList<JToggleButton>()))
				if ("标签".equals(toggle.getText()))
					toggle.doClick();
			assertEquals("tabs", app.getUserExperience("MDIFrame.CurrentViewPane"));
			assertDesktopTools(app, false);

			app.xBody.showComponent(a);
			app.xBody.showComponent(b);
			// Showing a again reuses its tab rather than adding one. Trace: a gets opend, actived;
			// b's show deactives a and opens and actives b; this show deactives b and actives a.
			app.xBody.showComponent(a);
			JXTabbedPane tabs = find(frame, JXTabbedPane.class, new ArrayList<JXTabbedPane>()).get(0);
			assertEquals(2, tabs.getTabCount());
			assertEquals("topic b", tabs.getTabTitleAt(1));
			assertEquals(a, frame.getActiveView().getDefaultComponent());
			// The frame title ends with the active component's topic, here " - topic a".
			assertTrue(frame.getTitle(), frame.getTitle().endsWith(" - topic a"));
			assertEquals(Arrays.asList("opend", "actived", "deactived", "actived"), a.told);
			assertEquals(Arrays.asList("opend", "actived", "deactived"), b.told);

			for (JToggleButton toggle : find(frame, JToggleButton.class, new ArrayList<JToggleButton>()))
				if ("桌面".equals(toggle.getText()))
					toggle.doClick();
			assertEquals("desktop", app.getUserExperience("MDIFrame.CurrentViewPane"));
			assertDesktopTools(app, true);
			// Switching to the desktop empties the tab pane and moves both views into internal
			// frames.
			assertEquals(0, tabs.getTabCount());
			List<JInternalFrame> frames = find(frame, JInternalFrame.class, new ArrayList<JInternalFrame>());
			assertEquals(2, frames.size());

			button(app.xToolBar, "w_cascade").doClick();
			// Cascade must give the two frames different locations, and tile must make them
			// non-overlapping.
			assertNotEquals(frames.get(0).getLocation(), frames.get(1).getLocation());
			button(app.xToolBar, "w_tile").doClick();
			assertFalse(frames.get(0).getBounds().intersects(frames.get(1).getBounds()));
			button(app.xToolBar, "w_next").doClick();
			// w_next moves activation from a to b.
			assertEquals(b, frame.getActiveView().getDefaultComponent());

			// closing saves the view's session, reopening restores it
			a.setSelectedIndex(1);
			// a is activated before w_close so that the close acts on it, with tab index 1
			// selected at the time.
			app.xBody.showComponent(a);
			button(app.xMenuBar.getWindowMenu().getPopupMenu(), "w_close").doClick();
			assertEquals("closing", a.told.get(a.told.size() - 1));
			assertEquals(1, frame.getViews().size());
			assertTrue(new File(app.context.getLocalStorage().getDirectory(), "a.sesseion.xml").isFile());
			// Reset to 0 before reopening, so index 1 after showComponent can only come from the
			// saved session.
			a.setSelectedIndex(0);
			app.xBody.showComponent(a);
			assertEquals(1, a.getSelectedIndex());
			// Reopened while the desktop pane is current, a sits inside an internal frame.
			assertTrue(SwingUtilities.getAncestorOfClass(JInternalFrame.class, a) != null);
			return null;
		});
	}
}
