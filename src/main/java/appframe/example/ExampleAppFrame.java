/*
 * Supplies the example application's parts to the framework's factory hooks: its own menu bar and
 * workspace manager, no splash image, and a tip-of-the-day action whose tips come from a
 * properties file on the classpath.
 */
package appframe.example;

import javax.swing.ImageIcon;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.XMenuBar;
import net.fenvilin.appframe.totd.AppTipOfTheDay;
import net.fenvilin.appframe.totd.AppTipOfTheDayAction;
import net.fenvilin.appframe.workspace.AWorkspaceManager;

public class ExampleAppFrame extends AAppFrame {

	@Override
	protected XMenuBar createXMenuBar() {
		return new ExampleAppMenubar(this);
	}

	@Override
	protected ImageIcon createSplashImage() {
		return null;
	}

	@Override
	protected AWorkspaceManager createWorkspaces() {
		return new ExampleWorkspaces(this);
	}

	@Override
	protected AppTipOfTheDayAction createAppTipOfTheDayAction() {
		return new AppTipOfTheDayAction(this) {
			@Override
			protected AppTipOfTheDay createAppTipOfTheDay() {
				return new AppTipOfTheDay(app, resources) {
					@Override
					protected String createResourcePath() {
						// This is an absolute classpath path, so the tips file must be packaged at
						// exactly this location under the resources.
						return "/appframe/example/resources/tips.properties";
					}
				};
			}
		};
	}
}
