package net.fenvilin.xswing.util;

public interface IUserExperience {
	/**
	 * <p>
	 * 获取用户体验对象<br>
	 * 用户体验对象即用于持久{ui}用户体验设置<br>
	 * </p>
	 *
	 * @param consKey 常量key
	 * @return 返回与此key关联的值
	 */
	<T> T getUserExperience(String consKey);

	<T> T getUserExperience(String consKey, T defaultValue);

	/**
	 * <p>
	 * 设置用户体验数据<br>
	 * 用户体验对象即用于持久{ui}用户体验设置<br>
	 * </p>
	 *
	 * @param consKey 常量key
	 * @param value   关联value
	 */
	void setUserExperience(String consKey, Object value);

	/**
	 * 储存用户体验配置
	 */
	void storeUserExperience();
}
