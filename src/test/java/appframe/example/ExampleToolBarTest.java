/*
 * Checks the example's toolbars. The app starts with stored icon size, lock, include and exclude
 * entries, and the test checks the resulting bar order, button ids and icons. It then uses the
 * right-click options menu to switch to small icons and unlock the bars. Next it drives the
 * customize dialog by button text, adding a new toolbar holding 帮助 and removing 关于. After exit it
 * expects the stored options to reflect each change.
 */
package appframe.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JToolBar;

import net.fenvilin.appframe.XToolBar;
import net.fenvilin.xswing.util.Catalog;

import org.jdesktop.swingx.JXList;
import org.junit.Test;

/**
 * The example's toolbars: stored options and layout applied at the start, right-click options, the customize dialog.
 */
public class ExampleToolBarTest {

	@Test
	public void optionsAndCustomizeDialogAreKept() throws Exception {
		Map<String, Object> stored = new HashMap<String, Object>();
		stored.put("toolbars.icon", "large");
		stored.put("toolbars.lockBar", true);
		// With 帮助 in the exclude list, the first bar shows only 关于, as asserted below.
		stored.put("toolbars.include", new ArrayList<String>(Arrays.asList("help,帮助|关于")));
		stored.put("toolbars.exclude", new ArrayList<String>(Arrays.asList("帮助")));
		final ExampleAppFrame app = ExampleAppTestSupport.start(stored);
		final XToolBar bar = app.xToolBar;
		JToolBar help = (JToolBar) bar.getComponent(0);
		assertEquals(Arrays.asList("关于"), ids(help));
		// The second bar holds the window actions in this fixed order.
		assertEquals(Arrays.asList("w_cascade", "w_tileH", "w_tileV", "w_tile", "w_next", "w_prev"), ids((JToolBar) bar.getComponent(1)));
		AbstractButton about = (AbstractButton) help.getComponent(0);
		// The stored large and lock values are applied: both options are ticked and the bar cannot
		// float.
		assertTrue(bar.largeIcon.isSelected() && bar.lockToolbar.isSelected() && !help.isFloatable());
		// With large icons, the button shows the action's LARGE_ICON_KEY icon.
		assertSame(about.getAction().getValue(Action.LARGE_ICON_KEY), about.getIcon());

		// right click: the options menu; small icons, unlocked.
		ExampleAppTestSupport.onEdt(() -> {
			// A right click (popup trigger true, button 3) opens the options menu; smallIcon must
			// be showing before it is clicked.
			bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
			assertTrue(bar.smallIcon.isShowing());
			bar.smallIcon.doClick();
			bar.lockToolbar.doClick();
		});
		assertSame(about.getAction().getValue(Action.SMALL_ICON), about.getIcon());
		assertTrue(help.isFloatable());

		// customize: add a bar after 关于, add 帮助 after it, up and down again, remove 关于, OK.
		EventQueue.invokeLater(() -> bar.customToolbar.actionPerformed(null));
		// The target list is the one whose first element is a Catalog; the other showing list is
		// the source of actions.
		final JXList target = FeatureTestSupport.await(JXList.class, l -> l.getElementCount() > 0 && l.getElementAt(0) instanceof Catalog);
		final JXList source = FeatureTestSupport.await(JXList.class, l -> l != target);
		ExampleAppTestSupport.onEdt(() -> {
			// Index 1 is the 关于 entry, so the new bar is added after it.
			target.setSelectedIndex(1);
			click("添加工具栏");
			for (int i = 0; i < source.getElementCount(); i++) {
				if ("帮助".equals(((Action) source.getElementAt(i)).getValue(Action.NAME)))
					source.setSelectedIndex(i);
			}
			click("添加按钮");
			click("上移");
			assertEquals("帮助", ((Action) target.getElementAt(2)).getValue(Action.NAME));
			click("下移");
			// Index 1 is 关于 again after the moves, and 移除按钮 removes it.
			target.setSelectedIndex(1);
			click("移除按钮");
			click("确定");
		});
		// No dialog may still be showing after 确定.
		for (Window w : Window.getWindows())
			assertFalse(w instanceof JDialog && w.isShowing());
		// The new bar comes first and is named 工具栏.
		JToolBar added = (JToolBar) bar.getComponent(0);
		assertEquals("工具栏", added.getName());
		assertEquals(Arrays.asList("帮助"), ids(added));
		// 显示文字 stays off, as the buttons show it.
		assertFalse(bar.showText.isSelected());
		assertTrue(((AbstractButton) added.getComponent(0)).getHideActionText());

		ExampleAppTestSupport.onEdt(() -> app.exitNoConfirm());
		Map<String, Object> kept = FeatureTestSupport.storedExperience();
		assertEquals("small", kept.get("toolbars.icon"));
		assertEquals(false, kept.get("toolbars.lockBar"));
		List<?> include = (List<?>) kept.get("toolbars.include");
		// Two include entries are kept, the first ending in ,工具栏|帮助 for the new bar.
		assertTrue(include.toString(), include.get(0).toString().endsWith(",工具栏|帮助") && include.size() == 2);
		// The exclude list now holds 关于 instead of 帮助.
		assertEquals(Arrays.asList("关于"), kept.get("toolbars.exclude"));
	}

	/**
	 * Reads each button's ACTION_ID; a component that is not an AbstractButton with an action
	 * throws here.
	 */
	private static List<Object> ids(JToolBar bar) {
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < bar.getComponentCount(); i++) {
			ids.add(((AbstractButton) bar.getComponent(i)).getAction().getValue("ACTION_ID"));
		}
		return ids;
	}

	private static void click(String text) {
		for (Window w : Window.getWindows()) {
			JButton button = FeatureTestSupport.find(w, JButton.class, b -> text.equals(b.getText()));
			if (button != null) {
				// doClick(0) presses without the pause that plain doClick() holds the button down
				// for.
				button.doClick(0);
				return;
			}
		}
		// Thrown when no window has a showing button with that text.
		throw new AssertionError(text);
	}
}
