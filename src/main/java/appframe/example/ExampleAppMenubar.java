package appframe.example;

import java.util.Collection;

import javax.swing.JMenu;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.XMenuBar;
import net.fenvilin.xswing.JMessage;

/**
 * 应用程序主菜单。
 * 
 * @see ExampleAppFrame
 */
public class ExampleAppMenubar extends XMenuBar {

	public ExampleAppMenubar(AAppFrame app) {
		super(app);
	}

	@Override
	protected Collection<String> getOrderedMenusLabel() {
		return null;
	}

	@Override
	public void aboutAct() {
		JMessage.showErrorMessage(this, "No about action impl!", new Exception());
	}

	@Override
	protected void customHelpMenuItemsBeforeAbout(JMenu helpMenu) {
	}

	@Override
	public void helpAct() {
		JMessage.showErrorMessage(this, "No help action impl!", new Exception());
	}
}
