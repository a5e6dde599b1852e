package net.fenvilin.commons.xychart;

import org.jfree.data.xy.XYDataItem;

/**
 * 
 * 事件，节点或者区域的事件接口定义
 */
public interface ChartClickEvent {
	/**
	 * 点击节点
	 */
	void processEvent(XYDataItem item) ;
	
	/**
	 * 双击区域
	 */
	void processEvent(XYDataItem[] item) ;
}
