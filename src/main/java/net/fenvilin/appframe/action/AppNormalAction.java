/*
 * Base action that takes the running application frame and its main window when it is constructed,
 * and can carry an application module. The constructors that take a short description pass the
 * name (and the icon) up, then set the description separately.
 */
package net.fenvilin.appframe.action;

import javax.swing.Icon;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.IAppModule;

import org.jdesktop.swingx.JXFrame;
import org.jdesktop.swingx.action.AbstractActionExt;

public abstract class AppNormalAction extends AbstractActionExt {
	protected final AAppFrame app = AAppFrame.APP;
	
	protected final JXFrame xFrame = app==null?null:app.xFrame;
	
	protected IAppModule  appModule ;
	public AppNormalAction setAppModule(IAppModule appModule) {
		this.appModule = appModule;
		return this;
	}
	/**
	 * The cast is unchecked and takes whatever type the caller assigns the result to. If the
	 * module is of another type, a ClassCastException is thrown at the caller.
	 */
	public <T extends IAppModule> T getAppModule() {
		return (T) appModule;
	}

	public AppNormalAction(AbstractActionExt originalAction) {
		super(originalAction);
	}

	public AppNormalAction(String name) {
		super(name);
	}

	public AppNormalAction(String name, Icon smallIcon) {
		super(name, smallIcon);
	}

	public AppNormalAction(String name, String shortDescription) {
		super(name);
		setShortDescription(shortDescription);
	}

	public AppNormalAction(String name, String shortDescription, Icon smallIcon) {
		super(name, smallIcon);
		setShortDescription(shortDescription);
	}

}
