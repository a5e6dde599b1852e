/*
 * Provides a blocking overlay that shows a busy animation while visible. Showing the panel creates
 * and starts a new animation child, and hiding it stops and removes that child. Each paint resizes
 * the child to the area above the progress bar before the base paint runs, and progress messages
 * are ignored.
 */
package net.fenvilin.xswing.progress;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;

import net.fenvilin.xswing.util.IUserExperience;

/**
 * 封锁面板的BUSY实现.
 * 
 * @see IProgressBlockPanel
 * @see BusyAnimation
 */
public final class BlockBusyPanel extends BlockVirtualPanel {

	private BusyAnimation busyComponent;

	/**
	 * see super.
	 * 
	 * @param userExperience
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockBusyPanel(IUserExperience userExperience, XSwingProgressBar progressBar) {
		super(userExperience, progressBar);
	}

	/**
	 * see super.
	 * 
	 * @param topColor
	 * @param bottomColor
	 * @param alpha
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockBusyPanel(Color topColor, Color bottomColor, float alpha, XSwingProgressBar progressBar) {
		super(topColor, bottomColor, alpha, progressBar);
	}

	@Override
	public void setVisible(boolean aFlag) {
		if (aFlag) {// 加入busy组件.
			busyComponent = createBusyComponent();
			add(busyComponent);
			// The animation first covers the whole panel, and the next paint shrinks it to the
			// height above the progress bar.
			busyComponent.setSize(getWidth(), getHeight());
			busyComponent.setPreferredSize(new Dimension(getWidth(), getHeight()));
			busyComponent.setLocation(0, 0);
			busyComponent.start();
		} else {
			if (busyComponent != null) {
				busyComponent.stop();
				remove(busyComponent);
			}
			busyComponent = null;
		}
		super.setVisible(aFlag);
	}

	/**
	 * Called on each show, so an override can supply a different animation.
	 */
	protected BusyAnimation createBusyComponent() {
		return new BusyAnimation();
	}

	@Override
	protected void doCustomPaint(Graphics2D g2d, int width, int height, int logAreaHeight) {
		// With no animation present, the resized flag is left for the next paint in which a child
		// exists.
		if (busyComponent == null)
			return;
		// 根据大小更新BUSY组件.
		busyComponent.setSize(width, logAreaHeight);
		busyComponent.setPreferredSize(new Dimension(width, logAreaHeight));
		busyComponent.setLocation(0, 0);
		// super paint
		super.doCustomPaint(g2d, width, height, logAreaHeight);
	}

	/**
	 * Busy mode shows no messages, so both overloads do nothing.
	 */
	@Override
	public void process(Object... args) {
	}

	@Override
	public void process(int step, Object... args) {
	}

}
