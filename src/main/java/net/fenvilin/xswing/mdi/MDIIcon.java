/*
 * ImageIcon built from an Image, shown on a view's tab and as its internal frame's icon.
 */
package net.fenvilin.xswing.mdi;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * MDI视图的图标(标签页及内部窗口)
 */
public class MDIIcon extends ImageIcon {
	private static final long serialVersionUID = 1L;

	public MDIIcon(Image image) {
		super(image);
	}
}
