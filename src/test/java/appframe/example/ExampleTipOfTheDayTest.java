/*
 * Checks the tip-of-the-day flow. A background task waits for the startup tips, unticks their
 * show-on-startup box and closes them. The test then expects the stored key to be false, both in
 * the running app and in storage after exit. Opened again from the Help menu, the tips must appear
 * in a non-modal dialog without the check box.
 */
package appframe.example;

import static appframe.example.FeatureTestSupport.await;
import static appframe.example.FeatureTestSupport.click;
import static appframe.example.FeatureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Collections;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.totd.AppTipOfTheDayAction;

import org.jdesktop.swingx.JXTipOfTheDay;
import org.junit.Test;

/**
 * The tips show at the start; "show on startup" turned off is kept; 帮助 / 每日提示 shows them again.
 */
public class ExampleTipOfTheDayTest {

	@Test
	public void showsTipsAndKeepsTheStartupChoice() throws Exception {
		// Started before the app, so it is already waiting when the tips appear during the start.
		CompletableFuture<Void> atStart = CompletableFuture.runAsync(() -> {
			try {
				// Waits for a tips model holding at least two tips.
				JXTipOfTheDay tips = await(JXTipOfTheDay.class, t -> t.getModel().getTipCount() >= 2);
				ExampleAppTestSupport.onEdt(() -> {
					JDialog dialog = (JDialog) tips.getTopLevelAncestor();
					find(dialog, JCheckBox.class, b -> true).setSelected(false);
					find(dialog, JButton.class, b -> "Close".equals(b.getText())).doClick();
				});
			} catch (Exception e) {
				// Wrapped as unchecked so that a failure here surfaces through atStart.get().
				throw new IllegalStateException(e);
			}
		});
		// The key starts as true, so the tips show at the start.
		final AAppFrame app = ExampleAppTestSupport.start(Collections.<String, Object> singletonMap(AppTipOfTheDayAction.EXPERIENCE_KEY, Boolean.TRUE));
		atStart.get();
		assertEquals(Boolean.FALSE, app.getUserExperience(AppTipOfTheDayAction.EXPERIENCE_KEY));

		click("帮助", "每日提示");
		JXTipOfTheDay tips = await(JXTipOfTheDay.class, t -> true);
		assertFalse(((JDialog) tips.getTopLevelAncestor()).isModal());
		assertNull(find(tips.getTopLevelAncestor(), JCheckBox.class, b -> true));

		ExampleAppTestSupport.onEdt(() -> app.exitNoConfirm());
		// Read after exitNoConfirm, which shows the choice was written to storage by the exit.
		assertEquals(Boolean.FALSE, FeatureTestSupport.storedExperience().get(AppTipOfTheDayAction.EXPERIENCE_KEY));
	}
}
