package net.fenvilin.xswing.mdi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.fenvilin.xswing.JCloseIconLabel;

import org.junit.After;
import org.junit.Test;

public class MDIFrameTest {
	private final List<String> log = new ArrayList<String>();
	private MDIFrame frame;

	private MDIView view(final String name) {
		final MDIView view = new MDIView(frame, new JLabel(name), name, null);
		view.addMDIViewListener((MDIViewListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { MDIViewListener.class }, (proxy, m, args) -> log.add(name + " "
						+ m.getName().substring(7) + (frameOf(view) != null ? "@frame" : ""))));
		return view;
	}

	private static JInternalFrame frameOf(MDIView view) {
		return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, view);
	}

	private void open() {
		frame = new MDIFrame(null, "mdi", true);
		frame.addMDIFrameListener(e -> log.add("pane " + e.getOldViewPane() + ">" + e.getNewViewPane()));
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	private List<String> drain() {
		List<String> copy = new ArrayList<String>(log);
		log.clear();
		return copy;
	}

	@After
	public void dispose() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	@Test
	public void tabsActivateOnceAndCloseByTabIcon() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			open();
			MDIView a = view("a"), b = view("b");
			frame.add(a);
			frame.setActiveView(a);
			frame.add(b);
			frame.setActiveView(b);
			frame.setActiveView(b);
			assertEquals(Arrays.asList("a Opened", "a Activiated", "b Opened", "a Deactivited", "b Activiated"), drain());
			frame.tabbedPane.setSelectedIndex(0);
			assertEquals(Arrays.asList("b Deactivited", "a Activiated"), drain());
			assertEquals("b", frame.tabbedPane.getTabTitleAt(1));

			JCloseIconLabel close = (JCloseIconLabel) ((JPanel) frame.tabbedPane.getTabComponentAt(0)).getComponent(1);
			close.mouseClicked(new MouseEvent(close, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
			assertEquals(Arrays.asList("a Closing", "a Closed", "b Activiated"), drain());
			assertEquals(Arrays.asList(b), frame.getViews());
			assertEquals(1, frame.tabbedPane.getTabCount());

			b.fireMDIViewEvent(MDIViewEvent.MDI_VIEW_CLOSING);
			assertEquals(Arrays.asList("b Closing"), drain());
			assertSame(b, frame.tabbedPane.getComponentAt(0));
		});
	}

	@Test
	public void desktopPaneMovesViewsAndClosesInsideFrame() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			open();
			MDIView a = view("a"), b = view("b");
			frame.add(a);
			frame.add(b);
			frame.setActiveView(a);
			drain();
			frame.setCurrentViewPane("desktop");
			frame.setCurrentViewPane("desktop");
			assertEquals(Arrays.asList("pane tabs>desktop"), drain());
			assertEquals(0, frame.tabbedPane.getTabCount());
			assertEquals(2, frame.desktopPane.getAllFrames().length);
			assertTrue(frameOf(a).isSelected());

			JInternalFrame fb = frameOf(b);
			try {
				fb.setSelected(true);
				assertEquals(Arrays.asList("a Deactivited@frame", "b Activiated@frame"), drain());
				frameOf(a).setIcon(true);
				frameOf(a).setIcon(false);
				fb.setMaximum(true);
				fb.setMaximum(false);
			} catch (java.beans.PropertyVetoException e) {
				throw new AssertionError(e);
			}
			log.removeIf(s -> s.contains("ctivi"));
			assertEquals(Arrays.asList("a Iconified@frame", "a Restored@frame", "b Maximized@frame", "b Restored@frame"), drain());
			assertSame(b, frame.getActiveView());

			fb.doDefaultCloseAction();
			assertEquals(Arrays.asList("b Closing@frame", "b Closed@frame", "a Activiated@frame"), drain());
			assertNull(frameOf(b));
			assertEquals(1, frame.desktopPane.getAllFrames().length);
			assertSame(a, frame.getActiveView());

			frame.setCurrentViewPane("tabs");
			assertEquals(Arrays.asList("pane desktop>tabs"), drain());
			assertEquals(0, frame.desktopPane.getComponentCount());
			assertSame(a, frame.tabbedPane.getSelectedComponent());
		});
	}
}
