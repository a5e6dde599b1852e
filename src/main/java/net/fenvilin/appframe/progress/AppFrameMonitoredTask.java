package net.fenvilin.appframe.progress;

import java.awt.AWTEvent;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.commons.IProgress;

import org.jdesktop.application.Task;

/**
 * Base class for tasks run by AppFrameMonitoredAction: subclasses put their work in
 * workInBackground, while progress start and stop are handled here.
 */
public abstract class AppFrameMonitoredTask<T,V> extends Task<T,V>{

	/**
	 * 保存与本次监控对应的动作
	 */
	protected final AppFrameMonitoredAction action ;
	/**
	 * 前面与本次监控相关联的事件
	 */
	protected final AWTEvent event ;
	
	/**
	 * AAppFrame.APP must already be set, because the task is bound to it.
	 */
	public AppFrameMonitoredTask(AppFrameMonitoredAction action,AWTEvent event){
		/**
		 * 以当前应用创建任务
		 */
		super(AAppFrame.APP);
		this.action = action ;
		this.event = event ;
	}
	
	/**
	 * 调用前面被挂载Monitored的频度单位的变化,也就是频度的增加!!!
	 * @param args 这个方法所携带的参数,会被swingProgress.process事件间的方法传递!!!
	 */
	public final void process(Object... args){
		if(action!=null){
			action.process(args) ;
		}
	}
	/**
	 * 调用前面被挂载Monitored的频度单位的变化,也就是频度的增加!!!
	 * @param stepNum 本次process方法的前一次process方法调用到这次process方法调用之间的频度增量值.
	 * @param args 这个方法所携带的参数,会被swingProgress.process事件间的方法传递!!!
	 */
	public final void process(int stepNum,Object... args){
		if(action!=null){
			action.process(stepNum,args) ;
		}
	}
	
	@Override
	final protected T doInBackground() throws Exception {	
		/**
		 * 发动监控状态
		 */
		try{
			// Indeterminate mode is switched on before start and always switched off again in
			// finally. Without a progress object, as in the action, the work runs unmonitored.
			if(action.indeterminate && action.swingProgress!=null){
				action.swingProgress.xProgressIndeterminate(true) ;
			}
			if(action.swingProgress!=null){
				action.swingProgress.xProgressStart(event) ;
			}
			// Exceptions from the work are printed and thrown on, so the task ends with a failure.
			workInBackground(event);
		}catch(Exception ex){
			ex.printStackTrace();
			throw ex;
		}finally{
			/**
			 * 检查当前状态,如果不是"已经被停止",那么设置成"已经进入了完成状态".
			 */
			if(action.swingProgress!=null && action.swingProgress.stopState()!=IProgress.EStopType.canceled){
				action.swingProgress.stop(IProgress.EStopType.finished) ;
			}
			if(action.indeterminate && action.swingProgress!=null){
				action.swingProgress.xProgressIndeterminate(false);
			}
		}
		// The result of a task that ends is always null.
		return null ;
	}
	/**
	 * 获得这个Task的描述信息
	 */
	public abstract String getTaskDesc() ;
	
	/**
	 * 工作在后台
	 */
	protected abstract void workInBackground(AWTEvent e) ;
}
