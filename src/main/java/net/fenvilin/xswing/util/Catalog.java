/*
 * Named category with an id and display text that can be attached to a Swing Action under the
 * CATALOG key, so actions can be grouped by it.
 */
package net.fenvilin.xswing.util;

import javax.swing.Action;

import net.fenvilin.commons.bean.AText;

public class Catalog extends AText {

	public static final String TOOLBAR_CATALOG = "CATALOG";
	
	public Catalog(String id, String text) {
		super(id, text);
	}
	
	@Override
	public String toString(){
		return this.text;
	}
	
	/**
	 * 将Action 绑定到catalog分类上
	 * @param action
	 * @param catalog
	 */
	public static final void bindCatalog(Action action,Catalog catalog){
		// A null action is ignored, but a null catalog is still stored.
		if(action == null){return;}
		action.putValue(TOOLBAR_CATALOG, catalog);
	}
}
