package net.fenvilin.xswing.progress;

import java.awt.Component;
import java.awt.event.ComponentListener;

/**
 * 需要处于输入阻塞情形下的进度处理组件.
 * 
 */
public interface IProgressBlockPanel extends ComponentListener {
	/**
	 * 处理一个步骤信息
	 * 
	 * @param args
	 */
	public void process(Object... args);
	
	/**
	 * 处理一个步骤进度信息
	 * 
	 * @param stepNum
	 * @param args
	 */
	public void process(int stepNum, Object... args);
	
	/**
	 * 设置显示/不显示
	 * 
	 * @param aFlag
	 */
	public void setVisible(boolean aFlag);
	
	/**
	 * 获取需要被隐藏/禁用的输入锁定组件.
	 * 
	 * @return
	 */
	public Component getBlockComponent();
}
