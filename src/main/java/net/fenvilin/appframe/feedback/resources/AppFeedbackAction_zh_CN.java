/*
 * Chinese (zh_CN) strings for the feedback dialog: its title, the results of a send, the form
 * labels and hints, and the prompts for missing input. The constructor registers each string with
 * add under a key that starts with appFeed.
 */
package net.fenvilin.appframe.feedback.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public final class AppFeedbackAction_zh_CN extends AFormatedListResourceBundle {

	public AppFeedbackAction_zh_CN() {
		add("appFeed", "意见反馈");
		add("appFeed.sendOk", "反馈意见提交成功,再次感谢您的支持!");
		add("appFeed.sendFail", "非常抱歉,反馈意见提交失败,请稍后再试一次!");
		// The description is one string with embedded CRLF sequences, which split it into four
		// lines of text.
		add("appFeed.labelDesc",
				"您是否遇到了问题？或者有什么建议？是否对我们的服务不满意？请告诉我们。\r\n"
						+ "感谢您的关注和支持。我们深知：我们的服务现在还有许多地方不尽如人意，\r\n"
						+ "为了更好地满足您的需求，请将您的意见、建议反馈给我们。\r\n"
						+ "您的任何反馈都是我们宝贵的财富。");
		add("appFeed.labelTitleProb",
				"问题/意见/建议描述（请尽可能详细描述问题(最少20字)，以便我们尽快确认。）");
		add("appFeed.labelTitleUser", "请告知您的联系信息，以便我们与您保持联系。");
		add("appFeed.labelUser", "您的姓名");
		add("appFeed.labelPhone", "您的电话");
		add("appFeed.labelEmail", "E-mail");
		add("appFeed.labelEmailDesc",
				"注意：我们给您问题的解答，都是通过E-mail来回复的，因此E-mail必须要真实有效。");
		add("appFeed.btnSubmit", "提交反馈");

		add("appFeed.noContent", "请填写 问题/意见/建议描述!");
		add("appFeed.noContent1", "抱歉,恐怕您提交的信息我们无法理解,请尽量描述得详细!");
		add("appFeed.noUserName", "请填写上您的名字,以便我们与您联系!");
		add("appFeed.noUserMail", "请填写上您的E-Mail,以便我们与您联系!");

	}
}
