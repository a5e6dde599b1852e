/*
 * Combo-box property editor that offers exactly two choices, Boolean.TRUE and Boolean.FALSE, for
 * boolean properties.
 */
package net.fenvilin.l2fprod.beans.editor;

import net.fenvilin.xswing.util.XSwingUtils;

/***********************************************************************************************************************
 * Property editor for primitive type BOOLEAN.
 **********************************************************************************************************************/
public class BooleanPropertyEditor extends ComboBoxPropertyEditor {

    public BooleanPropertyEditor() {
        // Each choice pairs the Boolean with a label looked up by key through
        // XSwingUtils.getString, so the shown text comes from resources.
        Object val[] = { (new ComboBoxPropertyEditor.Value(Boolean.TRUE,
                XSwingUtils.getString("true"))), (new ComboBoxPropertyEditor.Value(Boolean.FALSE,
                XSwingUtils.getString("false"))) };
        setAvailableValues(val);
    }
}
