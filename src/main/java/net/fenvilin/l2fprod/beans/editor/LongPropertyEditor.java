/*
 * Binds NumberPropertyEditor to the Long wrapper class; this class adds nothing beyond passing
 * that class to the superclass constructor.
 */
package net.fenvilin.l2fprod.beans.editor;

/***********************************************************************************************************************
 * Property editor for primitive type LONG.
 **********************************************************************************************************************/
public class LongPropertyEditor extends NumberPropertyEditor {
    public LongPropertyEditor() {
        super(Long.class);
    }
}
