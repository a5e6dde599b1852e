/*
 * Starts the example: it sets design time and the Chinese default locale, then launches
 * ExampleAppFrame through the application framework.
 */
package appframe.example;

import java.beans.Beans;
import java.util.Locale;

import org.jdesktop.application.Application;

/**
 * 框架启动引子。
 * 
 * @see ExampleAppFrame
 */
public class ExampleAppFrameBootstrap {
	public static void main(String[] args) {
		// Design time makes AAppFrame.send return null instead of exiting when the platform
		// service cannot be reached.
		Beans.setDesignTime(true);
		Locale.setDefault(Locale.CHINA);
		Application.launch(ExampleAppFrame.class, args);
	}
}
