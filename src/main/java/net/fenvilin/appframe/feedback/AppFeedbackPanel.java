/*
 * Lays out a feedback form with a description header, a problem text area, name, phone and e-mail
 * fields and a submit button, and sends what the user typed through the IAppFeedbackSender held by
 * an AppFeedbackAction. customComponents must be called after construction to attach the frame and
 * action and to swap the built-in texts for resource strings. A click on submit reads the fields
 * on the event thread, then a framework Task validates them, calls send and shows the result, and
 * processCustomSended lets a subclass react once sending has finished.
 */
package net.fenvilin.appframe.feedback;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.xswing.JMessage;
import net.fenvilin.xswing.JTitledSeparator;

import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskService;
import org.jdesktop.swingx.JXHeader;
import org.jdesktop.swingx.JXTextField;

/**
 * Subclasses override processCustomSended to act on the result of a send; the constructor alone
 * leaves app, resources and feedbackAction null.
 */
public class AppFeedbackPanel extends JPanel {
	private JTitledSeparator labelTitleProb;
	private JScrollPane scrollPane;
	private JTextPane textProbPane;
	private JTitledSeparator labelTitleUser;
	private JLabel labelUser;
	private JTextField fieldUserName;
	private JLabel labelPhone;
	private JTextField fieldUserPhone;
	private JLabel labelEmail;
	private JTextField fieldUserEmail;
	private JLabel labelEmailDesc;
	private JButton btnSubmit;
	private AAppFrame app;
	private ResourceMap resources;
	private AppFeedbackAction feedbackAction;
	private JXHeader header;
	private JPanel panel;

	public AppFeedbackPanel() {
		initComponents();
	}

