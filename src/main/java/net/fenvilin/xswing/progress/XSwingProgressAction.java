package net.fenvilin.xswing.progress;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.fenvilin.commons.IProgress;

/**
 * A swing action that runs its work in background while reporting to an
 * <code>ISwingProgress</code>. It reacts to action events and to left mouse
 * button releases.
 * 
 */
public abstract class XSwingProgressAction extends MouseAdapter implements ActionListener {
	protected final ISwingProgress swingProgress;
	protected final boolean indeterminate;
	
	/**
	 * get progress imp
	 * 
	 * @return
	 */
	public ISwingProgress getProgress() {
		return swingProgress;
	}
	
	/**
	 * Construct progress with <code>swingProgress</code> default do not display
	 * indeterminate state.
	 * 
	 * @param swingProgress
	 */
	public XSwingProgressAction(ISwingProgress swingProgress) {
		this(swingProgress, false);
	}
	
	public XSwingProgressAction(ISwingProgress swingProgress, boolean indeterminate) {
		this.swingProgress = swingProgress;
		this.indeterminate = indeterminate;
	}
	
	/**
	 * Step process information.
	 * 
	 * @param args
	 * @see ISwingProgress#process(Object...)
	 */
	public final void process(Object... args) {
		if (swingProgress != null) {
			swingProgress.process(args);
		}
	}
	
	/**
	 * Step progress information.
	 * 
	 * @param stepNum
	 * @param args
	 * @see ISwingProgress#process(int, Object...)
	 */
	public final void process(int stepNum, Object... args) {
		if (swingProgress != null) {
			swingProgress.process(stepNum, args);
		}
	}
	
	/** The worker of the last run; an event while it is not done is ignored. */
	private SwingWorker<Void, Void> running;
	
	/**
	 * Both event paths end here. Each event starts a new SwingWorker, so the start, the work and
	 * the stop are called off the EDT. An event while this action's run is active starts nothing.
	 */
	private final void doNotAllowedOverrideEventImpl(final AWTEvent e) {
		if (running != null && !running.isDone()) {
			return;
		}
		(running = new SwingWorker<Void, Void>() {
			@Override
			protected Void doInBackground() throws Exception {
				try {
					if (indeterminate) {
						swingProgress.xProgressIndeterminate(true);
					}
					swingProgress.xProgressStart(e);
					// Worker thread
					workInBackground(e);
				}
				catch (Exception ex) {
					// Exceptions from start or from the work are printed and swallowed, so the
					// worker itself never completes exceptionally.
					ex.printStackTrace();
				}
				finally {
					// A cancel recorded during the run is kept. Any other outcome, including an
					// exception, is reported as finished. Indeterminate mode is cleared only when
					// this action switched it on.
					if (swingProgress.stopState() != IProgress.EStopType.canceled) {
						swingProgress.stop(IProgress.EStopType.finished);
					}
					if (indeterminate) {
						swingProgress.xProgressIndeterminate(false);
					}
				}
				return null;
			}
		}).execute();
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		doNotAllowedOverrideEventImpl(e);
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		// Only left-button releases start work. Other buttons are ignored.
		if (!SwingUtilities.isLeftMouseButton(e)) {
			return;
		}
		doNotAllowedOverrideEventImpl(e);
	}
	
	/**
	 * Work imp in background.
	 * 
	 * @param evt
	 *            two event source: 1. action performed; 2. mouse released;
	 */
	protected abstract void workInBackground(AWTEvent evt);
}
