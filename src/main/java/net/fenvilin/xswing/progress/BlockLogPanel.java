/*
 * Provides a blocking overlay that shows a read-only, scrollable log above the progress bar and
 * appends each progress message to it. Showing the panel builds a new text area inside a titled
 * scroll pane, and hiding it removes and clears them. Calls to process from any thread are passed
 * to the event thread, where the text is appended and scrolled to the end. Each paint resizes the
 * scroll pane to the log area height.
 */
package net.fenvilin.xswing.progress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.util.ResourceBundle;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import net.fenvilin.xswing.util.IUserExperience;
import net.fenvilin.xswing.util.XSwingUtils;

/**
 * 封锁面板的LOG实现.
 * 
 * @see IProgressBlockPanel
 */
public final class BlockLogPanel extends BlockVirtualPanel {

	/** I18N */
	static final ResourceBundle resources = ResourceBundle
			.getBundle(net.fenvilin.xswing.progress.resources.BlockVirtualPanel.class.getName());

	private JScrollPane logPane;

	private JTextArea logArea;

	/**
	 * see super.
	 * 
	 * @param userExperience
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockLogPanel(IUserExperience userExperience, XSwingProgressBar progressBar) {
		super(userExperience, progressBar);
	}

	/**
	 * see super.
	 * 
	 * @param topColor
	 * @param bottomColor
	 * @param alpha
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockLogPanel(Color topColor, Color bottomColor, float alpha, XSwingProgressBar progressBar) {
		super(topColor, bottomColor, alpha, progressBar);
	}

	@Override
	public void setVisible(boolean aFlag) {
		if (aFlag) {// 加入LOG组件.
			logArea = new JTextArea();
			logArea.setLineWrap(false);
			logArea.setEditable(false);
			add(logPane = new JScrollPane(logArea));
			// The title is looked up under "bvp.logPaneTitle" each time the panel is shown, and a
			// missing key throws MissingResourceException at that point.
			logPane.setBorder(BorderFactory.createTitledBorder(resources.getString("bvp.logPaneTitle")));
		} else {
			if (logPane != null) {
				remove(logPane);
			}
			// The text is cleared before the references are dropped, so the next show starts with
			// a new, empty area.
			if (logArea != null)
				logArea.setText("");
			logArea = null;
			logPane = null;
		}
		super.setVisible(aFlag);
	}

	/*- 多个线程访问的锁. */
	private final Lock lockLog = new ReentrantReadWriteLock().writeLock();

	@Override
	public void process(Object... args) {
		// The step value is only passed through and never used when appending, so both overloads
		// log the same way.
		process(-1, args);
	}

	@Override
	public void process(final int step, final Object... args) {
		// From a worker the message is appended later on the event thread, where the area is shown
		// and hidden.
		if (!SwingUtilities.isEventDispatchThread()) {
			// The call is posted again with the same arguments and returns at once, so the text is
			// appended later and in posting order.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					process(step, args);
				}
			});
			return;
		}
		lockLog.lock();
		try {
			// Messages that arrive while the panel is hidden find no text area and are dropped.
			if (logArea == null)
				return;
			logArea.append(XSwingUtils.u(args));
			// Selecting from the end of the document and moving the caret there scrolls the view
			// to the newly appended text.
			int lastIdx = logArea.getDocument().getLength();
			logArea.setSelectionStart(lastIdx);
			logArea.moveCaretPosition(lastIdx);
		} finally {
			lockLog.unlock();
		}
	}

	@Override
	protected void doCustomPaint(Graphics2D g2d, int width, int height, int logAreaHeight) {
		// Nothing is sized before the first show or after a hide, and the resized flag waits for a
		// paint in which the pane exists.
		if (logPane == null)
			return;
		// 根据大小更新LOG组件.
		logPane.setSize(width, logAreaHeight);
		logPane.setPreferredSize(new Dimension(width, logAreaHeight));
		logPane.setLocation(0, 0);
		// super paint
		super.doCustomPaint(g2d, width, height, logAreaHeight);
	}

}
