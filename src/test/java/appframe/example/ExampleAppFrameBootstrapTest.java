/*
 * Starts the rich platform and then the example program, and checks what the start produced. A
 * free port goes to RichProduct, whose main runs on a daemon thread. Standard output is caught
 * while the program starts, so the richPlatform lines it shows can be matched. A RepaintManager
 * records every component repainted off the event thread during the start. The test then checks
 * the window, menus and bars, runs the help and about actions, and ends the program without
 * confirmation.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.XMenuBar;
import net.fenvilin.richproduct.RichProduct;
import net.fenvilin.xswing.mdi.MDIFrame;

import org.junit.Test;

/**
 * The start of the example program: main window, menus, tool and status bars, and each startup step sent to the
 * rich platform.
 */
public class ExampleAppFrameBootstrapTest {

	@Test
	public void startsAndReportsToThePlatform() throws Exception {
		// Opening a socket on port 0 gets a free port; the socket closes before the platform binds
		// it.
		try (ServerSocket free = new ServerSocket(0)) {
			RichProduct.platformPort = free.getLocalPort();
		}
		final ByteArrayOutputStream platformOut = new ByteArrayOutputStream();
		final PrintStream stdout = System.out;
		// Autoflush is on so every printed line reaches the buffer at once.
		System.setOut(new PrintStream(platformOut, true, "UTF-8"));
		Thread platform = new Thread(() -> {
			try {
				RichProduct.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		// Daemon, so the platform thread does not keep the JVM alive after the tests.
		platform.setDaemon(true);
		platform.start();
		// Gives the platform time to start before the program reports to it.
		Thread.sleep(500);

		// the start changes no component off the event thread.
		final Set<String> offEdt = Collections.synchronizedSet(new TreeSet<String>());
		// A repaint request is only a sign of a component change, so any class name recorded here
		// means the start changed a component off the event thread.
		RepaintManager.setCurrentManager(new RepaintManager() {
			@Override
			public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
				if (!SwingUtilities.isEventDispatchThread()) {
					// TreeSet keeps the names sorted, so the failure message is the same from run
					// to run.
					offEdt.add(c.getClass().getName());
				}
				super.addDirtyRegion(c, x, y, w, h);
			}
		});
		final AAppFrame app;
		try {
			app = ExampleAppTestSupport.start(null);
		} finally {
			// Restored in finally, so a failed start does not leave System.out caught for later
			// tests.
			System.setOut(stdout);
		}
		assertEquals(Collections.emptySet(), offEdt);
		assertTrue(app.xFrame instanceof MDIFrame);
		assertEquals("Example App 1.0.0 - By Examplesoft, Inc.", app.xFrame.getTitle());
		// The menu bar is read on the event thread.
		List<String> menus = ExampleAppTestSupport.onEdt(() -> {
			JMenuBar bar = app.xFrame.getJMenuBar();
			List<String> texts = new ArrayList<String>();
			for (int i = 0; i < bar.getMenuCount(); i++) {
				texts.add(bar.getMenu(i).getText());
			}
			return texts;
		});
		// containsAll allows further menus besides these three.
		assertTrue(menus.toString(), menus.containsAll(java.util.Arrays.asList("工具", "窗口", "帮助")));
		assertTrue(app.xToolBar.isShowing());
		assertTrue(app.xStatusBar.isShowing());

		String sent = platformOut.toString("UTF-8");
		assertTrue(sent, sent.contains("richPlatform: reportVer=1.0.0"));
		// The trailing comma pins the step number, so startupStep=8 does not also match 80.
		assertTrue(sent, sent.contains("richPlatform: startupStep=8,"));
		assertTrue(sent, sent.contains("richPlatform: startupStep=-1,"));

		// 帮助 and 关于 run the example's own actions, from the menu as from the toolbar.
		for (String name : new String[] { "helpAct", "aboutAct" }) {
			javax.swing.Action action = app.getAction(XMenuBar.class, app.xMenuBar, name);
			// Started before the action because the action's modal message blocks the event-thread
			// task until it is answered.
			CompletableFuture<String> shown = CompletableFuture.supplyAsync(() -> ExampleAppTestSupport.answer("action impl!", 0, 20000));
			ExampleAppTestSupport.onEdt(() -> action.actionPerformed(new ActionEvent(app.xFrame, 0, name)));
			// For example "aboutAct" gives "No about action impl!".
			assertEquals("No " + name.replace("Act", "") + " action impl!", shown.get());
		}

		// exitNoConfirm ends the program without a question.
		ExampleAppTestSupport.onEdt(() -> app.exitNoConfirm());
		assertTrue(ExampleAppTestSupport.ended());
		assertFalse(app.xFrame.isVisible());
		assertNotNull(ExampleAppTestSupport.startupMessages);
	}
}
