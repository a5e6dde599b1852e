package net.fenvilin.xswing.progress;

import java.awt.AWTEvent;

import net.fenvilin.commons.IProgress;

/**
 * SwingIProgress, Swing的进度处理.
 * 
 */
public interface ISwingProgress extends IProgress {
	/**
	 * 由Swing进度实现程序提供核心处理.<br>
	 * 进度信息处理线程将在该部分的逻辑处理代码所需求的频次提供实际的数据.</BR>
	 * 这是被主动唤醒的当前的执行逻辑必须<b>异步</b>之后才执行的代码.<BR>
	 * In Swing, you call SwingUtilities.invokeAndWait() to run code on the EDT,
	 * in this method, you call at least 1-2 of them<BR>
	 * <ul style="list-style-type:circle">
	 * <B>可能的操作行为:</B>
	 * <li>为提供进度处理的组件展现组件</li>
	 * </ul>
	 * 
	 * @param evt
	 *            来源事件
	 */
	public void xProgressStart(AWTEvent evt);
	
	/**
	 * 由Swing进度实现程序提供核心处理.<br>
	 * 进度信息处理线程将在该部分的逻辑处理代码所需求的频次提供实际的数据.</BR>
	 * 这是被主动唤醒的当前的执行逻辑必须<b>异步</b>之后才执行的代码.<BR>
	 * In Swing, you call SwingUtilities.invokeAndWait() to run code on the EDT,
	 * in this method, you call at least 1-2 of them<BR>
	 * <ul style="list-style-type:circle">
	 * <B>可能的操作行为:</B>
	 * <li>为提供进度处理的组件展现组件</li>
	 * </ul>
	 * 
	 * @param indeterminate
	 */
	public void xProgressIndeterminate(boolean indeterminate);
	
	/**
	 * 注册可中止/终止事件.
	 * 
	 * @param cancelListener
	 *            可中止事件响应监听器
	 */
	public void addProgressCancelListener(IProgressCancelListener cancelListener);
	
	/**
	 * 移除可中止事件.
	 * 
	 * @param cancelListener
	 */
	public void removeProgressCancelListener(IProgressCancelListener cancelListener);
	
}
