/*
 * Base for confirm operations that keeps the label, confirm type and experience key given at
 * construction and returns them unchanged. Subclasses count as supported and reset to true unless
 * they override those two methods.
 */
package net.fenvilin.appframe.syssets;

/**
 * <pre>
 * 操作确认。
 * 如：
 * 1）关闭程序时是否提示确认。
 * </pre>
 */
public abstract class AAppConfirmOperation implements IAppConfirmOperation
{
	public final String			confirmLabel;

	public final String			experienceKey;

	public final EConfirmType	confirmType;

	public AAppConfirmOperation(String opLabel, EConfirmType opType, String expDeriver)
	{
		this.confirmLabel = opLabel;
		this.confirmType = opType;
		this.experienceKey = expDeriver;
	}

	@Override
	public String getConfirmLabel()
	{
		return confirmLabel;
	}

	@Override
	public EConfirmType getConfirmType()
	{
		return confirmType;
	}

	@Override
	public String getExperienceKey()
	{
		return experienceKey;
	}

	@Override
	public boolean getResetState()
	{
		return true;
	}

	@Override
	public boolean isSupported()
	{
		return true;
	}
}
