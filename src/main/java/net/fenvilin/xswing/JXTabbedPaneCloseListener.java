package net.fenvilin.xswing;

import java.util.EventListener;

/**
 * tab关闭事件
 */
public interface JXTabbedPaneCloseListener extends EventListener {
	/**
	 * 当关闭按钮单击时，通知监听
	 * 如果关闭动作需要特殊处理，同步方式处理
	 * 当返回时，页面即刻删除
	 * @param index 当前索引
	 */
	void onTabCloseEvent(int index);
}
