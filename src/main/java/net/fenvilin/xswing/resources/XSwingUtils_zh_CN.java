/*
 * Chinese variant of the common bundle, chosen by ResourceBundle for the zh_CN locale; the true
 * and false texts stay the same as in the default.
 */
package net.fenvilin.xswing.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class XSwingUtils_zh_CN extends AFormatedListResourceBundle{
	
	public XSwingUtils_zh_CN(){
		super();
		this.add("true","TRUE");
		this.add("false","FALSE");
		this.add("ok","确定");
		this.add("cancel","取消");
		this.add("close","关闭");
	}


}
