/*
 * Default bundle loaded by XSwingUtils.commonResource, mapping the boolean, ok, cancel and close
 * keys to display text.
 */
package net.fenvilin.xswing.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class XSwingUtils extends AFormatedListResourceBundle{
	
	public XSwingUtils(){
		super();
		this.add("true","TRUE");
		this.add("false","FALSE");
		this.add("ok","Ok");
		this.add("cancel","Cancel");
		this.add("close","Close");
	}


}
