/*
 * Default texts for a directory chooser: a folder label, a create-new label, and OK and Cancel
 * captions.
 */
package net.fenvilin.xswing.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class JXDirChooser extends AFormatedListResourceBundle{
	
	public JXDirChooser(){
		super();
		this.add("Folder","Folder");
		this.add("CreateNew","Create New");
		this.add("OK","OK(O)");
		this.add("Cancel","Cancel(C)");
	}


}
