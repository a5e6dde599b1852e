/*
 * Drives the example program through its actions in one long test: the heap monitor and GC button
 * of the status bar, a dialog action that keeps the dialog's bounds in the session, an embedded
 * view with its help id, and three kinds of background work. The background work reports to an
 * AppProgressPanel hosted in its own dialog and to the status bar. All Swing reads and writes go
 * through ExampleAppTestSupport.onEdt. waitFor polls a condition on the event thread until it
 * holds or 20 s pass. Latches hold or confirm worker progress, so the running state can be checked
 * before the work ends.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.fenvilin.appframe.AppProgressPanel;
import net.fenvilin.appframe.XStatusBar;
import net.fenvilin.appframe.action.AppDialogAction;
import net.fenvilin.appframe.action.AppEmbedAction;
import net.fenvilin.appframe.action.AppProgressAction;
import net.fenvilin.appframe.progress.AppFrameMonitoredAction;
import net.fenvilin.appframe.progress.AppFrameMonitoredTask;
import net.fenvilin.commons.IProgress.EStopType;

import org.junit.Test;

/**
 * Actions of an application on the example: dialog and embedded views, monitored and progress tasks shown in an
 * AppProgressPanel and in the status bar with its heap monitor.
 */
public class ExampleActionsTest {

	@Test
	public void actionsProgressAndStatusBar() throws Exception {
		// Null experience: only the default that turns off the tip of the day is stored.
		final ExampleAppFrame app = ExampleAppTestSupport.start(null);
		// no module class on the class path: none is loaded.
		assertTrue(app.getModules().isEmpty());
		final XStatusBar status = app.xStatusBar;
		// The heap monitor is told apart from the task progress bar by painting its string.
		JProgressBar heap = FeatureTestSupport.find(status, JProgressBar.class, JProgressBar::isStringPainted);
		// Matches text such as "12M of 64M".
		assertTrue(heap.getString(), heap.getString().matches("\\d+M of \\d+M"));
		assertTrue(heap.getToolTipText().startsWith("使用内存:"));
		// A zero press time clicks at once; the GC button is found by the action it carries.
		ExampleAppTestSupport.onEdt(() -> FeatureTestSupport.find(status, JButton.class, b -> b.getAction() == status.gcAction).doClick(0));

		// a dialog action: tooltip, window named by its id, its bounds kept in the session across dialogs.
		final AppDialogAction dialogAction = new AppDialogAction("对话框", "打开对话框") {
			protected JDialog createDialog() {
				JDialog dialog = new JDialog(app.xFrame, "probe");
				dialog.setBounds(10, 10, 200, 100);
				return dialog;
			}

			protected String getWindowId() {
				return "probeDialog";
			}
		};
		assertEquals("打开对话框", new JButton(dialogAction).getToolTipText());
		final Rectangle moved = new Rectangle(40, 50, 320, 240);
		// Null event: the action is taken not to need one.
		ExampleAppTestSupport.onEdt(() -> dialogAction.actionPerformed(null));
		// The dialog is found by its name, which the program sets from getWindowId.
		JDialog first = FeatureTestSupport.await(JDialog.class, d -> "probeDialog".equals(d.getName()));
		// Move, close, mark reusable and reopen run in one event-thread task, so nothing can run
		// between closing and reopening.
		ExampleAppTestSupport.onEdt(() -> {
			first.setBounds(moved);
			first.dispatchEvent(new WindowEvent(first, WindowEvent.WINDOW_CLOSING));
			dialogAction.setReUsable();
			dialogAction.actionPerformed(null);
		});
		// The session file is named after the window id and must exist once the first dialog has
		// closed.
		assertTrue(new File(FeatureTestSupport.localStorage(), "probeDialog.sesseion.xml").isFile());
		JDialog second = FeatureTestSupport.await(JDialog.class, d -> "probeDialog".equals(d.getName()));
		assertNotEquals(first, second);
		// Only the size is compared, so the check holds wherever the window manager puts the
		// second dialog.
		assertEquals(moved.getSize(), second.getSize());

		// an embedded view: shown in the body, its help doc kept on it.
		final JPanel embedded = new JPanel();
		ExampleAppTestSupport.onEdt(() -> new AppEmbedAction("嵌入") {
			protected String getComponentId() {
				return "embedded";
			}

			protected String getComponentTopic() {
				return "嵌入视图";
			}

			protected Component getComponent() {
				return embedded;
			}

			protected String getHelpDoc() {
				return "embedded.html";
			}
		}.actionPerformed(null));
		assertTrue(embedded.isShowing());
		// The help document reaches the component as its HelpId client property.
		assertEquals("embedded.html", embedded.getClientProperty("HelpId"));

		// a monitored task: shown in the status bar and the progress panel while it runs.
		final AppProgressPanel panel = ExampleAppTestSupport.onEdt(() -> {
			AppProgressPanel p = new AppProgressPanel();
			JDialog host = new JDialog(app.xFrame, "progress");
			host.add(p, BorderLayout.CENTER);
			host.setSize(400, 300);
			host.setVisible(true);
			return p;
		});
		final CountDownLatch go = new CountDownLatch(1);
		// The true flag is passed as given to AppFrameMonitoredAction.
		final AppFrameMonitoredAction monitored = new AppFrameMonitoredAction(panel, true) {
			protected AppFrameMonitoredTask<?, ?> createMonitoredTask(AWTEvent e) {
				return new AppFrameMonitoredTask<Void, Void>(this, e) {
					public String getTaskDesc() {
						return "probe";
					}

					protected void workInBackground(AWTEvent e) {
						setMessage("正在处理");
						process("第一步");
						try {
							// The task waits here after reporting, so the test can see it running;
							// an interrupt falls through to the throw.
							go.await();
						} catch (InterruptedException ex) {
						}
						// Failing after the release checks that a failed task still ends in the
						// finished state.
						throw new IllegalStateException("failed work");
					}
				};
			}
		};
		ExampleAppTestSupport.onEdt(() -> monitored.actionPerformed(new ActionEvent(app.xFrame, 0, "run")));
		// A one-slot array lets the polling lambda keep the bar it found for the later check.
		final JProgressBar[] taskBar = new JProgressBar[1];
		// Every condition is read in one event-thread task, so the task bar, its text and the
		// status bar are seen together.
		waitFor(() -> (taskBar[0] = FeatureTestSupport.find(panel.getProgressStatusBar(), JProgressBar.class, b -> true)) != null
				&& taskBar[0].getString().contains("第一步") && taskBar[0].isIndeterminate()
				&& "正在处理".equals(status.getRightLabel().getText()) && status.getProgressBar().isIndeterminate());
		// Lets the task go on to its failure.
		go.countDown();
		// Both bars must leave the indeterminate mode once the task has stopped.
		waitFor(() -> panel.stopState() == EStopType.finished && !status.getProgressBar().isIndeterminate() && !taskBar[0].isIndeterminate());

		// a progress action runs in the background and is finished even when its work fails.
		final Thread[] worker = new Thread[1];
		ExampleAppTestSupport.onEdt(() -> new AppProgressAction(panel) {
			protected void workInBackground(ActionEvent e) {
				worker[0] = Thread.currentThread();
				panel.process("第二步");
				throw new IllegalStateException("failed work");
			}
		}.actionPerformed(new ActionEvent(app.xFrame, 0, "run")));
		waitFor(() -> worker[0] != null && panel.stopState() == EStopType.finished);
		// Event-thread names start with AWT-EventQueue, so this proves the work did not run on the
		// event thread.
		assertFalse(worker[0].getName(), worker[0].getName().startsWith("AWT-EventQueue"));

		// a monitored action without a progress runs its work all the same.
		final CountDownLatch ran = new CountDownLatch(1);
		// A null progress panel: no progress is shown, but the work must still run.
		ExampleAppTestSupport.onEdt(() -> new AppFrameMonitoredAction(null) {
			protected AppFrameMonitoredTask<?, ?> createMonitoredTask(AWTEvent e) {
				return new AppFrameMonitoredTask<Void, Void>(this, e) {
					public String getTaskDesc() {
						return "unmonitored";
					}

					protected void workInBackground(AWTEvent e) {
						ran.countDown();
					}
				};
			}
		}.actionPerformed(new ActionEvent(app.xFrame, 0, "run")));
		// Waits on the latch directly, since no Swing state has to be read.
		assertTrue(ran.await(20, TimeUnit.SECONDS));
	}

	/**
	 * Each check runs on the event thread; a false result past the deadline fails with "timed
	 * out", otherwise it sleeps 50 ms and tries again.
	 */
	private static void waitFor(Callable<Boolean> state) throws Exception {
		long deadline = System.currentTimeMillis() + 20000;
		while (!ExampleAppTestSupport.onEdt(state)) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}
}
