/*
 * A frame whose wait pane is a BlockGlassPanel built from the user-experience object. Nested
 * setWaiting calls are counted under a lock, so overlapping waiters share one wait display.
 */
package net.fenvilin.xswing;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.xswing.progress.BlockGlassPanel;
import net.fenvilin.xswing.util.IUserExperience;

import org.jdesktop.swingx.JXFrame;

/**
 * 其核心 java.awt.Frame，当等待状态，使用假组件
 */
public class XFrame extends JXFrame {
	protected final IUserExperience userExperience;

	public XFrame(IUserExperience userExperience) {
		this(userExperience, null);
	}

	public XFrame(IUserExperience userExperience, String title) {
		this(userExperience, title, false);
	}

	public XFrame(IUserExperience userExperience, String title, boolean exitOnClose) {
		super(title, exitOnClose);
		this.userExperience = userExperience;
		setWaitPane(new BlockGlassPanel(userExperience, null));
	}

	/**
	 * Only the write lock is used, so it serves as a plain exclusive lock around lockMux.
	 */
	private final Lock lockWaiting = new ReentrantReadWriteLock().writeLock();
	private int lockMux;
	/**
	 * 嵌套计数：第一次进入等待时显示，最后一次退出时隐藏
	 */
	@Override
	public void setWaiting(boolean waiting) {
		lockWaiting.lock();
		try {
			if (waiting) {
				lockMux++;
				if (lockMux == 1) {
					super.setWaiting(true);
				}
			} else {
				// Every true call needs one matching false call; extra false calls push the count
				// below zero, and the next true call then does not show the pane.
				lockMux--;
				if (lockMux == 0) {
					super.setWaiting(false);
				}
			}
		} finally {
			lockWaiting.unlock();
		}
	}
}
