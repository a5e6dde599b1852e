package net.fenvilin.xswing.progress;

import java.awt.Color;

import net.fenvilin.xswing.util.IUserExperience;

/**
 * 此类是满窗口的虚面板, 主要应用于封锁窗口, 以防事件入侵.
 * 
 */
public class BlockGlassPanel extends BlockVirtualPanel {

	/**
	 * see super.
	 * 
	 * @param userExperience
	 * @param progressBar
	 *            此面板需要一个progress, 用于取得progress显示区域的高度, 以确保正确的布局.
	 */
	public BlockGlassPanel(IUserExperience userExperience, XSwingProgressBar progressBar) {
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
	public BlockGlassPanel(Color topColor, Color bottomColor, float alpha, XSwingProgressBar progressBar) {
		super(topColor, bottomColor, alpha, progressBar);
	}

	/**
	 * Messages are ignored. This panel only blocks input and paints the gradient.
	 */
	@Override
	public void process(Object... args) {
	}

	@Override
	public void process(int step, Object... args) {
	}

}
