package appframe.example;

import javax.swing.ImageIcon;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.XMenuBar;

public class ExampleAppFrame extends AAppFrame {

	@Override
	protected XMenuBar createXMenuBar() {
		return new ExampleAppMenubar(this);
	}

	@Override
	protected ImageIcon createSplashImage() {
		return null;
	}
}
