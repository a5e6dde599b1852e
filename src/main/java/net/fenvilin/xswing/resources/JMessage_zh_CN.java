/*
 * Simplified Chinese counterpart of the message bundle, registering the same nine title and button
 * keys with Chinese texts.
 */
package net.fenvilin.xswing.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class JMessage_zh_CN extends AFormatedListResourceBundle{
	
	public JMessage_zh_CN(){
		super();
		this.add("errorTitle","错误");
		this.add("infoTitle","信息");
		this.add("warningTitle","警告");
		this.add("questionTitle","确认");
		this.add("plainTitle","消息");
		this.add("okButtonText","确定");
		this.add("cancelButtonText","取消");
		this.add("yesButtonText","是");
		this.add("noButtonText","否");
	}


}
