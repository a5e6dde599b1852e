/*
 * Abstract base that only passes the wrapper type it edits to the l2fprod number editor's
 * constructor.
 */
package net.fenvilin.l2fprod.beans.editor;

/**
 * Edits a number of the given wrapper type, as in l2fprod-properties-editor.
 */
public abstract class NumberPropertyEditor extends com.l2fprod.common.beans.editor.NumberPropertyEditor {
	public NumberPropertyEditor(Class<?> type) {
		super(type);
	}
}
