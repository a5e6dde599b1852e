package net.fenvilin.appframe.feedback;

/**
 * 软件反馈信息发送接口。
 */
public interface IAppFeedbackSender {
	/**
	 * 发送软件反馈信息。
	 * 
	 * @param userName 用户名称
	 * @param userPhone 用户联系电话
	 * @param userMail 用户的邮件地址
	 * @param content 用户反馈的内容
	 * @return true表示成功，false表示失败
	 */
	public boolean send(String userName, String userPhone, String userMail, String content);
}
