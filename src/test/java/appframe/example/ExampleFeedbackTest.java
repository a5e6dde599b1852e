/*
 * Drives the feedback panel through a series of submissions. Each faulty input must get its own
 * refusal message. The feedback file must not exist until a valid submission, and that submission
 * must write exactly one record. submit fills the panel's fields and presses the submit button
 * twice on the event thread, while a background future waits for the message that attempt
 * produces.
 */
package appframe.example;

import static appframe.example.FeatureTestSupport.await;
import static appframe.example.FeatureTestSupport.click;
import static appframe.example.FeatureTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import net.fenvilin.appframe.feedback.AppFeedbackPanel;

import org.junit.Test;

/**
 * 帮助 / 意见反馈: each faulty field is refused in turn, then the feedback is sent, once, to the feedback server's
 * stand-in.
 */
public class ExampleFeedbackTest {
	/**
	 * Set once the panel shows. submit looks up every field beneath it, so it must be assigned
	 * before the first submit.
	 */
	private AppFeedbackPanel panel;

	@Test
	public void refusesEachFaultThenSends() throws Exception {
		ExampleAppTestSupport.start(null);
		click("帮助", "意见反馈");
		panel = await(AppFeedbackPanel.class, p -> true);
		String text = "打开首页时窗口没有反应，请尽快检查并修复这个问题。";

		assertEquals("请填写 问题/意见/建议描述!", submit("  ", "", "", ""));
		// A nonblank but short description is refused as not understandable, unlike the longer
		// text used in the later attempts.
		assertEquals("抱歉,恐怕您提交的信息我们无法理解,请尽量描述得详细!", submit("首页打不开", "", "", ""));
		assertEquals("请填写上您的名字,以便我们与您联系!", submit(text, " ", "", "li@example.org"));
		assertEquals("请填写上您的E-Mail,以便我们与您联系!", submit(text, "李明", "", "li.example.org"));
		File sent = new File(FeatureTestSupport.localStorage(), "feedback.txt");
		// None of the four refused attempts may have written the feedback file.
		assertFalse(sent.exists());

		assertEquals("反馈意见提交成功,再次感谢您的支持!", submit(text, "李明", "010-12345678", "li@example.org"));
		// The exact content shows that the double click wrote one record: a second record would
		// repeat the block ending in ----.
		assertEquals("name: 李明\nphone: 010-12345678\nmail: li@example.org\n" + text + "\n----\n",
				new String(Files.readAllBytes(sent.toPath()), StandardCharsets.UTF_8));
	}

	private String submit(String content, String name, String phone, String mail) throws Exception {
		JButton submit = await(JButton.class, b -> "提交反馈".equals(b.getText()) && b.isEnabled());
		// Started before the clicks, so the waiter is already running when the message appears;
		// its result is what submit returns.
		CompletableFuture<String> message = CompletableFuture.supplyAsync(() -> ExampleAppTestSupport.answer("", 0, 20000));
		// Field edits and both clicks run together in one event-thread task, the clicks back to
		// back.
		ExampleAppTestSupport.onEdt(() -> {
			find(panel, JTextPane.class, p -> true).setText(content);
			find(panel, JTextField.class, f -> "appFeed.userName".equals(f.getName())).setText(name);
			find(panel, JTextField.class, f -> "appFeed.userPhone".equals(f.getName())).setText(phone);
			find(panel, JTextField.class, f -> "appFeed.userMail".equals(f.getName())).setText(mail);
			// a fast double click: the second one sends nothing.
			submit.doClick();
			submit.doClick();
		});
		return message.get();
	}
}
