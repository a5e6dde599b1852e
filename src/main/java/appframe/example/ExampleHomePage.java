/*
 * Supplies a home page whose component is a single header, built once from the application's title
 * and description resources. Refreshing does nothing, and the page asks to be placed in a
 * horizontal row.
 */
package appframe.example;

import java.awt.Component;

import net.fenvilin.appframe.AAppFrame;
import net.fenvilin.appframe.home.IAppHomePage;

import org.jdesktop.swingx.JXHeader;

/**
 * 首页页面：应用名称和说明。
 */
public class ExampleHomePage implements IAppHomePage {
	private final JXHeader header = new JXHeader(AAppFrame.APP.resources.getString("mainFrame.title"), AAppFrame.APP.resources.getString("Application.description"));

	@Override
	public String getPageName() {
		return "example";
	}

	@Override
	public Component getPageComponent() {
		return header;
	}

	@Override
	public void pageRefresh() {
	}

	@Override
	public boolean isUseHorizontalRow() {
		return true;
	}
}
