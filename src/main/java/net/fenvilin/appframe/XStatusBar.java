package net.fenvilin.appframe;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.fenvilin.commons.GUIUtils;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.swingx.JXLabel;
import org.jdesktop.swingx.JXStatusBar;
import org.jdesktop.swingx.plaf.basic.BasicStatusBarUI;

/**
 * Status bar laid out left to right: three text labels, a task progress bar, a heap bar and a gc
 * button, each separated by a vertical separator.
 */
public class XStatusBar extends JXStatusBar implements PropertyChangeListener {

	// 三个标签区
	private JXLabel leftLabel;
	private JXLabel centerLabel;
	private JXLabel rightLabel;

	// 任务执行进度条
	private JProgressBar progressBar;
	// 内存分配
	private JProgressBar heapBar;
	protected final ResourceMap resources;

	/**
	 * 定时更新
	 * 
	 * @see HeapUpdater
	 */
	private final Timer heapUpdateTimer;

	/**
	 * 内存定时更新器
	 * 
	 * @see HeapUpdater
	 * @see XStatusBar#heapUpdateTimer
	 */
	private final HeapUpdater heapUpdater;

	/**
	 * GC 调用按钮
	 * 
	 * @see XStatusBar#initialization
	 * @see java.lang.Runtime#gc()
	 * @see HeapUpdater
	 */
	public Action gcAction;

	/**
	 * 内存预览的提示信息格式
	 */
	private String heapTooltip;

	/**
	 * 三个标签区
	 * 
	 * @param app
	 */
	public XStatusBar(AAppFrame app) {
		// Automatic separators are turned off, so initialization() inserts every JSeparator
		// itself.
		super();
		// 不自动添加分隔条
		this.putClientProperty(BasicStatusBarUI.AUTO_ADD_SEPARATOR, false);

		// 侦听任务执行进度条
		app.getContext().getTaskMonitor().addPropertyChangeListener(this);

		// 内存使用预览的提示资源
		resources = app.context.getResourceMap(XStatusBar.class);
		heapTooltip = resources.getString("heap.info");

		// 程序布局拆分出去
		initialization();

		// 动态更新内存分配状况
		heapUpdater = new HeapUpdater();
		// The updater's constructor draws the heap bar immediately, so heapBar and heapTooltip
		// must already be set. This must stay after initialization(). The timer then fires every
		// 3000 ms.
		heapUpdateTimer = new Timer(3000, heapUpdater);
		heapUpdateTimer.start();
	}

	// JXStatusBar 默认有 2 px 的外空间
	// 每个组件可能有各自的 insets ，也挺累赘
	// 底部这个得禁了，太丑
	// FIXME：不禁该怎么办！！！
	static final Insets EMP_BORDER = new Insets(2, 1, 1, 12);

	/**
	 * Fixed margins replace the default padding for the whole bar.
	 */
	public Insets getInsets() {
		return EMP_BORDER;
	}

	public void leftInfo(String info) {
		leftLabel.setText(info);
		leftLabel.setToolTipText(info);
	}

	/**
	 * 重设信息提示
	 */
	public void leftToolTip(String tooltip) {
		leftLabel.setToolTipText(tooltip);
	}

	/**
	 * 获取左边的标签页面，便于个性化设置
	 * 
	 * @return leftLabel
	 */
	public JXLabel getLeftLabel() {
		return leftLabel;
	}

	/**
	 * 修改中间信息
	 * 
	 * @param info
	 */
	public void centerInfo(String info) {
		centerLabel.setText(info);
	}

	/**
	 * 重设中间提示信息
	 */
	public void centerToolTip(String tooltip) {
		centerLabel.setToolTipText(tooltip);
	}

	/**
	 * 获取中间的标签页面，便于个性化设置
	 * 
	 * @return centerLabel
	 */
	public JXLabel getCenterLabel() {
		return centerLabel;
	}

	/**
	 * 修改右边的信息
	 * 
	 * @param info
	 */
	public void rightInfo(String info) {
		rightLabel.setText(info);
	}

	/**
	 * 设置右边信息的提示信息
	 */
	public void rightToolTip(String tooltip) {
		rightLabel.setToolTipText(tooltip);
	}

	/**
	 * 获取右边标签信息，便于个性化设置
	 * 
	 * @return rightLabel
	 */
	public JXLabel getRightLabel() {
		return rightLabel;
	}

