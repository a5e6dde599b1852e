/*
 * Flow layout whose preferred and minimum sizes account for wrapping, so a container can grow
 * taller when one row does not fit its width. Both sizes come from layoutSize, which replays the
 * row breaking against the container's current width using the children's preferred or minimum
 * sizes. Actual placement is left to FlowLayout.
 */
package net.fenvilin.xswing.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * 自动换行的流式布局：首选和最小尺寸按容器宽度折行计算。
 */
public class WrappingLayout extends FlowLayout {
	private static final long serialVersionUID = 1L;

	public WrappingLayout(int align) {
		super(align);
	}

	public WrappingLayout(int align, int hgap, int vgap) {
		super(align, hgap, vgap);
	}

	@Override
	public Dimension preferredLayoutSize(Container target) {
		return layoutSize(target, true);
	}

	@Override
	public Dimension minimumLayoutSize(Container target) {
		return layoutSize(target, false);
	}

	private Dimension layoutSize(Container target, boolean preferred) {
		synchronized (target.getTreeLock()) {
			int targetWidth = target.getWidth();
			// A container that has not been laid out yet has width 0. Treating that as unbounded
			// puts everything on one row instead of one component per row.
			if (targetWidth == 0) {
				targetWidth = Integer.MAX_VALUE;
			}
			Insets insets = target.getInsets();
			// The usable row width: the container width less its insets and one horizontal gap on
			// each side.
			int maxWidth = targetWidth - insets.left - insets.right - getHgap() * 2;
			Dimension dim = new Dimension(0, 0);
			int rowWidth = 0;
			int rowHeight = 0;
			for (Component comp : target.getComponents()) {
				if (!comp.isVisible()) {
					continue;
				}
				Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
				// A row breaks only when it already holds something, so a component wider than
				// maxWidth still gets a row of its own. With maxWidth 100, hgap 5 and widths 60
				// and 50, the sum 60+5+50=115 exceeds 100, giving two rows.
				if (rowWidth > 0 && rowWidth + getHgap() + d.width > maxWidth) {
					dim.width = Math.max(dim.width, rowWidth);
					dim.height += rowHeight + getVgap();
					rowWidth = 0;
					rowHeight = 0;
				}
				rowWidth += (rowWidth > 0 ? getHgap() : 0) + d.width;
				rowHeight = Math.max(rowHeight, d.height);
			}
			// Adds the last row, which the loop never flushes, plus the insets and one gap on each
			// side.
			dim.width = Math.max(dim.width, rowWidth) + insets.left + insets.right + getHgap() * 2;
			dim.height += rowHeight + insets.top + insets.bottom + getVgap() * 2;
			return dim;
		}
	}
}
