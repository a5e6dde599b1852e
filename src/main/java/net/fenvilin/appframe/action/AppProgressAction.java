/*
 * Runs subclass work off the event thread through the application's task service while it drives a
 * progress display.
 */
package net.fenvilin.appframe.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.commons.IProgress;
import net.fenvilin.xswing.progress.ISwingProgress;

import org.jdesktop.application.Task;

/**带进度条弹窗的异步Action
 */
public abstract class AppProgressAction implements ActionListener {
	protected final ISwingProgress swingProgress;

	/**构造
	 * @param swingProgress
	 */
	public AppProgressAction(ISwingProgress swingProgress) {
		this.swingProgress = swingProgress;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 *
	 * @param e
	 */
	public final void actionPerformed(final ActionEvent e) {
		// Each firing submits a new Task. xProgressStart runs first, then workInBackground, and
		// the finally block marks the progress finished unless it has already stopped as canceled.
		// Subclasses therefore never stop it themselves.
		AAppFrame.APP.context.getTaskService().execute(new Task<Void, Void>(AAppFrame.APP) {
			@Override
			protected Void doInBackground() throws Exception {
				try {
					swingProgress.xProgressStart(e);
					// Only unchecked exceptions can escape here, and they still pass through the
					// finally block.
					workInBackground(e);
				} finally {
					if (swingProgress.stopState()!=IProgress.EStopType.canceled)
						swingProgress.stop(IProgress.EStopType.finished);
				}
				return null;
			}
		});
	}

	/**此方法的执行在后台中进行,可以抛出异常.<b>不需要</b>处理swingProgress的fireStop()<br>
	 */
	protected abstract void workInBackground(ActionEvent e);

}
