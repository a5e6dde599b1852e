package net.fenvilin.xswing.progress;

import java.util.EventListener;

/**
 * 可中止/终止进度事件跟踪监听.
 * 
 */

public interface IProgressCancelListener extends EventListener {

	/**
	 * 感知终止事件
	 */
	public void xProgressCanceled();
}
