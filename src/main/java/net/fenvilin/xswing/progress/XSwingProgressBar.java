/*
 * Shows a background task's progress in a status bar: a progress bar that fills the width, then a
 * details button and a cancel button. Worker threads call xProgressStart, setCount and stop, which
 * re-run themselves on the event thread through XSwingUtils.invokeAndWait; the process methods
 * write each message to a temporary log file under lockProcess and post the bar updates with
 * invokeLater. A run needs xProgressStart first, because it opens logRaf, which process writes to
 * and stop closes. The cancel action holds the same lock, so progress messages wait while the user
 * answers the cancel question. The details button reads the log file back into a dialog.
 */
package net.fenvilin.xswing.progress;

import java.awt.AWTEvent;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ResourceBundle;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.fenvilin.commons.IProgress;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.util.XSwingUtils;

import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.JXTextArea;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;

/**
 * A status bar showing swing progress, with details and cancel buttons.
 * 
 */
public class XSwingProgressBar extends JXStatusBar implements ISwingProgress {
	public static final String UK_AUTO_HIDE_ONSTOP = "XSwingProgressBar.autoHideOnStop";
	public static final boolean DEF_AUTO_HIDE_ONSTOP = true;
	
	static final ResourceBundle resources = ResourceBundle
			.getBundle("net.fenvilin.xswing.progress.resources.XSwingProgressBar");
	
	/**
	 * Starts hidden; the first xProgressStart shows it.
	 */
	public XSwingProgressBar() {
		// 设置成不自动添加分隔符
		this.putClientProperty(BasicStatusBarUI.AUTO_ADD_SEPARATOR, false);
		initContents();
		setVisible(false);
	}
	
	/**
	 * One shared instance is returned by getInsets on every call.
	 */
	static final Insets EMP1 = new Insets(1, 1, 1, 1);
	
	/**
	 * Status bar margins, {1, 1, 1, 1}
	 */
	@Override
	public Insets getInsets() {
		return EMP1;
	}
	
	static final Insets EMP0 = new Insets(0, 0, 0, 0);
	private JProgressBar progressBar;
	private JButton btnDetails;
	private JButton btnCancel;
	private JDialog logDetailsDlg;
	
