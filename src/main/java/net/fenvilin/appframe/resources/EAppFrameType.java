/*
 * English labels for the two frame layout choices and the preference title; without a locale
 * suffix it is the default bundle.
 */
package net.fenvilin.appframe.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 这个类描述的是针对"EN"环境的.
 * 中文环境另有定义类.
 */
public class EAppFrameType extends AFormatedListResourceBundle {
	public EAppFrameType(){
		add("eaft.0.n","Multi Documents/TABS");
		add("eaft.1.n","Docking Frames");
		add("eaft.prefTitle","Frame Layout");
	}
}
