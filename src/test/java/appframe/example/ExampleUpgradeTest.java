/*
 * Checks the manual update check. With no newer version, the check reports that the current
 * version is the latest. After a latest-version properties file is written to local storage, the
 * same check fills the panel with version 1.1.0 and its description, and the upgrade button ends
 * in a restart message. press clicks the button on the event thread while a background future
 * waits for the message.
 */
package appframe.example;

import static appframe.example.FeatureTestSupport.await;
import static appframe.example.FeatureTestSupport.click;
import static appframe.example.FeatureTestSupport.find;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.Test;

/**
 * 帮助 / 检查软件更新: no newer version, then the update server's version is shown and the upgrade runs.
 */
public class ExampleUpgradeTest {

	@Test
	public void checksShowsAndUpgrades() throws Exception {
		ExampleAppTestSupport.start(null);
		click("帮助", "检查软件更新");
		ExampleUpgradePanel panel = await(ExampleUpgradePanel.class, p -> true);
		assertEquals("您当前使用的已经是最新版本!", press(panel, "检查更新", "最新版本"));

		Files.write(new File(FeatureTestSupport.localStorage(), "latest-version.properties").toPath(),
				"version=1.1.0\ndate=2024-05-01\ndescription=首页更快\n".getBytes(StandardCharsets.UTF_8));
		// A null textPart waits for no message; the version field is polled instead.
		press(panel, "检查更新", null);
		await(JTextField.class, f -> "1.1.0".equals(f.getText()));
		assertEquals("首页更快", ExampleAppTestSupport.onEdt(() -> find(panel, JTextPane.class, p -> true).getText()));
		assertEquals("当前使用版本是 1.0.0,已经更新到最新版本1.1.0,必须重新启动以使更新生效!", press(panel, "更新到新版本", "重新启动"));
	}

	/** Presses the panel's button and returns the message it leads to (none when textPart is null). */
	private static String press(ExampleUpgradePanel panel, String button, String textPart) throws Exception {
		// Started before the click, so the waiter is already running when the message appears.
		CompletableFuture<String> message = CompletableFuture.supplyAsync(() -> textPart == null ? null : ExampleAppTestSupport.answer(textPart, 0, 20000));
		// Only an enabled button with that text is matched.
		ExampleAppTestSupport.onEdt(() -> find(panel, JButton.class, b -> button.equals(b.getText()) && b.isEnabled()).doClick());
		return message.get();
	}
}
