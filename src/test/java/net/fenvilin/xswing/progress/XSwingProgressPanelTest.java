package net.fenvilin.xswing.progress;

import static net.fenvilin.xswing.XSwingProgramsTest.*;
import static org.junit.Assert.*;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.nio.charset.Charset;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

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
		Assume.assumeTrue(Charset.defaultCharset().newEncoder().canEncode("第一步"));
		XSwingProgressPanel panel = show(new XSwingProgressPanel(null));
		XSwingProgressBar bar = panel.getProgressStatusBar();
		new XSwingProgressAction(panel) {
			@Override
			protected void workInBackground(AWTEvent evt) {
				panel.setCount(2);
				process(1, new Object[] { "第一步" });
				process(2, new Object[] { "done" });
			}
		}.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, "run"));
		waitFor(() -> panel.stopState() == EStopType.finished);
		edt(() -> {
			assertEquals(XSwingProgressBar.resources.getString("xsp.stateS"), one(bar, JProgressBar.class, p -> true).getString());
			assertNull(one(panel, JTextArea.class, a -> a.isShowing()));
			assertThrows(IllegalArgumentException.class, () -> panel.process(3, new Object[] { "x" }));
			one(bar, AbstractButton.class, b -> XSwingProgressBar.resources.getString("xsp.details").equals(b.getAction().getValue(Action.NAME))).doClick();
			return null;
		});
		JDialog details = (JDialog) waitFor(() -> window(w -> w instanceof JDialog && XSwingProgressBar.resources.getString("xsp.detailsTitle").equals(((JDialog) w).getTitle())));
		String[] lines = waitFor(() -> {
			String t = one(details, JTextArea.class, a -> true).getText();
			return t.contains("done") ? t.split("\r\n") : null;
		});
		assertEquals(2, lines.length);
		assertTrue(lines[0], lines[0].matches("\\(1/2\\) \\[\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] 第一步"));
	}

	@Test
	public void busyBlockPanelAnimatesOnlyWhileRunning() throws Exception {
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
