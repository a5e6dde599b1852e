/*
 * Default-locale texts for message dialogs: five title keys and four button caption keys, each
 * passed to the base bundle's add in the constructor.
 */
package net.fenvilin.xswing.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class JMessage extends AFormatedListResourceBundle{
	
	public JMessage(){
		super();
		this.add("errorTitle","Error");
		this.add("infoTitle","Information");
		this.add("warningTitle","Warning");
		this.add("questionTitle","Question");
		this.add("plainTitle","Message");
		this.add("okButtonText","OK");
		this.add("cancelButtonText","Cancel");
		this.add("yesButtonText","Yes");
		this.add("noButtonText","No");
	}


}
