/*
 * Default English strings for the progress bar's details and cancel controls, the cancel
 * confirmation, and the canceled and success state messages. Each one is registered under an xsp
 * key through add.
 */
package net.fenvilin.xswing.progress.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class XSwingProgressBar extends AFormatedListResourceBundle {
	public XSwingProgressBar() {
		add("xsp.details","Details"); 
		add("xsp.detailsTip","View details..."); 
		add("xsp.detailsNoLog","No log details found!"); 
		add("xsp.detailsTitle","Log details view"); 
		add("xsp.cancel","Cancel"); 
		add("xsp.cancelTip","Cancel..."); 
		add("xsp.cancelCfm","Are you sure ?"); 
		add("xsp.stateC","Canceled!" + "Click icon to view log details." ); 
		add("xsp.stateS","SuccessFul!" + "Click icon to view log details." ); 
	}
}
