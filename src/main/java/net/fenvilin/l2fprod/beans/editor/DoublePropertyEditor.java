/*
 * Binds NumberPropertyEditor to the Double wrapper class; this class adds nothing beyond passing
 * that class to the superclass constructor.
 */
package net.fenvilin.l2fprod.beans.editor;

/***********************************************************************************************************************
 * Property editor for primitive type DOUBLE.
 **********************************************************************************************************************/
public class DoublePropertyEditor extends NumberPropertyEditor {
    public DoublePropertyEditor() {
        super(Double.class);
    }
}
