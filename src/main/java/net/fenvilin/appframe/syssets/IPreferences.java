/*
 * Contract for one preference page: the dialog sorts pages by name, lists them by topic, shows the
 * component and calls save, lost or reset.
 */
package net.fenvilin.appframe.syssets;

import javax.swing.JComponent;

/**
 * 参数设置接口
 */
public interface IPreferences
{
	String getPreferencesName();

	String getPreferencesTopic();

	JComponent getPreferencesComponent();

	/**
	 * 保存配置信息
	 * 
	 * @throws PreferencesException
	 */
	void savePreferences() throws PreferencesException;

	/**
	 * 配置信息失效(最新的数据未进行保存)。
	 */
	void lostPreferences();

	/**
	 * 重置参数设置
	 * 
	 * @throws PreferencesException
	 */
	void resetPreferences() throws PreferencesException;
}
