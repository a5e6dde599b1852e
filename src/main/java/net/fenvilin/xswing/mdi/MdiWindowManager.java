/*
 * Operates the internal frames of one desktop pane: arranging, cycling, minimizing, restoring,
 * maximizing, hiding and closing them, and placing each new frame once. A container listener
 * positions frames as they are added. A menu listener rebuilds the frame list at the end of the
 * window menu whenever that menu opens, tracking the items it adds so the next rebuild removes
 * only those. Actions on the current frame use the desktop's selected frame; the static helpers
 * deiconify_frame and restore_frame are also used by MDIFrame.
 */
package net.fenvilin.xswing.mdi;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * 桌面内部窗口的管理：排列(层叠、平铺)、切换、最小化/还原/最大化/关闭，新窗口的自动定位，
 * 以及窗口菜单末尾的已打开窗口列表
 */
public class MdiWindowManager {
	/** 层叠及自动定位时相邻窗口的偏移 */
	static final int OFFSET = 24;
	/**
	 * Client property marking a frame as already placed, so a frame removed and added again keeps
	 * its position.
	 */
	private static final String POSITIONED = "MdiWindowManager.positioned";

	private final JDesktopPane desktopPane;
	private final JMenu windowMenu;
	private boolean autoPositionPolicy = true;
	/**
	 * The separator and items this class appended to the window menu; no other menu entry is ever
	 * removed.
	 */
	private final List<Component> listItems = new ArrayList<Component>();

	public MdiWindowManager(JDesktopPane desktopPane, JMenu windowMenu) {
		this.desktopPane = desktopPane;
		this.windowMenu = windowMenu;
		desktopPane.addContainerListener(new ContainerAdapter() {
			@Override
			public void componentAdded(ContainerEvent e) {
				// Only internal frames are positioned; desktop icons and other children added to
				// the pane are skipped.
				if (e.getChild() instanceof JInternalFrame)
					position((JInternalFrame) e.getChild());
			}
		});
		windowMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent e) {
				// Rebuilt on every open, so titles, order and the selected mark are current.
				listFrames();
			}

			public void menuDeselected(MenuEvent e) {
			}

