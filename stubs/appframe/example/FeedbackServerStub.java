/*
 * Stand-in for the vendor's feedback server, which can't be had: each feedback it is sent (name,
 * phone, mail, text) is appended to feedback.txt in the given folder, the application's local
 * storage.
 */
package appframe.example;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import net.fenvilin.appframe.feedback.IAppFeedbackSender;

public class FeedbackServerStub implements IAppFeedbackSender {
	private final File file;

	public FeedbackServerStub(File dir) {
		file = new File(dir, "feedback.txt");
	}

	@Override
	public boolean send(String userName, String userPhone, String userMail, String content) {
		String record = "name: " + userName + "\nphone: " + userPhone + "\nmail: " + userMail + "\n" + content + "\n----\n";
		try {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), record.getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
