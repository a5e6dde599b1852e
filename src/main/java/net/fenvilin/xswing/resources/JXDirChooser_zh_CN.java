/*
 * Simplified Chinese texts for the same four directory chooser keys, keeping the (O) and (C)
 * suffixes.
 */
package net.fenvilin.xswing.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class JXDirChooser_zh_CN extends AFormatedListResourceBundle{
	
	public JXDirChooser_zh_CN(){
		super();
		this.add("Folder","目录");
		this.add("CreateNew","新建目录");
		this.add("OK","确定(O)");
		this.add("Cancel","取消(C)");
	}


}
