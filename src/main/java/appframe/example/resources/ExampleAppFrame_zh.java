/*
 * Chinese-locale resource bundle holding the application identity keys the framework reads, such
 * as id, version, title, vendor and icon.
 */
package appframe.example.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class ExampleAppFrame_zh extends AFormatedListResourceBundle {

	/**
	 * AAppFrame.initialize also reports this value to the platform as reportVer, reading it back
	 * through the Application.version key.
	 */
	final static String VERSION = "1.0.0";

	public ExampleAppFrame_zh() {
		// 更多配置，参考
		// org.jdesktop.application.LocalStorage.LocalStorage(ApplicationContext)

		// required
		add("Application.id", "Example App");
		add("Application.version", VERSION);
		// The ${...} placeholders refer to other keys of this bundle, so the title and the main
		// frame title are built from the version and the vendor.
		add("Application.title", "Example App ${Application.version}");
		add("Application.vendor", "Examplesoft, Inc.");
		add("Application.vendorId", "Examplesoft");
		add("Application.homepage", "http://www.examplesoft.example");
		add("Application.description", "Example App");

		add("Application.icon", "/images/homeX16.png");

		// optional
		add("mainFrame.title", "${Application.title} - By ${Application.vendor}");
	}
}
