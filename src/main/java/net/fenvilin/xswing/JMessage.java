/*
 * Shows modal option dialogs whose button labels and titles come from a resource bundle, always
 * running JOptionPane on the event dispatch thread. Each show method delegates to
 * showMessageDialog. It picks the buttons from the option type, marks the initial one and runs the
 * dialog directly or through invokeAndWait. A closed window is turned into the last button's
 * index.
 */
package net.fenvilin.xswing;

import java.awt.Component;
import java.awt.EventQueue;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import net.fenvilin.xswing.util.XSwingUtils;

/**
 * 消息对话框。总在事件派发线程上显示；关闭对话框窗口等同于选择最后一个按钮（取消、否）。
 */
public final class JMessage {

	/**
	 * 对话框按钮。
	 */
	public enum JMessageButtonEnum {
		OK, CANCEL, YES, NO
	}

	private static final ResourceBundle resources = XSwingUtils.getResourceBundle(JMessage.class);

	/**
	 * Indexed by JOptionPane message type: ERROR_MESSAGE 0, INFORMATION_MESSAGE 1, WARNING_MESSAGE
	 * 2, QUESTION_MESSAGE 3. Any other type, such as PLAIN_MESSAGE (-1), falls back to plainTitle.
	 */
	private static final String[] TITLES = { "errorTitle", "infoTitle", "warningTitle", "questionTitle" };

	private JMessage() {
	}

	public static void showErrorMessage(Component parent, String message, Throwable e) {
		if (e != null) {
			// The throwable is only printed to standard error; the dialog shows the message alone.
			e.printStackTrace();
		}
		showMessageDialog(parent, message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, JMessageButtonEnum.OK);
	}

	public static void showWarningMessage(Component parent, String message) {
		showMessageDialog(parent, message, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, JMessageButtonEnum.OK);
	}

	public static void showInfoMessage(Component parent, String message) {
		showMessageDialog(parent, message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, JMessageButtonEnum.OK);
	}

	/**
	 * 是/否 确认，默认“是”。
	 * 
	 * @return 选择“是”时为 true
	 */
	public static boolean showQuestionMessageY(Component parent, String message) {
		// YES sits at index 0 of the YES_NO button array, so true means Yes. Closing the window
		// returns 1 and therefore counts as No.
		return showMessageDialog(parent, message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, JMessageButtonEnum.YES) == 0;
	}

	/**
	 * 是/否 确认，默认“否”。
	 * 
	 * @return 选择“是”时为 true
	 */
	public static boolean showQuestionMessageN(Component parent, String message) {
		return showMessageDialog(parent, message, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, JMessageButtonEnum.NO) == 0;
	}

	/**
	 * 显示消息对话框。
	 * 
	 * @param messageType
	 *            JOptionPane 的消息类型
	 * @param optionType
	 *            JOptionPane 的选项类型
	 * @param initial
	 *            默认按钮
	 * @return 所选按钮的序号（如 YES_NO_CANCEL 时 0 是，1 否，2 取消）；关闭窗口时为最后一个按钮的序号
	 */
	public static int showMessageDialog(final Component parent, final Object message, final int messageType,
			final int optionType, final JMessageButtonEnum initial) {
		final JMessageButtonEnum[] buttons;
		// Any other option type, OK_CANCEL included, gets a single OK button.
		switch (optionType) {
		case JOptionPane.YES_NO_OPTION:
			buttons = new JMessageButtonEnum[] { JMessageButtonEnum.YES, JMessageButtonEnum.NO };
			break;
		case JOptionPane.YES_NO_CANCEL_OPTION:
			buttons = new JMessageButtonEnum[] { JMessageButtonEnum.YES, JMessageButtonEnum.NO, JMessageButtonEnum.CANCEL };
			break;
		default:
			buttons = new JMessageButtonEnum[] { JMessageButtonEnum.OK };
		}
		final String[] labels = new String[buttons.length];
		String initialLabel = null;
		for (int i = 0; i < buttons.length; i++) {
			// The bundle key is the lowercase enum name plus ButtonText, so YES reads
			// yesButtonText. A missing key throws MissingResourceException.
			labels[i] = resources.getString(buttons[i].name().toLowerCase() + "ButtonText");
			// If initial is not among the buttons, such as CANCEL with YES_NO, initialLabel stays
			// null and the dialog gets a null initial value.
			if (buttons[i] == initial) {
				initialLabel = labels[i];
			}
		}
		final String title = resources.getString(messageType >= 0 && messageType < TITLES.length ? TITLES[messageType] : "plainTitle");
		final String initialValue = initialLabel;
		// A one-element array lets the anonymous Runnable hand the chosen index back to the
		// calling thread.
		final int[] result = new int[1];
		Runnable show = new Runnable() {
			@Override
			public void run() {
				result[0] = JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, null, labels, initialValue);
			}
		};
		// On the dispatch thread the dialog runs inline, because invokeAndWait throws when called
		// from that thread.
		if (EventQueue.isDispatchThread()) {
			show.run();
		} else {
			try {
				EventQueue.invokeAndWait(show);
			} catch (Exception e) {
				// Interruption, or an exception thrown inside the dialog, is rethrown unchecked,
				// so a caller never receives an unset result.
				throw new IllegalStateException(e);
			}
		}
		// showOptionDialog returns CLOSED_OPTION (-1) when the window is closed. That maps to the
		// last index, so YES_NO_CANCEL gives 2 (Cancel) and a single button gives 0 (OK).
		return result[0] < 0 ? buttons.length - 1 : result[0];
	}
}
