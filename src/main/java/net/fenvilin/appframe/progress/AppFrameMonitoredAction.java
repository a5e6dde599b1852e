/*
 * Base for listeners that turn a button action or a left mouse release into a background task with
 * progress display. Both entry points are final and go to one private method, which does nothing
 * before the application instance exists, asks the subclass for a task and hands a non-null one to
 * the application's task service. The process overloads forward progress steps to the progress
 * object when there is one.
 */
package net.fenvilin.appframe.progress;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.xswing.progress.ISwingProgress;

/**
 * <p>
 * 这个动作中的事件处理是通过MonitoredTask实现的
 * 而不是在这个child事件中实现的.
 * 
 * <p>
 * 这是一个动作的抽象类,可以帮助子类实现带有进度监控的事件,转而去做事件计划,将其余的事情交给jdesktop来处理!!!
 * @see org.jdesktop.application.Task
 */
public abstract class AppFrameMonitoredAction
	extends MouseAdapter
	implements ActionListener{
	
	/**
	 * 用于监控进度条状态的对象,当然,也是进度条显示的对象!!!
	 */
	protected final ISwingProgress swingProgress ;
	/**
	 * 进度条是否是非确定类型?即: 无法获得正确的进度,只能给出大致的完成动画.
	 */
	protected final boolean indeterminate ;
	/**
	 * 默认使用"确定"类型的进度条.
	 * @param swingProgress 显示进度的对象.
	 */
	public AppFrameMonitoredAction(ISwingProgress swingProgress){
		// Defaults to a determinate progress bar.
		this(swingProgress,false) ;
	}
	/**
	 * @param indeterminate 显示“不确定”类型的进度条.  
	 */
	public AppFrameMonitoredAction(ISwingProgress swingProgress,boolean indeterminate){
		this.swingProgress = swingProgress ;
		this.indeterminate = indeterminate ;
	}
	/**
	 * 调用前面被挂载Monitored的频度单位的变化,也就是频度的增加!!!
	 * @param args 这个方法所携带的参数,会被swingProgress.process事件间的方法传递!!!
	 */
	public final void process(Object... args){
		// With no progress object, progress calls do nothing, so the action still runs
		// unmonitored.
		if(swingProgress!=null){
			swingProgress.process(args) ;
		}
	}
	/**
	 * 调用前面被挂载Monitored的频度单位的变化,也就是频度的增加!!!
	 * @param stepNum 本次process方法的前一次process方法调用到这次process方法调用之间的频度增量值.
	 * @param args 这个方法所携带的参数,会被swingProgress.process事件间的方法传递!!!
	 */
	public final void process(int stepNum,Object... args){
		if(swingProgress!=null){
			swingProgress.process(stepNum,args) ;
		}
	}	
	/**
	 * 不允许覆盖掉这个方法
	 */
	public final void actionPerformed(ActionEvent e) {
		doNotAllowedOverrideEventImpl(e) ;
	}
	/**
	 * 不允许覆盖掉这个方法
	 */
	public final void mouseReleased(MouseEvent e) {
		// Only left-button releases start a task.
		if(SwingUtilities.isLeftMouseButton(e)){
			doNotAllowedOverrideEventImpl(e) ;
		}
	}
	/**
	 * 不允许覆盖掉的事件实现!!!
	 */
	private final void doNotAllowedOverrideEventImpl(AWTEvent e){
		/**
		 * 确定APP获得初始化了
		 */
		if(AAppFrame.APP==null){
			return ;
		}
		/**
		 * 创建一个要求可监控的线程
		 */
		AppFrameMonitoredTask<?, ?> monitoredTask = createMonitoredTask(e) ;
		// A subclass can return null to run nothing for this event.
		if(monitoredTask==null)return ;
		/**
		 * 交给任务服务执行
		 */
		AAppFrame.APP.taskService.execute(monitoredTask);
	}	
	/**
	 * Called once per triggering event, with that event.
	 */
	protected abstract AppFrameMonitoredTask<?, ?> createMonitoredTask(AWTEvent e) ;
}
