/*
 * Launches the example program through the SwingX Application framework inside the test JVM and
 * waits until its frame shows. Before launch it writes the user-experience map under a fresh
 * temporary home and sets the default locale to CHINA. While waiting it closes error dialogs and
 * records their texts. The remaining helpers run code on the event thread and answer option-pane
 * dialogs from a test thread. Callers must use onEdt from a non-event thread only, and must start
 * answer before the Swing call that shows the modal dialog.
 */
package appframe.example;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.beans.Beans;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.totd.AppTipOfTheDayAction;

import org.jdesktop.application.Application;

/**
 * Starts the example program in the test's JVM (one start per test class), as ExampleAppFrameBootstrap does, with
 * user.home in a fresh temporary folder; the program's end() does not halt the JVM. The tip of the day is not shown
 * at the start unless the test's experience asks for it.
 */
public final class ExampleAppTestSupport {

	/** The launched program: the example whose end() only records that the program would have exited. */
	public static class TestExampleApp extends ExampleAppFrame {
		@Override
		protected void ready() {
			super.ready();
			// Counted down only after the superclass's ready has finished.
			READY.countDown();
		}

		@Override
		protected void end() {
			ended = true;
		}
	}

	/**
	 * Never reset, so after the first launch in this JVM the wait in start rests on the frame
	 * showing alone.
	 */
	private static final CountDownLatch READY = new CountDownLatch(1);
	/**
	 * Volatile because end() writes it on a Swing thread and tests read it on their own thread.
	 */
	private static volatile boolean ended;
	/** Texts of the error dialogs closed during the start. */
	public static final List<String> startupMessages = new ArrayList<String>();
	/**
	 * Replaced on every start; the exit test builds the experience file's path from it.
	 */
	public static File home;

	private ExampleAppTestSupport() {
	}

	public static ExampleAppFrame start(Map<String, Object> experience) throws Exception {
		home = Files.createTempDirectory("appframe-home").toFile();
		// Set before launch so the program stores its files under the temporary folder.
		System.setProperty("user.home", home.getAbsolutePath());
		// the modal tip of the day at the start is off unless the test's experience turns it on.
		Map<String, Object> stored = new HashMap<String, Object>();
		// Put first so an entry for the same key in the test's experience, added by putAll below,
		// overrides it.
		stored.put(AppTipOfTheDayAction.EXPERIENCE_KEY, Boolean.FALSE);
		if (experience != null) {
			stored.putAll(experience);
		}
		File dir = new File(home, ".Example App");
		dir.mkdirs();
		// The map is written as an XML bean, under the file name the program reads.
		try (XMLEncoder out = new XMLEncoder(new FileOutputStream(new File(dir, "user.Experience.xml")))) {
			out.writeObject(stored);
		}
		Beans.setDesignTime(true);
		// The default locale picks the zh_CN texts, such as 关闭系统 and 工具, that the tests match.
		Locale.setDefault(Locale.CHINA);
		// MouseEvent's class is set up before any window shows: set up first by a test's event on the event thread while
		// the toolkit thread meets the pointer on the new window, the two threads wait on each other for good.
		Class.forName("java.awt.event.MouseEvent");
		Application.launch(TestExampleApp.class, new String[0]);
		// Allows 60 s for the frame to show.
		long deadline = System.currentTimeMillis() + 60000;
		while (!(READY.getCount() == 0 && AAppFrame.APP.xFrame != null && AAppFrame.APP.xFrame.isShowing())) {
			if (System.currentTimeMillis() > deadline) {
				// Lists every window, showing or not, to explain a start that timed out.
				List<String> shown = new ArrayList<String>();
				for (Window window : Window.getWindows()) {
					shown.add(window.getClass().getSimpleName() + (window.isShowing() ? "(showing)" : ""));
				}
				throw new IllegalStateException("the example program did not start; windows: " + shown);
			}
			// Every message contains the empty string, so this finds any option pane that shows.
			JOptionPane pane = findPane("");
			if (pane != null && pane.getMessageType() == JOptionPane.ERROR_MESSAGE) {
				startupMessages.add(String.valueOf(pane.getMessage()));
				// -1 closes the error dialog without picking an option; panes of other types are
				// left open.
				choose(pane, -1);
			}
			// The timed await is also the 50 ms poll interval and returns at once after the
			// countdown.
			READY.await(50, TimeUnit.MILLISECONDS);
		}
		// onEdt blocks until this empty task runs.
		onEdt(new Runnable() {
			@Override
			public void run() {
				// let the events queued by the start run first.
			}
		});
		return (ExampleAppFrame) AAppFrame.APP;
	}

	/**
	 * Waits for a showing dialog whose message contains textPart, chooses the option at optionIndex (closes the
	 * window when optionIndex &lt; 0) and returns the message, or null on time-out.
	 */
	public static String answer(String textPart, int optionIndex, long timeoutMillis) {
		long deadline = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < deadline) {
			// Each poll rescans every showing dialog, so a dialog that opens after the call
			// started is found as well.
			JOptionPane pane = findPane(textPart);
			if (pane != null) {
				choose(pane, optionIndex);
				// The message is read after choose, which waits up to 5 s for the dialog to close.
				return String.valueOf(pane.getMessage());
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	public static boolean ended() {
		return ended;
	}

	public static void onEdt(Runnable run) throws Exception {
		// Executors.callable wraps the runnable in a callable that returns null.
		onEdt(java.util.concurrent.Executors.callable(run));
	}

	/**
	 * Called on the event thread itself, get blocks the very thread the task needs, and fails with
	 * TimeoutException after 30 s; exceptions from the call come back wrapped in
	 * ExecutionException.
	 */
	public static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		EventQueue.invokeLater(task);
		return task.get(30, TimeUnit.SECONDS);
	}

	private static void choose(final JOptionPane pane, final int optionIndex) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (optionIndex < 0) {
					pane.setValue(JOptionPane.CLOSED_OPTION);
				} else {
					// With no custom options the index is the value itself, so 0 and 1 give
					// YES_OPTION and NO_OPTION; with custom options it picks the option at that
					// index.
					pane.setValue(pane.getOptions() == null ? Integer.valueOf(optionIndex) : pane.getOptions()[optionIndex]);
				}
			}
		});
		long deadline = System.currentTimeMillis() + 5000;
		// Polls every 20 ms for up to 5 s; returns silently if the pane still shows or the thread
		// is interrupted.
		while (pane.isShowing() && System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/**
	 * Only showing dialogs are searched, in Window.getWindows order, and the first match wins.
	 */
	private static JOptionPane findPane(String textPart) {
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				JOptionPane pane = findPane((Container) window, textPart);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}

	private static JOptionPane findPane(Container parent, String textPart) {
		for (Component comp : parent.getComponents()) {
			// A JOptionPane whose message does not match is still searched below as a container,
			// so a pane nested in it can match.
			if (comp instanceof JOptionPane && String.valueOf(((JOptionPane) comp).getMessage()).contains(textPart)) {
				return (JOptionPane) comp;
			}
			if (comp instanceof Container) {
				JOptionPane pane = findPane((Container) comp, textPart);
				if (pane != null) {
					return pane;
				}
			}
		}
		return null;
	}
}
