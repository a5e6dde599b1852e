/*
 * Small Swing helpers: compact button insets, icon loading, and centring a window on the screen or
 * on a parent window, done by XSwingUtils or by the window itself.
 */
package net.fenvilin.commons;

import java.awt.Insets;
import java.awt.Window;

import javax.swing.ImageIcon;

import net.fenvilin.xswing.util.XSwingUtils;

/**
 * 图形界面工具类。
 */
public abstract class GUIUtils {

	/**
	 * 紧凑按钮边距。
	 */
	public static final Insets INSETS01 = new Insets(0, 1, 0, 1);

	private GUIUtils() {
	}

	/**
	 * 从类路径加载图标，找不到时返回 null。
	 * 
	 * @see XSwingUtils#loadIcon(String)
	 */
	public static ImageIcon loadIcon(String classPath) {
		return XSwingUtils.loadIcon(classPath);
	}

	/**
	 * 窗口在屏幕居中。
	 */
	public static void centerOnScreen(Window window) {
		XSwingUtils.center(window);
	}

	/**
	 * 子窗口在父窗口上居中。
	 */
	public static void center(Window parent, Window child) {
		// A null parent makes Swing centre the child on the screen.
		child.setLocationRelativeTo(parent);
	}
}