	/**
	 * Builds all components with fixed Chinese texts first; every label, separator title and
	 * button text here, plus the header description, is replaced by customComponents, so these
	 * texts show only if that call is skipped.
	 */
	private void initComponents() {
		labelTitleProb = new JTitledSeparator(null);
		labelTitleProb.setTitle("问题/意见/建议描述（请尽可能详细描述问题，以便我们尽快确认。）");

		scrollPane = new JScrollPane();

		labelTitleUser = new JTitledSeparator(null);
		labelTitleUser.setTitle("请告知您的联系信息，以便我们与您保持联系。");

		labelUser = new JLabel("您的姓名");

		fieldUserName = new JXTextField();
		fieldUserName.setName("appFeed.userName");
		fieldUserName.setColumns(10);

		labelPhone = new JLabel("您的电话");

		fieldUserPhone = new JXTextField();
		fieldUserPhone.setName("appFeed.userPhone");
		fieldUserPhone.setColumns(10);

		labelEmail = new JLabel("E-mail");

		fieldUserEmail = new JXTextField();
		fieldUserEmail.setName("appFeed.userMail");
		fieldUserEmail.setColumns(10);

		labelEmailDesc = new JLabel("注意：我们给您问题的解答，都是通过E-mail来回复的，因此E-mail必须要真实有效。");

		// The header's preferred height of 24 set here is overridden by the vertical layout below,
		// which fixes it at 96 pixels to leave room for a multi-line description.
		header = new JXHeader();
		header.setPreferredSize(new Dimension(150, 24));
		header.setMinimumSize(new Dimension(146, 24));
		header.setIcon(new ImageIcon(AppFeedbackPanel.class
				.getResource("/images/feedbackX24.png")));
		header.setDescription("您是否遇到了问题？或者有什么建议？是否对我们的服务不满意？请告诉我们。\r\n感谢您的关注和支持。我们深知：我们的服务现在还有许多地方不尽如人意，\r\n为了更好地满足您的需求，请将您的意见、建议反馈给我们。\r\n您的任何反馈都是我们宝贵的财富。");
		header.setTitle("");

		panel = new JPanel();
		// Horizontally every row spans one column between container gaps; the name and e-mail
		// labels share a non-resizable parallel group, so both get the wider label's width (at
		// least the 59 px preferred for labelUser) and the fields line up. The name field, phone
		// label and phone field form one sequence, and the e-mail field below spans that whole
		// width.
		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout
				.setHorizontalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								Alignment.TRAILING,
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.TRAILING)
														.addComponent(header,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																455,
																Short.MAX_VALUE)
														.addComponent(
																labelTitleUser,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																455,
																Short.MAX_VALUE)
														.addGroup(
																Alignment.LEADING,
																groupLayout
																		.createSequentialGroup()
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.TRAILING,
																								false)
																						.addComponent(
																								labelEmail,
																								Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								GroupLayout.DEFAULT_SIZE,
																								Short.MAX_VALUE)
																						.addComponent(
																								labelUser,
																								Alignment.LEADING,
																								GroupLayout.DEFAULT_SIZE,
																								59,
																								Short.MAX_VALUE))
																		.addPreferredGap(
																				ComponentPlacement.UNRELATED)
																		.addGroup(
																				groupLayout
																						.createParallelGroup(
																								Alignment.LEADING)
																						.addGroup(
																								groupLayout
																										.createSequentialGroup()
																										.addComponent(
																												fieldUserName,
																												GroupLayout.DEFAULT_SIZE,
																												115,
																												Short.MAX_VALUE)
																										.addGap(18)
																										.addComponent(
																												labelPhone,
																												GroupLayout.PREFERRED_SIZE,
																												57,
																												GroupLayout.PREFERRED_SIZE)
																										.addPreferredGap(
																												ComponentPlacement.UNRELATED)
																										.addComponent(
																												fieldUserPhone,
																												GroupLayout.DEFAULT_SIZE,
																												186,
																												Short.MAX_VALUE))
																						.addComponent(
																								fieldUserEmail,
																								GroupLayout.DEFAULT_SIZE,
																								386,
																								Short.MAX_VALUE)))
														.addComponent(
																labelEmailDesc,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																455,
																Short.MAX_VALUE)
														.addComponent(
																scrollPane,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																455,
																Short.MAX_VALUE)
														.addComponent(
																labelTitleProb,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																455,
																Short.MAX_VALUE)
														.addComponent(panel,
																Alignment.LEADING,
																GroupLayout.DEFAULT_SIZE,
																455,
																Short.MAX_VALUE))
										.addContainerGap()));
		// Vertically the rows stack in the order header, problem title, scroll pane, contact
		// title, name/phone row, e-mail row, e-mail note and button panel. Among them only the
		// scroll pane has Short.MAX_VALUE as its maximum, so when the dialog is taller or shorter
		// than preferred, the problem text area takes up the difference; the two field rows align
		// on text baselines.
		groupLayout
				.setVerticalGroup(groupLayout
						.createParallelGroup(Alignment.LEADING)
						.addGroup(
								groupLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(header,
												GroupLayout.PREFERRED_SIZE, 96,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(labelTitleProb,
												GroupLayout.PREFERRED_SIZE, 25,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(scrollPane,
												GroupLayout.DEFAULT_SIZE, 121,
												Short.MAX_VALUE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(labelTitleUser,
												GroupLayout.PREFERRED_SIZE, 21,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																labelUser,
																GroupLayout.PREFERRED_SIZE,
																23,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																fieldUserName,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE)
														.addComponent(
																labelPhone)
														.addComponent(
																fieldUserPhone,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addGroup(
												groupLayout
														.createParallelGroup(
																Alignment.BASELINE)
														.addComponent(
																labelEmail)
														.addComponent(
																fieldUserEmail,
																GroupLayout.PREFERRED_SIZE,
																GroupLayout.DEFAULT_SIZE,
																GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												ComponentPlacement.UNRELATED)
										.addComponent(labelEmailDesc,
												GroupLayout.PREFERRED_SIZE, 21,
												GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												ComponentPlacement.RELATED)
										.addComponent(panel,
												GroupLayout.PREFERRED_SIZE, 28,
												GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		btnSubmit = new JButton("提交反馈");
		// A new JPanel uses FlowLayout, so the button is centred in the 28-pixel row the layout
		// reserves for this panel.
		panel.add(btnSubmit);
		btnSubmit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				do_btnSubmit_actionPerformed(e);
			}
		});
		// The text pane lives in the scroll pane's viewport rather than in the layout groups.
		textProbPane = new JTextPane();
		scrollPane.setViewportView(textProbPane);
		setLayout(groupLayout);
	}

	/**
	 * Runs on the event thread for each submit click. It needs customComponents to have run,
	 * because app is read here and resources and feedbackAction inside the task.
	 */
	protected void do_btnSubmit_actionPerformed(ActionEvent e) {
		TaskService ts = app.context.getTaskService();
		// The fields are read and the button is turned off here, on the event thread, so a second
		// click sends nothing until finished() turns it on again.
		final String contentTxt = textProbPane.getText().trim();
		final String userNameTxt = fieldUserName.getText().trim();
		final String userPhoneTxt = fieldUserPhone.getText().trim();
		final String userMailTxt = fieldUserEmail.getText().trim();
		btnSubmit.setEnabled(false);
		// The Task is bound to the application frame and run by its TaskService; doInBackground
		// performs the checks and the send off the event thread, and every early return still ends
		// in finished().
		ts.execute(new Task<Void, Void>(app) {
			@Override
			protected Void doInBackground() throws Exception {
				if (contentTxt.length() == 0) {// 无内容
					JMessage.showWarningMessage(AppFeedbackPanel.this,
							resources.getString("appFeed.noContent"));
					return null;
				}
				if (contentTxt.length() < 20) {// 内容过少
					JMessage.showWarningMessage(AppFeedbackPanel.this,
							resources.getString("appFeed.noContent1"));
					return null;
				}
				if (userNameTxt.length() == 0) {// 无姓名
					JMessage.showWarningMessage(AppFeedbackPanel.this,
							resources.getString("appFeed.noUserName"));
					return null;
				}
				if (userMailTxt.length() < 5 || !userMailTxt.contains("@")) {// 无效的mail
					JMessage.showWarningMessage(AppFeedbackPanel.this,
							resources.getString("appFeed.noUserMail"));
					return null;
				}
				// If send throws, the exception leaves doInBackground, and the result message and
				// processCustomSended are skipped; finished() turns the button on again all the same.
				// The phone is passed trimmed and may be an empty string.
				final boolean sended = feedbackAction.feedbackSender.send(userNameTxt,
						userPhoneTxt, userMailTxt,
						contentTxt);
				// Success and failure are both shown with showWarningMessage; only the resource
				// key differs, appFeed.sendOk when send returned true and appFeed.sendFail
				// otherwise.
				JMessage.showWarningMessage(AppFeedbackPanel.this, sended ? resources
						.getString("appFeed.sendOk") : resources
								.getString("appFeed.sendFail"));
				// Called after the result message for both success and failure, on the event thread.
				// The subclass in AppFeedbackAction closes and disposes the dialog here.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						processCustomSended(sended);
					}
				});
				// Reached only after processCustomSended has returned, because invokeAndWait
				// blocks the task thread until the event thread has run it.
				return null;
			}

			// Runs on the event thread after doInBackground ends by any path, whether a validation
			// return, a completed send or an exception, so the button is enabled again in each
			// case.
			@Override
			protected void finished() {
				btnSubmit.setEnabled(true);
			}
		});
	}

	/**
	 * 发送完成之后（不管成功还是失败），都会调用此方法
	 * 
	 * @param sended
	 *            发送之后的状态，true表示“发送成功”，false表示“发送失败”
	 */
	protected void processCustomSended(boolean sended) {

	}

	/**
	 * Must be called once after construction, before the panel is shown: it stores the frame and
	 * action the submit handler relies on and sets every visible text from the action's
	 * ResourceMap, which therefore has to define each appFeed key used here and in the task.
	 */
	public void customComponents(AAppFrame app, AppFeedbackAction feedbackAction) {
		this.app = app;
		this.resources = feedbackAction.resources;
		this.feedbackAction = feedbackAction;
		header.setDescription(resources.getString("appFeed.labelDesc"));
		labelTitleProb
				.setTitle(resources.getString("appFeed.labelTitleProb"));
		labelTitleUser
				.setTitle(resources.getString("appFeed.labelTitleUser"));
		labelUser.setText(resources.getString("appFeed.labelUser"));
		labelPhone.setText(resources.getString("appFeed.labelPhone"));
		labelEmail.setText(resources.getString("appFeed.labelEmail"));
		labelEmailDesc.setText(resources.getString("appFeed.labelEmailDesc"));
		btnSubmit.setText(resources.getString("appFeed.btnSubmit"));
	}
}
