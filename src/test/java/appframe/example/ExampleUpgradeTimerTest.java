/*
 * Checks the timed update check. The stored experience sets a check delay of 500, and a newer
 * version is written to storage. The first prompt's answer opens the upgrade dialog showing the
 * version. The second prompt's answer runs the upgrade through to the restart message.
 */
package appframe.example;

import static appframe.example.FeatureTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The timed check finds the update server's newer version: No opens the upgrade dialog with its details, Yes runs
 * the upgrade.
 */
public class ExampleUpgradeTimerTest {

	@Test
	public void timedPromptShowsDetailsOrUpgrades() throws Exception {
		ExampleAppTestSupport.start(Collections.<String, Object> singletonMap("Upgrade.CheckDelay", Integer.valueOf(500)));
		Files.write(new File(FeatureTestSupport.localStorage(), "latest-version.properties").toPath(),
				"version=1.1.0\ndate=2024-05-01\ndescription=首页更快\n".getBytes(StandardCharsets.UTF_8));

		assertTrue(ExampleAppTestSupport.answer("检测到新版本", 1, 20000).contains("当前版本:1.0.0,最新版本:1.1.0"));
		JTextField version = await(JTextField.class, f -> "1.1.0".equals(f.getText()));
		// The field must be inside a window that is actually showing.
		assertTrue(version.getTopLevelAncestor().isShowing());

		// The prompt comes again, and this answer leads to the upgrade and its restart message.
		ExampleAppTestSupport.answer("检测到新版本", 0, 20000);
		assertEquals("当前使用版本是 1.0.0,已经更新到最新版本1.1.0,必须重新启动以使更新生效!", ExampleAppTestSupport.answer("重新启动", 0, 20000));
	}
}
