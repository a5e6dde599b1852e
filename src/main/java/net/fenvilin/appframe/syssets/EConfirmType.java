package net.fenvilin.appframe.syssets;

/**
 * <pre>
 * 操作确认类型。
 * 如：
 * 1）关闭程序时是否提示确认。
 * </pre>
 */
public enum EConfirmType
{
	/**
	 * 关闭时确认
	 */
	closeConfirm("关闭时确认"),
	/**
	 * 不再提示确认
	 */
	showAgainConfirm("不再提示确认");

	/**
	 * This is the title of the separator that heads this group in ConfirmPreferences.
	 */
	public final String	operationLabel;

	private EConfirmType(String opLabel)
	{
		operationLabel = opLabel;
	}
}