			public void menuCanceled(MenuEvent e) {
			}
		});
	}

	/**
	 * 是否自动定位新加入桌面的窗口(依次错开)
	 */
	public void setAutoPositionPolicy(boolean autoPositionPolicy) {
		this.autoPositionPolicy = autoPositionPolicy;
	}

	/**
	 * 窗口(还原、最小化后再加入时不算)第一次加入桌面时，按策略错开放置
	 */
	private void position(JInternalFrame frame) {
		if (frame.getClientProperty(POSITIONED) != null)
			return;
		frame.putClientProperty(POSITIONED, Boolean.TRUE);
		if (!autoPositionPolicy)
			return;
		// The new frame already counts in getAllFrames, so the first frame gets offset 0 and the
		// third gets 48.
		int off = (desktopPane.getAllFrames().length - 1) * OFFSET;
		int spaceX = Math.max(1, desktopPane.getWidth() - frame.getWidth());
		int spaceY = Math.max(1, desktopPane.getHeight() - frame.getHeight());
		// The offset wraps by the free space. An 800-wide desktop with a 500-wide frame gives
		// spaceX 300, so offset 312 lands at x 12. max(1, ...) avoids a division by zero when the
		// frame is as large as the desktop or larger, which pins it to 0.
		frame.setLocation(off % spaceX, off % spaceY);
	}

	/**
	 * 窗口菜单末尾列出已打开的窗口，选中即激活
	 */
	private void listFrames() {
		// Only the previously added items are removed, so the menu's fixed actions stay in place.
		for (Component item : listItems)
			windowMenu.remove(item);
		listItems.clear();
		JInternalFrame[] frames = desktopPane.getAllFrames();
		if (frames.length == 0)
			return;
		// The separator is added only when at least one frame is listed.
		JPopupMenu.Separator separator = new JPopupMenu.Separator();
		windowMenu.add(separator);
		listItems.add(separator);
		for (int i = 0; i < frames.length; i++) {
			final JInternalFrame frame = frames[i];
			// Items are numbered from 1 in getAllFrames order, and only the desktop's selected
			// frame is checked.
			JCheckBoxMenuItem item = new JCheckBoxMenuItem((i + 1) + " " + frame.getTitle(),
					frame == desktopPane.getSelectedFrame());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// select shows and de-iconifies a hidden or minimized frame before activating
					// it.
					select(frame);
				}
			});
			windowMenu.add(item);
			listItems.add(item);
		}
	}

	private void select(JInternalFrame frame) {
		frame.setVisible(true);
		deiconify_frame(frame);
		try {
			frame.setSelected(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * 可排列的窗口：可见且未最小化，最大化的先还原；自底向上
	 */
	private List<JInternalFrame> arrangeable() {
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		for (JInternalFrame frame : desktopPane.getAllFrames()) {
			if (frame.isVisible() && !frame.isIcon()) {
				// Maximized frames are restored first so their bounds can be set; hidden and
				// iconified frames are left out.
				restore_frame(frame);
				// Inserting at index 0 reverses the order getAllFrames returns.
				frames.add(0, frame);
			}
		}
		return frames;
	}

	public void cascade() {
		List<JInternalFrame> frames = arrangeable();
		// Every frame gets three quarters of the desktop in each direction.
		int w = desktopPane.getWidth() * 3 / 4;
		int h = desktopPane.getHeight() * 3 / 4;
		int spaceX = Math.max(1, desktopPane.getWidth() - w);
		int spaceY = Math.max(1, desktopPane.getHeight() - h);
		for (int i = 0; i < frames.size(); i++) {
			// Each frame steps OFFSET further down and right, wrapping by the free space. An
			// 800x600 desktop gives 600x450 frames with spaceX 200 and spaceY 150. At i=6 (offset
			// 144) a frame lands at 144,144, and at i=8 (offset 192) at 192,42.
			frames.get(i).setBounds((i * OFFSET) % spaceX, (i * OFFSET) % spaceY, w, h);
		}
	}

	/**
	 * 上下排列，每个窗口占满宽度
	 */
	public void tileHorizontally() {
		List<JInternalFrame> frames = arrangeable();
		if (frames.isEmpty())
			return;
		// Integer division can leave a few pixels unused at the bottom: height 700 and 3 frames
		// give 233 each, leaving 1.
		int h = desktopPane.getHeight() / frames.size();
		for (int i = 0; i < frames.size(); i++) {
			frames.get(i).setBounds(0, i * h, desktopPane.getWidth(), h);
		}
	}

	/**
	 * 左右排列，每个窗口占满高度
	 */
	public void tileVertically() {
		List<JInternalFrame> frames = arrangeable();
		if (frames.isEmpty())
			return;
		// Integer division can leave a few pixels unused at the right edge.
		int w = desktopPane.getWidth() / frames.size();
		for (int i = 0; i < frames.size(); i++) {
			frames.get(i).setBounds(i * w, 0, w, desktopPane.getHeight());
		}
	}

	/**
	 * 网格排列，末行的窗口平分剩余宽度
	 */
	public void tile() {
		List<JInternalFrame> frames = arrangeable();
		int n = frames.size();
		if (n == 0)
			return;
		// Columns are ceil(sqrt(n)), and rows are just enough to hold n, so 5 frames give 3
		// columns and 2 rows.
		int cols = (int) Math.ceil(Math.sqrt(n));
		int rows = (n + cols - 1) / cols;
		int h = desktopPane.getHeight() / rows;
		for (int i = 0; i < n; i++) {
			int row = i / cols;
			// Only the last row can be short, and its frames share the full width; with 5 frames
			// the second row holds 2, each half as wide.
			int inRow = row == rows - 1 ? n - row * cols : cols;
			int w = desktopPane.getWidth() / inRow;
			// x comes from the column index, which matches the position within the row because
			// each row starts at i = row*cols.
			frames.get(i).setBounds((i % cols) * w, row * h, w, h);
		}
	}

	/**
	 * 可切换的窗口：可见且未最小化，自顶向下
	 */
	private List<JInternalFrame> selectable() {
		List<JInternalFrame> frames = new ArrayList<JInternalFrame>();
		for (JInternalFrame frame : desktopPane.getAllFrames()) {
			// Unlike arrangeable, this keeps getAllFrames order and leaves maximized frames as
			// they are.
			if (frame.isVisible() && !frame.isIcon())
				frames.add(frame);
		}
		return frames;
	}

	/**
	 * 激活下一个窗口，当前窗口放到最底层
	 */
	public void selectNext() {
		List<JInternalFrame> frames = selectable();
		// With fewer than two candidates there is nothing to cycle to.
		if (frames.size() < 2)
			return;
		// Index 0 is taken as the current frame. The next one is selected and the current one is
		// sent to the back, so repeated calls rotate through all frames.
		select(frames.get(1));
		frames.get(0).toBack();
	}

	/**
	 * 激活最底层的窗口，与selectNext互逆
	 */
	public void selectPrevious() {
		List<JInternalFrame> frames = selectable();
		if (frames.size() < 2)
			return;
		// Selects the last entry; unlike selectNext, no frame is sent to the back.
		select(frames.get(frames.size() - 1));
	}

	private JInternalFrame current() {
		return desktopPane.getSelectedFrame();
	}

	public void minimize() {
		JInternalFrame frame = current();
		if (frame != null)
			minimize(frame);
	}

	public void minimizeAll() {
		for (JInternalFrame frame : desktopPane.getAllFrames())
			minimize(frame);
	}

	private static void minimize(JInternalFrame frame) {
		try {
			// Frames that cannot be iconified are skipped, and a vetoed change is ignored.
			if (frame.isIconifiable())
				frame.setIcon(true);
		} catch (PropertyVetoException e) {
		}
	}

	public void restore() {
		JInternalFrame frame = current();
		if (frame != null)
			restore_frame(frame);
	}

	public void restoreAll() {
		for (JInternalFrame frame : desktopPane.getAllFrames())
			restore_frame(frame);
	}

	public void maximize() {
		JInternalFrame frame = current();
		if (frame != null)
			maximize(frame);
	}

	public void maximizeAll() {
		for (JInternalFrame frame : desktopPane.getAllFrames())
			maximize(frame);
	}

	private static void maximize(JInternalFrame frame) {
		// A minimized frame is brought back before it is maximized.
		deiconify_frame(frame);
		try {
			if (frame.isMaximizable())
				frame.setMaximum(true);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * 还原并恢复为首选大小
	 */
	public void reset() {
		JInternalFrame frame = current();
		if (frame != null)
			reset(frame);
	}

	public void resetAll() {
		for (JInternalFrame frame : desktopPane.getAllFrames())
			reset(frame);
	}

	private static void reset(JInternalFrame frame) {
		restore_frame(frame);
		// After restoring, the size returns to the frame's preferred size while its location is
		// kept.
		frame.setSize(frame.getPreferredSize());
	}

	public void hide() {
		JInternalFrame frame = current();
		// A hidden frame stays on the desktop and is listed in the window menu, where selecting it
		// shows it again.
		if (frame != null)
			frame.setVisible(false);
	}

	public void hideAll() {
		for (JInternalFrame frame : desktopPane.getAllFrames())
			frame.setVisible(false);
	}

	/**
	 * 按窗口的默认关闭动作关闭，关闭前的处理(如保存会话)照常进行
	 */
	public void close() {
		JInternalFrame frame = current();
		// Follows the frame's default close operation. For frames from MDIFrame, that means the
		// closing event runs the view's close.
		if (frame != null)
			frame.doDefaultCloseAction();
	}

	public void closeAll() {
		// getAllFrames returns an array, so frames that leave the desktop during the loop do not
		// disturb it.
		for (JInternalFrame frame : desktopPane.getAllFrames())
			frame.doDefaultCloseAction();
	}

	/**
	 * 还原桌面上所有最大化的窗口
	 */
	public static void restoreAllMaximized(JDesktopPane desktopPane) {
		for (JInternalFrame frame : desktopPane.getAllFrames()) {
			try {
				// Only maximized frames change; a vetoed change is ignored.
				if (frame.isMaximum())
					frame.setMaximum(false);
			} catch (PropertyVetoException e) {
			}
		}
	}

	/**
	 * 从最小化恢复
	 */
	public static void deiconify_frame(JInternalFrame frame) {
		try {
			if (frame.isIcon())
				frame.setIcon(false);
		} catch (PropertyVetoException e) {
		}
	}

	/**
	 * 恢复正常大小：从最小化及最大化恢复
	 */
	public static void restore_frame(JInternalFrame frame) {
		// De-iconifying comes first, so a minimized frame that had been maximized still ends up at
		// normal size.
		deiconify_frame(frame);
		try {
			if (frame.isMaximum())
				frame.setMaximum(false);
		} catch (PropertyVetoException e) {
		}
	}
}
