package net.fenvilin.appframe.syssets;

/**
 * <pre>
 * 操作确认。
 * 如：
 * 1）关闭程序时是否提示确认。
 * </pre>
 */
public interface IAppConfirmOperation
{
	/**
	 * 确认类型
	 * 
	 * @return
	 */
	EConfirmType getConfirmType();

	/**
	 * 
	 * @return 是否启用。
	 */
	boolean isSupported();

	/**
	 * 
	 * @return 体验键。
	 */
	String getExperienceKey();

	/**
	 * 与体验键对应的信息。
	 * 
	 * @return
	 */
	String getConfirmLabel();

	/**
	 * 重置键状态。
	 * 
	 * @return
	 */
	boolean getResetState();
}
