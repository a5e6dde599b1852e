/*
 * Binds NumberPropertyEditor to the Float wrapper class; this class adds nothing beyond passing
 * that class to the superclass constructor.
 */
package net.fenvilin.l2fprod.beans.editor;

/***********************************************************************************************************************
 * Property editor for primitive type FLOAT.
 **********************************************************************************************************************/
public class FloatPropertyEditor extends NumberPropertyEditor {
    public FloatPropertyEditor() {
        super(Float.class);
    }
}
