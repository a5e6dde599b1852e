/*
 * Builds a three-band panel: a header strip at the top, a body component supplied by the subclass
 * in the middle, and a bottom strip split into left, center and right holders. The layout is
 * assembled in an instance initializer, so it is complete before any constructor body runs. The
 * addBottom methods fill the three holders and return the panel so calls can be chained.
 */
package net.fenvilin.xswing.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JComponent;

import net.fenvilin.xswing.border.EtchedEdgeBorder;

import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXPanel;

/**
 * 通用的窗口内容面板,包括3个 区域:<br>
 * 顶部,中间(内容),底部. 其中, 底部分为左面,中间和右面. 可自定义内容部件.
 * 
 * @param <T>
 *            中间内容的类型.
 */
public abstract class AXContentPanel<T extends JComponent> extends JXPanel {

	/** 顶部区 */
	public final JXHeader top;
	/** 中部内容区 */
	public final T center;

	private final JXPanel bottom;

	private final JComponent btmLeft;
	private final JComponent btmCenter;
	private final JComponent btmRight;

	{
		this.setLayout(new BorderLayout());
		// 顶部
		this.add(top = new JXHeader() {
			/*- 头部的内边框. */
			final Insets insets5X5 = new Insets(5, 5, 5, 5);

			@Override
			public Insets getInsets() {
				// The same 5-pixel padding object is returned on every call, which replaces
				// whatever insets the border would otherwise report.
				return insets5X5;
			}
		}, BorderLayout.NORTH);
		// 顶部的边框. 在头部的下方增加1像素.
		top.setBorder(new EtchedEdgeBorder(0, 10, false, false, true, false));
		/*- 中部内容. */
		this.center = createBodyComponent();
		// createBodyComponent is called from the initializer while this base class is still being
		// constructed, so an override runs before the subclass's own field initializers and must
		// not depend on them.
		this.add(center, BorderLayout.CENTER);
		// 底部
		this.add(bottom = new JXPanel(new BorderLayout()) {
			/*- 底部的内边框. */
			final Insets insets5X5 = new Insets(5, 5, 5, 5);

			@Override
			public Insets getInsets() {
				return insets5X5;
			}
		}, BorderLayout.SOUTH);
		// 底部的边框. 在底部的上方增加1像素.
		bottom.setBorder(new EtchedEdgeBorder(0, 10, true, false, false, false));
		// The west and east holders get their preferred widths and the center holder, added
		// without a constraint, takes the remaining width; each flow uses a 3-pixel horizontal and
		// a 5-pixel vertical gap.
		bottom.add(btmLeft = new JXPanel(new FlowLayout(FlowLayout.LEFT, 3, 5)), BorderLayout.WEST);
		bottom.add(btmCenter = new JXPanel(new FlowLayout(FlowLayout.CENTER, 3, 5)));
		bottom.add(btmRight = new JXPanel(new FlowLayout(FlowLayout.RIGHT, 3, 5)), BorderLayout.EAST);
	}

	/**
	 * 构造并布局.
	 */
	public AXContentPanel() {
		super();
	}

	/**
	 * 新建内容区域的body组件.
	 * 
	 * @return
	 */
	protected abstract T createBodyComponent();

	/**
	 * 向底部左面加入部件.
	 * 
	 * @param comp
	 * @return
	 */
	public final AXContentPanel<T> addBottomLeft(Component comp) {
		this.btmLeft.add(comp);
		return this;
	}

	/**
	 * 向底部左面加入部件.
	 * 
	 * @param comp
	 * @param index
	 *            如果大于左面组件的最大数量, 将插入在最后.
	 * @return
	 */
	public final AXContentPanel<T> addBottomLeft(Component comp, int index) {
		// An index above the count is clamped to the end, e.g. with 2 components an index of 7
		// inserts at 2; an index of -1 passes through unchanged, and Container treats it as an
		// append.
		this.btmLeft.add(comp, index > btmLeft.getComponentCount() ? btmLeft.getComponentCount() : index);
		return this;
	}

	/**
	 * 向底部中间加入部件.
	 * 
	 * @param comp
	 * @return
	 */
	public final AXContentPanel<T> addBottomCenter(Component comp) {
		this.btmCenter.add(comp);
		return this;
	}

	/**
	 * 向底部中间加入部件.
	 * 
	 * @param comp
	 * @param index
	 *            如果大于中间组件的最大数量, 将插入在最后.
	 * @return
	 */
	public final AXContentPanel<T> addBottomCenter(Component comp, int index) {
		// Uses the same clamping as the left holder, so too large an index appends at the end.
		this.btmCenter.add(comp, index > btmCenter.getComponentCount() ? btmCenter.getComponentCount() : index);
		return this;
	}

	/**
	 * 向底部右面加入部件.
	 * 
	 * @param comp
	 * @return
	 */
	public final AXContentPanel<T> addBottomRight(Component comp) {
		this.btmRight.add(comp);
		return this;
	}

	/**
	 * 向底部右面加入部件.
	 * 
	 * @param comp
	 * @param index
	 *            如果大于右面组件的最大数量, 将插入在最后.
	 * @return
	 */
	public final AXContentPanel<T> addBottomRight(Component comp, int index) {
		// Uses the same clamping as the left holder, so too large an index appends at the end.
		this.btmRight.add(comp, index > btmRight.getComponentCount() ? btmRight.getComponentCount() : index);
		return this;
	}

}
