/*
 * Checks that the preferences dialog saves the frame type and the exit-confirmation option into
 * the stored user experience, and that closing it afterwards keeps both. With confirmation off, a
 * window-closing event must then end the app.
 */
package appframe.example;

import static appframe.example.FeatureTestSupport.await;
import static appframe.example.FeatureTestSupport.click;
import static appframe.example.FeatureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.EAppFrameType;
import net.fenvilin.appframe.syssets.PreferencesDialog;

import org.junit.Test;

/**
 * 工具 / 系统配置 opens the preferences; 保存 stores the frame type and the exit question, which is then off, also
 * in the preferences opened again after 关闭.
 */
public class ExamplePreferencesTest {

	@Test
	public void savesFrameTypeAndExitQuestion() throws Exception {
		final AAppFrame app = ExampleAppTestSupport.start(null);
		click("工具", "系统配置");
		final PreferencesDialog dialog = await(PreferencesDialog.class, d -> true);
		ExampleAppTestSupport.onEdt(() -> {
			JList<?> pages = find(dialog, JList.class, l -> true);
			// The page must be selected first: find matches only showing components, so a check
			// box on an unshown page would not be found.
			pages.setSelectedValue("操作提示管理", false);
			find(dialog, JCheckBox.class, b -> "确认退出应用系统".equals(b.getText())).setSelected(false);
			pages.setSelectedValue("窗口布局", false);
			find(dialog, JComboBox.class, b -> true).setSelectedItem(EAppFrameType.dockFrame);
			find(dialog, JButton.class, b -> "保存".equals(b.getText())).doClick();
		});
		// Read from the local storage file, so these assertions show the values were written, not
		// just held in memory.
		Map<String, Object> stored = FeatureTestSupport.storedExperience();
		assertEquals("dockFrame", stored.get("AF_Type"));
		assertEquals(Boolean.FALSE, stored.get("syssets.closeAppCfm"));

		// 关闭 after 保存 keeps what was saved: the preferences open again with it.
		ExampleAppTestSupport.onEdt(() -> find(dialog, JButton.class, b -> "关闭".equals(b.getText())).doClick());
		click("工具", "系统配置");
		// d != dialog waits for a new dialog instance rather than returning the closed one.
		final PreferencesDialog again = await(PreferencesDialog.class, d -> d != dialog);
		assertFalse(ExampleAppTestSupport.onEdt(() -> {
			find(again, JList.class, l -> true).setSelectedValue("操作提示管理", false);
			return find(again, JCheckBox.class, b -> "确认退出应用系统".equals(b.getText())).isSelected();
		}));

		ExampleAppTestSupport.onEdt(() -> {
			again.dispose();
			// With the exit question off, this closing event alone must end the app.
			app.xFrame.dispatchEvent(new WindowEvent(app.xFrame, WindowEvent.WINDOW_CLOSING));
		});
		assertTrue(ExampleAppTestSupport.ended());
	}
}
