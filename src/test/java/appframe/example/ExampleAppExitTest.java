/*
 * Checks the close confirmation of the main window. A background answer first picks No, then Yes,
 * on the dialog whose message contains 关闭系统. After No the window still shows and end() has not
 * run. After Yes, end() has run and the user experience file sits under the temporary home.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.CompletableFuture;

import net.fenvilin.appframe.AAppFrame;

import org.junit.Test;

/**
 * Closing the main window asks app.exit.cfmInfo: No keeps the program, Yes ends it and stores the user experience.
 */
public class ExampleAppExitTest {

	@Test
	public void closingTheWindowAsksThenExitsAndStores() throws Exception {
		final AAppFrame app = ExampleAppTestSupport.start(null);
		// The folder name matches the one ExampleAppTestSupport.start fills before launch.
		File stored = new File(ExampleAppTestSupport.home, ".Example App/user.Experience.xml");

		// The answer starts before the close because the modal question blocks the event-thread
		// task that close waits on; index 1 is NO_OPTION for a Yes/No pane without custom options.
		CompletableFuture<String> no = CompletableFuture.supplyAsync(() -> ExampleAppTestSupport.answer("关闭系统", 1, 20000));
		close(app);
		// get returns the question's text once the No has been chosen.
		assertEquals("确定要关闭系统?", no.get());
		assertFalse(ExampleAppTestSupport.ended());
		assertTrue(app.xFrame.isShowing());

		// Index 0 is YES_OPTION.
		CompletableFuture<String> yes = CompletableFuture.supplyAsync(() -> ExampleAppTestSupport.answer("关闭系统", 0, 20000));
		close(app);
		// Waits until the Yes has been chosen before checking that the program ended.
		yes.get();
		assertTrue(ExampleAppTestSupport.ended());
		assertTrue(stored.isFile());
	}

	private static void close(final AAppFrame app) throws Exception {
		// A WINDOW_CLOSING event goes through the frame's close handling as a click on the close
		// box would.
		ExampleAppTestSupport.onEdt(() -> app.xFrame.dispatchEvent(new WindowEvent(app.xFrame, WindowEvent.WINDOW_CLOSING)));
	}
}