	/**
	 * 获取任务进度条，便于个性化设置
	 * 
	 * @return progressBar
	 */
	public JProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * 动作组件
	 * 
	 * @see #createActionComponent
	 * 
	 * @param action
	 *            a ability，like as action exit
	 * @param constraint
	 *            add constraint
	 * @return return a action component，it has be add to status bar.
	 */
	public JButton add(Action action, Constraint constraint) {
		JButton btn = createActionComponent(action);
		// setHideActionText was already decided from the action's icons in createActionComponent,
		// before the action is attached here.
		btn.setAction(action);
		btn.setBorderPainted(false);// 去除默认边框，该类用于动作按钮
		btn.setFocusable(false);// 动作执行的行为，剥夺焦点

		add(btn, constraint);
		return btn;
	}

	/**
	 * 创建一个动作按钮，JButton 的内外空间也挺望人兴叹的
	 * 
	 * @param action
	 * @return JButton
	 */
	protected JButton createActionComponent(Action action) {
		JButton button = new JButton() {
			@Override
			protected PropertyChangeListener createActionPropertyChangeListener(
					Action action) {
				return super.createActionPropertyChangeListener(action);
			}
			/**
			 * 排除 JBbutton 的内外空间
			 */
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		// 如果 action 包含图标，则不显示按钮上的文本
		if (action != null
				&& (action.getValue(Action.SMALL_ICON) != null || action
						.getValue(Action.LARGE_ICON_KEY) != null)) {
			button.setHideActionText(true);
		}
		// 我就是不喜欢文字在左边，图片在右边
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		return button;
	}

	/**
	 * Empty Insets
	 */
	static final Insets EMP0 = new Insets(0, 0, 0, 0);

	/**
	 * <p>
	 * 对面板进行初始化，依次放入左、中、右三个文本标签，
	 * 任务进度条、内存预览条以及内存释放按钮，各组件之间以竖直分隔条隔开。
	 * </p>
	 * 
	 * <table>
	 * <tbody>
	 * <tr class="check">
	 * <td>组件</td>
	 * <td>约束[宽度或伸缩区域]</td>
	 * </tr>
	 * <tr>
	 * <td>leftLabel</td>
	 * <td>240px</td>
	 * </tr>
	 * <tr>
	 * <td>centerLabel</td>
	 * <td>Constraint.ResizeBehavior.FILL</td>
	 * </tr>
	 * <tr>
	 * <td>rightLabel</td>
	 * <td>180px</td>
	 * </tr>
	 * <tr>
	 * <td>progressBar</td>
	 * <td>100px</td>
	 * </tr>
	 * <tr>
	 * <td>heapBar</td>
	 * <td>90px</td>
	 * </tr>
	 * <tr>
	 * <td>gcAction 按钮</td>
	 * <td>16px</td>
	 * </tr>
	 * </tbody>
	 * </table>
	 */
	protected void initialization() {
		// Left Status Info
		leftLabel = new JXLabel() {
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		add(leftLabel, new Constraint(240));
		add(new JSeparator(SwingConstants.VERTICAL));

		// Center Status Info
		centerLabel = new JXLabel() {
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};

		add(centerLabel, new Constraint(
				Constraint.ResizeBehavior.FILL));
		add(new JSeparator(SwingConstants.VERTICAL));

		// Right Status Info
		rightLabel = new JXLabel() {
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		add(rightLabel, new Constraint(180));
		add(new JSeparator(SwingConstants.VERTICAL));

		// 任务进度
		progressBar = new JProgressBar() {
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		progressBar.setToolTipText("任务进度状态栏");
		add(progressBar, new Constraint(100));
		add(new JSeparator(SwingConstants.VERTICAL));

		// 内存预览：已使用（MB）/ 已申请（MB）
		heapBar = new JProgressBar() {
			@Override
			public Insets getInsets() {
				return EMP0;
			}
		};
		heapBar.setStringPainted(true);// 显示内存使用文本
		add(heapBar, new Constraint(90));
		add(new JSeparator(SwingConstants.VERTICAL));

		// 线程的执行线程
		Runnable gcActionRunner = new Runnable() {
			public void run() {
				// 即时更新内存状态预览
				heapUpdater.repaint();
			}
		};

		// 释放缓存的动作
		// 可以支持分离，这里只演示动作而不分离
		gcAction = new AbstractAction("heap.gc") {
			// The runner reads heapUpdater only when it runs, so the field being unset during
			// initialization() does no harm. invokeLater puts the redraw on the event thread after
			// the gc request returns.
			public void actionPerformed(ActionEvent e) {
				// 1、执行内存释放
				System.gc();
				// 2、更新内存状态预览
				SwingUtilities.invokeLater(gcActionRunner);
			}
		};

		ImageIcon gcIcon = GUIUtils.loadIcon("/images/gc.gif");
		// The icons must be set before add(gcAction, ...) so that createActionComponent sees them
		// and hides the "heap.gc" text.
		gcAction.putValue(Action.SMALL_ICON, gcIcon);
		gcAction.putValue(Action.LARGE_ICON_KEY, gcIcon);

		// 工具提示
		gcAction.putValue(Action.SHORT_DESCRIPTION,
				resources.getString("heap.gc.info"));
		// 释放按钮，存储预览
		add(gcAction, new Constraint(16));
	}

	/**
	 * 定时更新内存分配状态
	 * 
	 * @see XStatusBar#heapUpdateTimer
	 */
	private class HeapUpdater implements ActionListener {

		/**
		 * Divisor that turns byte counts into megabytes.
		 */
		final int mb = 1024 * 1024;

		// 首次执行绘制
		public HeapUpdater() {
			repaint();
		}

		int actionCount = 0;

		/**
		 * 每隔三秒执行一次更新 **/
		public void actionPerformed(ActionEvent e) {
			//每过3秒执行一次更新，20次后主动释放内存
			actionCount++;
			// The count reaches 21 before it resets, so a gc is requested on every 21st tick,
			// roughly every 63 seconds.
			if (actionCount > 20) {
				actionCount = 0;
				System.gc();
			}
			// 更新内存使用状态预览
			repaint();
		}

		/**
		 * 根据 Runtime 获取内存分配状态
		 */
		public void repaint() {
			// 运行时状态
			Runtime rt = Runtime.getRuntime();
			// 获取 最大可用
			int maxMem = (int) (rt.maxMemory() / mb);
			// 获取 剩余可分配
			int freeMem = (int) (rt.freeMemory() / mb);
			// 已申请（含剩余可分配）
			int totalMem = (int) (rt.totalMemory() / mb);

			// 调整可申请
			heapBar.setMaximum(totalMem);

			// 已分配未释放（可释放+未可释放）
			int usedMem = totalMem - freeMem;

			// 显示已分配
			heapBar.setValue(usedMem);
			// Values are whole megabytes, rounded down. For example, 256 MB total and 100 MB free
			// give 156 used and the text "156M of 256M". The bar's maximum is the committed total,
			// not maxMemory.
			heapBar.setString( usedMem + "M of " + totalMem + "M" );

			// 更新提示信息
			String heapTitle = 
				String.format(heapTooltip, usedMem, totalMem, maxMem);
			// heap.info is formatted with used, total and max in that order, so its placeholders
			// must follow that order.
			heapBar.setToolTipText(heapTitle);
		}
	}

	/**
	 * 进度条是否正忙
	 */
	private final Lock lockBusy = new ReentrantReadWriteLock().writeLock();

	/**
	 * 正在执行的任务计数
	 */
	private int muxCount = 0;

	/**
	 * 加锁，计数加一，首个任务开始时进入忙碌状态
	 * 
	 */
	private void startBusy() {
		// The counter lets overlapping tasks share one busy state. Only the first start switches
		// indeterminate mode on.
		lockBusy.lock();
		try {
			muxCount++;
			if (muxCount > 1)
				return;
			progressBar.setIndeterminate(true);
		} finally {
			lockBusy.unlock();
		}
	}

	/**
	 * 加锁，计数减一，全部任务结束时退出忙碌状态
	 * 
	 */
	private void stopBusy() {
		lockBusy.lock();
		try {
			muxCount--;
			if (muxCount > 0)
				return;
			// Reached only once the count drops to zero or below, that is, after the last running
			// task is done.
			progressBar.setIndeterminate(false);
		} finally {
			lockBusy.unlock();
		}
	}

	/**
	 * <p>
	 * implement
	 * {@link PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)}
	 * to listen the busy thread
	 * </p>
	 * 任务开始与结束时切换进度条的忙碌状态，任务消息显示在右边的标签
	 **/
	public void propertyChange(PropertyChangeEvent e) {
		String propertyName = e.getPropertyName();
		if ("started".equals(propertyName)) {
			// 进入忙碌的执行状态
			startBusy();
		} else if ("done".equals(propertyName)) {
			// 任务状态为执行完成
			stopBusy();
			// The value is reset on every done event, even while other tasks are still running.
			progressBar.setValue(0);
		} else if ("message".equals(propertyName)) {
			// A message event's new value is cast to String, so any other type throws
			// ClassCastException.
			String text = (String) e.getNewValue();
			rightLabel.setText(text);
		}
	}

}
