/*
 * Binds NumberPropertyEditor to the Short wrapper class; this class adds nothing beyond passing
 * that class to the superclass constructor.
 */
package net.fenvilin.l2fprod.beans.editor;

/***********************************************************************************************************************
 * Property editor for primitive type SHORT.
 **********************************************************************************************************************/
public class ShortPropertyEditor extends NumberPropertyEditor {
    public ShortPropertyEditor() {
        super(Short.class);
    }
}
