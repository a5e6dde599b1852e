package net.fenvilin.l2fprod.beans.editor;

/**
 * Base of the editors here: the l2fprod-properties-editor one, holding its component in editor.
 */
public class AbstractPropertyEditor extends com.l2fprod.common.beans.editor.AbstractPropertyEditor {
}
