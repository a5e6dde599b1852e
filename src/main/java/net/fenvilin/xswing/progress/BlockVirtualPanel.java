/*
 * Provides the base blocking overlay: a component that paints a translucent vertical gradient over
 * its whole area and passes the height left above the progress bar to doCustomPaint for
 * subclasses. Colors and alpha come either from user settings, with defaults, or from constructor
 * arguments. Both constructors end with doCustomInit, which sets a wait cursor and registers empty
 * input listeners. The resized flag is set in componentResized and cleared by the base
 * doCustomPaint.
 */
package net.fenvilin.xswing.progress;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

import net.fenvilin.xswing.util.IUserExperience;

/**
 * 封锁区域的虚面板. 绘制颜色渐变的透明背景, 下部留出progress显示区域.<br>
 * 此类为只显示面板的基本实现, 不包含任何处理功能. 请在其子类中增加功能.<br>
 * 此类覆盖paintComponent()实现渐变上色, 并通过doCustomPaint()进行定制显示.
 * 用repaint()刷新整个区域.
 * 
 */
public abstract class BlockVirtualPanel extends JComponent implements IProgressBlockPanel, ComponentListener {

	/**
	 * 这个值会用于屏幕封锁时的底色渐变设置.<br>
	 * 渐变的上色起始点色彩.
	 */
	public static final String UK_CLR_TOP = "UK_CLR_TOP";
	/**
	 * 这个值会用于屏幕封锁时的底色渐变设置.<br>
	 * 渐变的上色结束点色彩.
	 */
	public static final String UK_CLR_BOTTOM = "UK_CLR_BOTTOM";
	/**
	 * 这个值会用于屏幕封锁时的底色渐变设置.<br>
	 * 渐变的透明度.
	 */
	public static final String UK_FLOAT_ALPHA = "UK_FLOAT_ALPHA";
	/** 默认渐变上色起始点色彩. */
	public static final Color DEF_CLR_TOP = new Color(0xF0F8FF);
	/** 默认渐变上色结束点色彩. */
	public static final Color DEF_CLR_BOTTOM = new Color(0xF5FFFA);
	/** 默认透明度. */
	public static final float DEF_FLOAT_ALPHA = 0.8F;

	private final Color topColor;
	private final Color bottomColor;
	private final AlphaComposite alphaComposite;

	/**
	 * 使用用户设置构造, 未设置时使用默认值.
	 * 
	 * @param userExperience
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockVirtualPanel(IUserExperience userExperience, XSwingProgressBar progressBar) {
		// With no settings object the defaults are used directly; otherwise the default is passed
		// as the fallback argument for each key.
		topColor = userExperience != null ? userExperience.getUserExperience(UK_CLR_TOP, DEF_CLR_TOP) : DEF_CLR_TOP;
		bottomColor = userExperience != null ? userExperience.getUserExperience(UK_CLR_BOTTOM, DEF_CLR_BOTTOM) : DEF_CLR_BOTTOM;
		float alpha = userExperience != null ? userExperience.getUserExperience(UK_FLOAT_ALPHA, Float.valueOf(DEF_FLOAT_ALPHA)).floatValue() : DEF_FLOAT_ALPHA;
		// Everything drawn through the composite, both the gradient and the subclass drawing, is
		// blended at this opacity, e.g. the default 0.8 lets 20% of what lies beneath show
		// through. AlphaComposite rejects values outside 0 to 1 with IllegalArgumentException.
		alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		this.progressBar = progressBar;
		// doCustomInit runs inside the constructor, so an override executes before the subclass's
		// own fields are initialized.
		doCustomInit();
	}

	/**
	 * 使用给定的色彩和透明度构造.
	 * 
	 * @param topColor
	 * @param bottomColor
	 * @param alpha
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockVirtualPanel(Color topColor, Color bottomColor, float alpha, XSwingProgressBar progressBar) {
		this.topColor = topColor;
		this.bottomColor = bottomColor;
		alphaComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
		this.progressBar = progressBar;
		doCustomInit();
	}

	/**
	 * my init. <br>
	 * 设置鼠标样式. 增加必要的监听器, 不做任何处理.
	 */
	protected void doCustomInit() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// The empty adapters handle nothing, but having mouse listeners makes this component the
		// target of mouse events over it instead of the components underneath.
		addMouseListener(new MouseAdapter() {
		});
		addMouseMotionListener(new MouseMotionAdapter() {
		});
		addMouseWheelListener(new MouseAdapter() {
		});
		addKeyListener(new KeyAdapter() {
		});
		addFocusListener(new FocusAdapter() {
		});
	}

	@Override
	public Component getBlockComponent() {
		return this;
	}

	/**
	 * May be null, in which case the log area is the full panel height.
	 */
	protected final XSwingProgressBar progressBar;

	@Override
	protected final void paintComponent(Graphics g) {
		// Works on a copy so that the composite and paint changes do not leak into other painting;
		// the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setComposite(alphaComposite);
		// 总大小
		int width = getWidth();
		int height = getHeight();
		// 渐变背景
		g2d.setPaint(new GradientPaint(0, 0, topColor, 0, height, bottomColor));
		// The log area height below is the panel height minus the progress bar's current height,
		// e.g. 400 - 24 = 376.
		g2d.fillRect(0, 0, width, height);
		// LOG区大小
		int logAreaHeight = height - (progressBar == null ? 0 : progressBar.getHeight());
		// put custom
		doCustomPaint(g2d, width, height, logAreaHeight);
		g2d.dispose();
	}

	/**
	 * 定制面板显示的实现, 例如显示图标或文本...<br>
	 * 在此方法内, 请意识到两个区域, 上部=整幅图板, 下部=LOG区. 使用g2d来实现显示.<br>
	 * 按照参数logAreaHeight来set大小.
	 * 
	 * @param width
	 *            控件的总宽度.
	 * @param height
	 *            控件的总高度.
	 * @param logAreaHeight
	 *            LOG的高度.
	 */
	protected void doCustomPaint(Graphics2D g2d, int width, int height, int logAreaHeight) {
		// Subclasses size their children first and then call this method, so the pending resize is
		// marked handled once per paint.
		if (resized) {
			resized = false;
		}
	}

	/**
	 * 是否有未处理的resize事件.<br>
	 * 此变量默认false. 在componentResized()事件中设置resized=true, 在doCustomPaint()中重置为false.
	 */
	protected boolean resized = false;

	@Override
	public void componentHidden(ComponentEvent e) {
		;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		;
	}

	@Override
	public void componentShown(ComponentEvent e) {
		;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// Runs only once this panel is registered as a component listener, which neither
		// constructor does. The repaint leads to doCustomPaint, which resizes the children and
		// clears the flag.
		resized = true;
		repaint();
	}

}
