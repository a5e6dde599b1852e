/*
 * Checked exception a page throws from save or reset; the dialog shows it in an error message and
 * stops that operation.
 */
package net.fenvilin.appframe.syssets;

/**
 * Any potential issues about preferences options.
 */
public class PreferencesException extends Exception
{
	public PreferencesException()
	{
	}

	public PreferencesException(String message)
	{
		super(message);
	}

	public PreferencesException(Throwable cause)
	{
		super(cause);
	}

	public PreferencesException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
