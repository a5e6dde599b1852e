/*
 * Builds file paths under the application root, which comes from the user.dir system property with
 * "." as fallback; getAppConfig goes through getRealPath into the app-config folder.
 */
package net.fenvilin.commons;

/**
 * 应用上下文环境的利用类
 * 
 */
public abstract class AppContext {

	private AppContext() {
	}

	public static String appPath = System.getProperty("user.dir", ".") + "/"; // 应用根目录

	/**
	 * 获取应用目录下的指定文件路径
	 * 
	 * @param items
	 * @return
	 */
	public static final String getRealPath(final String... items) {
		StringBuilder buf = new StringBuilder(8);
		buf.append(appPath);
		buf.append(StringsUtils.joinArray(items, "/"));
		return buf.toString();
	}

	/**
	 * 获取应用配置目录下的指定文件路径
	 * 
	 * @param configFileName
	 * @return
	 */
	public static final String getAppConfig(final String configFileName) {
		// With appPath "/opt/x/", getAppConfig("db.xml") yields "/opt/x/app-config/db.xml".
		return getRealPath("app-config", configFileName);
	}
}
