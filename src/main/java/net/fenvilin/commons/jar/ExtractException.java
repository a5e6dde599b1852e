/*
 * Checked exception that only wraps the cause of a failed extraction.
 */
package net.fenvilin.commons.jar;

/**
 * 资源抽取异常
 */
public class ExtractException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExtractException(Throwable cause) {
		super(cause);
	}
}