	@SuppressWarnings("serial")
	private void initContents() {
		// Zero insets let the progress bar fill its cell.
		progressBar = new JProgressBar() {
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		progressBar.setStringPainted(true);
		// FILL gives the progress bar the width left over after the two buttons' fixed cells of
		// 20.
		add(progressBar, new JXStatusBar.Constraint(JXStatusBar.Constraint.ResizeBehavior.FILL));
		
		// initialize the action buttons.
		Action detailsAction = new AbstractAction(resources.getString("xsp.details"), new ImageIcon(
				XSwingProgressBar.class.getResource("/images/icons/details.png"))) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// logFile is set only by the first xProgressStart, so the details button, enabled
				// before any run, gives this message until then.
				if (logFile == null) {
					JMessage.showInfoMessage(btnCancel, resources.getString("xsp.detailsNoLog"));
					return;
				}
				// Only one details dialog exists at a time; windowClosing clears the field so the
				// next click builds a new one.
				if (logDetailsDlg != null) {
					logDetailsDlg.requestFocus();
					return;
				}
				final JTextArea logArea = new JXTextArea();
				logArea.setEditable(false);
				// disable line wrapping for log file.
				logArea.setLineWrap(false);
				logDetailsDlg = new JDialog(SwingUtilities.getWindowAncestor(progressBar));
				logDetailsDlg.setTitle(resources.getString("xsp.detailsTitle"));
				logDetailsDlg.getContentPane().add(new JScrollPane(logArea));
				logDetailsDlg.setSize(480, 400);
				logDetailsDlg.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						logDetailsDlg = null;
					}
				});
				logDetailsDlg.setLocationRelativeTo(logDetailsDlg.getParent());
				logDetailsDlg.setVisible(true);
				// The file is read off the event thread. It holds what process wrote during the
				// last run, which stop has closed by the time details is enabled again.
				new SwingWorker<Void, Void>() {
					@Override
					protected Void doInBackground() throws Exception {
						RandomAccessFile raf = null;
						try {
							raf = new RandomAccessFile(logFile, "r");
							// readLine turns each byte into one char. Re-encoding as ISO-8859-1
							// therefore gives back the raw bytes, which are then decoded in the
							// platform charset they were written in.
							// Line terminators are stripped, so CRLF is appended after each line.
							for (String logLine; (logLine = raf.readLine()) != null;) {
								logArea.append(new String(logLine.getBytes("ISO-8859-1")));
								logArea.append("\r\n");
							}
						}
						finally {
							if (raf != null) {
								raf.close();
							}
						}
						return null;
					}
				}.execute();
			}
		};
		detailsAction.putValue(AbstractAction.SHORT_DESCRIPTION, resources.getString("xsp.detailsTip"));
		btnDetails = add(detailsAction, new JXStatusBar.Constraint(20));
		
		Action cancelAction = new AbstractAction(resources.getString("xsp.cancel"), new ImageIcon(
				XSwingProgressBar.class.getResource("/images/icons/cancel.png"))) {
			public void actionPerformed(ActionEvent e) {
				// Holding the process lock keeps process calls from writing or posting updates
				// while the confirm dialog is open and the listeners run.
				lockProcess.lock();
				try {
					if (!JMessage.showQuestionMessageY(SwingUtilities.getWindowAncestor(progressBar),
							resources.getString("xsp.cancelCfm"))) {
						return;
					}
					// Listeners run in the order they were added; a re-added listener runs last.
					for (IProgressCancelListener cancelListener : cancelListeners) {
						cancelListener.xProgressCanceled();
					}
				}
				finally {
					lockProcess.unlock();
				}
			}
		};
		cancelAction.putValue(AbstractAction.SHORT_DESCRIPTION, resources.getString("xsp.cancelTip"));
		// btnCancel is also the parent of the no-log message in the details action.
		btnCancel = add(cancelAction, new JXStatusBar.Constraint(20));
	}
	
	/**
	 * Read only in xProgressStart, so a change applies from the next run on.
	 */
	private boolean progressCancelable = true;
	
	public void setProgressCancelable(boolean progressCancelable) {
		this.progressCancelable = progressCancelable;
	}
	
	public boolean isProgressCancelable() {
		return progressCancelable;
	}
	
	private final Collection<IProgressCancelListener> cancelListeners = new ArrayList<IProgressCancelListener>(4);
	private File logFile;
	private RandomAccessFile logRaf;
	
	@Override
	public final void addProgressCancelListener(IProgressCancelListener cancelListener) {
		// Removing first keeps each listener in the list once, going by equals; re-adding one
		// moves it to the end.
		this.cancelListeners.remove(cancelListener);// avoid being added repeatly;
		this.cancelListeners.add(cancelListener);
	}
	
	@Override
	public final void removeProgressCancelListener(IProgressCancelListener cancelListener) {
		this.cancelListeners.remove(cancelListener);
	}
	
	/**
	 * A read-only view that reflects later adds and removes.
	 */
	public final Collection<IProgressCancelListener> getCancelListeners() {
		return Collections.unmodifiableCollection(this.cancelListeners);
	}
	
	@Override
	public final void xProgressStart(final AWTEvent evt) {
		// Called from a worker: the bar is changed on the event thread, and the worker waits.
		if (!SwingUtilities.isEventDispatchThread()) {
			XSwingUtils.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					xProgressStart(evt);
				}
			});
			return;
		}
		if (isVisible() == false) {
			setVisible(true);
		}
		// Resets the state of the previous run, so canceled messages are accepted again and
		// details stays disabled until stop.
		this.stopType = EStopType.nonstop;
		btnDetails.setEnabled(false);
		btnCancel.setEnabled(progressCancelable);
		progressBar.setValue(progressBar.getMinimum());
		// The temp file is created once per bar and reused by every run.
		if (this.logFile == null) {
			try {
				// The temp file is kept, so no one else can put another file at its path. The "rw"
				// open below reuses it for this and every later run.
				File tmpFile = File.createTempFile("~DF", ".TMP");
				this.logFile = new File(tmpFile.getAbsolutePath());
				this.logFile.deleteOnExit();
			}
			catch (IOException e1) {
			}
		}
		try {
			this.logRaf = new RandomAccessFile(this.logFile, "rw");
			// Truncates the previous run's log so each run starts an empty log.
			this.logRaf.setLength(0);
		}
		catch (IOException e1) {
		}
	}
	
	@Override
	public final void setCount(final int maxStep) {
		if (!SwingUtilities.isEventDispatchThread()) {
			XSwingUtils.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					setCount(maxStep);
				}
			});
			return;
		}
		// Only the maximum changes; with the default minimum of 0, setCount(10) followed by
		// process(5, ...) puts the bar at its midpoint.
		progressBar.setMaximum(maxStep);
	}
	
	public final int getCount() {
		return progressBar.getMaximum();
	}
	
	@Override
	public final synchronized void xProgressIndeterminate(final boolean indeterminate) {
		// From a worker it is not waited for, as this method holds the bar's monitor meanwhile.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					xProgressIndeterminate(indeterminate);
				}
			});
			return;
		}
		progressBar.setIndeterminate(indeterminate);
	}
	
	/**
	 * 进度处理锁
	 */
	private final Lock lockProcess = new ReentrantReadWriteLock().writeLock();
	/**
	 * Null until the first xProgressStart, so stopState returns null before any run.
	 */
	private EStopType stopType;
	
	public void process(Object... args) {
		this.lockProcess.lock();
		try {
			// After stop(canceled), messages are dropped until the next xProgressStart sets
			// nonstop; null or empty args carry nothing to show.
			if (this.stopType == EStopType.canceled || args == null || args.length == 0) {
				return;
			}
			// The same text goes to the bar and to the log.
			final String stepMsg = XSwingUtils.u(args);
			// The bar shows it later on the event thread, never under this lock, which the cancel
			// action holds there.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progressBar.setString(stepMsg);
				}
			});
			logRaf.write(stepMsg.getBytes());
		}
		catch (IOException e) {
		}
		finally {
			this.lockProcess.unlock();
		}
	}
	
	public void process(final int stepNum, Object... args) {
		this.lockProcess.lock();
		try {
			if (this.stopType == EStopType.canceled) {
				return;
			}
			// A step of -1 leaves the bar's value as it is and only shows the message.
			if (stepNum != -1) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						progressBar.setValue(stepNum);
					}
				});
			}
			// The step value is still posted when there is no message.
			if (args == null || args.length == 0) {
				return;
			}
			final String stepMsg = XSwingUtils.u(args);
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					progressBar.setString(stepMsg);
				}
			});
			logRaf.write(stepMsg.getBytes());
			
		}
		catch (IOException e) {
		}
		finally {
			this.lockProcess.unlock();
		}
	}
	
	public void stop(final EStopType stopType) {
		if (!SwingUtilities.isEventDispatchThread()) {
			XSwingUtils.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					stop(stopType);
				}
			});
			return;
		}
		// Set before the bar changes, so process calls that come later see the new state.
		this.stopType = stopType;
		// Details becomes usable and cancel unusable until the next start.
		btnDetails.setEnabled(true);
		btnCancel.setEnabled(false);
		// The bar is filled whatever the outcome; only canceled gets its own text, and every other
		// stop type shows the same one.
		progressBar.setValue(progressBar.getMaximum());
		progressBar
				.setString(stopType == EStopType.canceled ? resources.getString("xsp.stateC") : resources.getString("xsp.stateS"));
		// Only the open handle is closed; the file stays for the details dialog and the next run.
		if (this.logRaf != null) {
			try {
				this.logRaf.close();
			}
			catch (IOException e) {
			}
		}
	}
	
	/**
	 * Sets the visibility of this bar and of its progress bar.
	 * 
	 * @param aFlag
	 */
	public void setVisible(final boolean aFlag) {
		// progressBar is null until initContents has run, so the check lets this work before it.
		if (progressBar != null) {
			progressBar.setVisible(aFlag);
		}
		super.setVisible(aFlag);
	}
	
	@Override
	public EStopType stopState() {
		return this.stopType;
	}
	
	/**
	 * Returns the button so the caller can keep it and enable or disable it per run.
	 */
	private JButton add(Action a, Constraint constraint) {
		JButton btn = createActionComponent(a);
		btn.setAction(a);
		btn.setBorderPainted(false);
		// Not focusable, so clicking a button leaves focus where it was.
		btn.setFocusable(false);
		add(btn, constraint);
		return btn;
	}
	
	/**
	 * Returns a component representing an Action. The returned component will be
	 * used in the status bar.
	 * 
	 * @param a
	 *            the action to be used for creating the button.
	 * @return the button.
	 */
	@SuppressWarnings("serial")
	private JButton createActionComponent(Action a) {
		JButton b = new JButton() {
			protected PropertyChangeListener createActionPropertyChangeListener(Action a) {
				return super.createActionPropertyChangeListener(a);
			}
			
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		
		if (a != null) {
			// SwingLargeIconKey is the value of Action.LARGE_ICON_KEY; with either icon set the
			// button shows only the icon.
			if (a.getValue(Action.SMALL_ICON) != null || a.getValue("SwingLargeIconKey") != null) {
				b.setHideActionText(true);
			}
		}
		
		// These positions apply only when the text is shown, that is, for an action with no icon.
		b.setHorizontalTextPosition(SwingConstants.CENTER);
		b.setVerticalTextPosition(SwingConstants.BOTTOM);
		return b;
	}
	
	@Override
	public EAskConfirmType askConfirm(boolean forMulti, String confirmMsg) {
		// The question is parented to this bar's root pane.
		boolean cfm = JMessage.showQuestionMessageY(this.getRootPane(), confirmMsg);
		if (forMulti) {
			// With forMulti a yes becomes yesForAll and a no becomes noForAll; otherwise it is
			// plain yes or no.
			return cfm ? EAskConfirmType.yesForAll : EAskConfirmType.noForAll;
		}
		return cfm ? EAskConfirmType.yes : EAskConfirmType.no;
	}
}
