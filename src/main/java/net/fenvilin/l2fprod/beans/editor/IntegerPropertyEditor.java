/*
 * Binds NumberPropertyEditor to the Integer wrapper class; this class adds nothing beyond passing
 * that class to the superclass constructor.
 */
package net.fenvilin.l2fprod.beans.editor;

/***********************************************************************************************************************
 * Property editor for primitive type INTEGER.
 **********************************************************************************************************************/
public class IntegerPropertyEditor extends NumberPropertyEditor {
    public IntegerPropertyEditor() {
        super(Integer.class);
    }
}
