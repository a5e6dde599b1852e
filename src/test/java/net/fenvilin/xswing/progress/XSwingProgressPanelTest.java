/*
 * Runs XSwingProgressAction and XSwingProgressPanel end to end. show puts a panel in a visible
 * frame on the event thread. An action's workInBackground reports a count and messages through
 * process, and each test polls with waitFor until stopState reaches finished before checking the
 * bar, the log or the busy animation. The first test also listens on the progress bar and the
 * block log panel to prove that every update reached them on the event thread, though the work
 * itself ran off it.
 */
package net.fenvilin.xswing.progress;

import static net.fenvilin.xswing.XSwingProgramsTest.*;
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

import net.fenvilin.commons.IProgress.EStopType;

public class XSwingProgressPanelTest {

	static XSwingProgressPanel show(XSwingProgressPanel panel) throws Exception {
		return edt(() -> {
			JFrame f = new JFrame();
			f.add(panel);
			f.setSize(400, 300);
			f.setVisible(true);
			return panel;
		});
	}

	@Test
	public void actionRunsToFinishAndDetailsShowTheLog() throws Exception {
		// The test is skipped where the default charset cannot encode the Chinese step text.
		Assume.assumeTrue(Charset.defaultCharset().newEncoder().canEncode("第一步"));
		XSwingProgressPanel panel = show(new XSwingProgressPanel(null));
		XSwingProgressBar bar = panel.getProgressStatusBar();
		// what the run changes on the bar and the block panel, when done off the event thread
		List<Object> offEdt = new CopyOnWriteArrayList<Object>();
		edt(() -> {
			JProgressBar pb = one(bar, JProgressBar.class, p -> true);
			pb.addChangeListener(e -> { if (!SwingUtilities.isEventDispatchThread()) offEdt.add("value"); });
			pb.addPropertyChangeListener(e -> { if (!SwingUtilities.isEventDispatchThread()) offEdt.add(e.getPropertyName()); });
			one(panel, BlockLogPanel.class, b -> true).addContainerListener(new ContainerAdapter() {
				@Override
				public void componentAdded(ContainerEvent e) {
					if (!SwingUtilities.isEventDispatchThread()) offEdt.add("added");
				}
			});
			return null;
		});
		// actionPerformed is called here on the test thread, not the event thread.
		new XSwingProgressAction(panel, true) {
			@Override
			protected void workInBackground(AWTEvent evt) {
				// Count 2, then steps 1 and 2, so the run ends at 2 of 2. Each message becomes one
				// log line prefixed with (n/2) and a timestamp, as checked below.
				panel.setCount(2);
				process(1, new Object[] { "第一步" });
				process(2, new Object[] { "done" });
			}
		}.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "run"));
		waitFor(() -> panel.stopState() == EStopType.finished);
		edt(() -> {
			// When finished, the bar text is the xsp.stateS resource and no log text area is
			// showing. Step 3 of a count of 2 is rejected with IllegalArgumentException.
			assertEquals(XSwingProgressBar.resources.getString("xsp.stateS"), one(bar, JProgressBar.class, p -> true).getString());
			assertNull(one(panel, JTextArea.class, a -> a.isShowing()));
			assertThrows(IllegalArgumentException.class, () -> panel.process(3, new Object[] { "x" }));
			// The details button is found by its action name, and it opens a dialog titled
			// xsp.detailsTitle.
			one(bar, AbstractButton.class, b -> XSwingProgressBar.resources.getString("xsp.details").equals(b.getAction().getValue(Action.NAME))).doClick();
			return null;
		});
		JDialog details = (JDialog) waitFor(() -> window(w -> w instanceof JDialog && XSwingProgressBar.resources.getString("xsp.detailsTitle").equals(((JDialog) w).getTitle())));
		// The log text fills in after the run, so this polls until the last message appears; lines
		// are split on \r\n.
		String[] lines = waitFor(() -> {
			String t = one(details, JTextArea.class, a -> true).getText();
			return t.contains("done") ? t.split("\r\n") : null;
		});
		assertEquals(2, lines.length);
		// Expected form: (1/2) [dd-dd dd:dd:dd] followed by the message.
		assertTrue(lines[0], lines[0].matches("\\(1/2\\) \\[\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] 第一步"));
		// An empty list means no bar or log change happened off the event thread.
		assertEquals("[]", offEdt.toString());
	}

	@Test
	public void secondClickDuringARunStartsNothing() throws Exception {
		XSwingProgressPanel panel = show(new XSwingProgressPanel(null));
		AtomicInteger runs = new AtomicInteger();
		CountDownLatch release = new CountDownLatch(1);
		XSwingProgressAction action = new XSwingProgressAction(panel) {
			@Override
			protected void workInBackground(AWTEvent evt) {
				runs.incrementAndGet();
				try {
					release.await();
				} catch (InterruptedException e) {
				}
			}
		};
		ActionEvent click = new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "run");
		// The first click starts a run that blocks on release until the latch is counted down.
		edt(() -> { action.actionPerformed(click); return null; });
		waitFor(() -> runs.get() == 1);
		// This second click comes while the first run blocks and must start nothing. The sleep
		// gives a second run, if one had started, time to count itself before release.
		edt(() -> { action.actionPerformed(click); return null; });
		Thread.sleep(300);
		release.countDown();
		waitFor(() -> panel.stopState() == EStopType.finished);
		assertEquals(1, runs.get());
	}

	@Test
	public void failingActionIsReported() throws Exception {
		XSwingProgressPanel panel = show(new XSwingProgressPanel(null));
		PrintStream err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The panel's report of the action's exception is expected on System.err, so it is
		// captured. The finally block restores it even if waitFor fails. The failed run must still
		// reach finished.
		System.setErr(new PrintStream(buf, true));
		try {
			panel.processSwingProgressAction(null, e -> { throw new IllegalStateException("action failed"); });
			waitFor(() -> panel.stopState() == EStopType.finished);
		} finally {
			System.setErr(err);
		}
		assertTrue(buf.toString().contains("action failed"));
	}

	@Test
	public void busyBlockPanelAnimatesOnlyWhileRunning() throws Exception {
		// A BlockBusyPanel replaces the default block panel. Its BusyAnimation must be busy only
		// between xProgressStart and stop, and it must be removed from the panel after stop.
		XSwingProgressPanel panel = show(new XSwingProgressPanel(null) {
			@Override
			protected IProgressBlockPanel createBlockPanel() {
				return new BlockBusyPanel(null, getProgressStatusBar());
			}
		});
		edt(() -> {
			panel.xProgressStart(null);
			BusyAnimation busy = one(panel, BusyAnimation.class, b -> b.isShowing());
			assertTrue(busy.isBusy());
			panel.stop(EStopType.finished);
			assertFalse(busy.isBusy());
			assertNull(one(panel, BusyAnimation.class, b -> true));
			return null;
		});
	}
}
