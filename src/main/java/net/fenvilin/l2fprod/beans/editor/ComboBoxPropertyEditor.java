package net.fenvilin.l2fprod.beans.editor;

/**
 * Picks one of the values set by setAvailableValues, as in l2fprod-properties-editor.
 */
public class ComboBoxPropertyEditor extends com.l2fprod.common.beans.editor.ComboBoxPropertyEditor {
}
