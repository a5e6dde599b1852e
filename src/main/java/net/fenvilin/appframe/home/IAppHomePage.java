/*
 * A home-view page: a sort name, a component, a refresh hook and a full-row flag.
 */
package net.fenvilin.appframe.home;

import java.awt.Component;

public interface IAppHomePage {
	String getPageName();
	
	Component getPageComponent();
	
	void pageRefresh();
	
	boolean isUseHorizontalRow();
}
