/*
 * English resource bundle holding the dialog titles and approve-button texts for the colour, font,
 * file and directory choosers, each key prefixed by its editor name.
 */
package net.fenvilin.l2fprod.beans.editor.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

public class AbstractPropertyEditor extends AFormatedListResourceBundle {
	public AbstractPropertyEditor() {
		add("ColorPropertyEditor.title", "Pick a color");
		add("FontPropertyEditor.title", "Pick a font");
		add("FilePropertyEditor.dialogTitle", "Select a file");
		add("FilePropertyEditor.approveButtonText", "Select");
		// Mnemonics are single letters, here the first letter of the approve text.
		add("FilePropertyEditor.approveButtonMnemonic", "S");
		add("DirectoryPropertyEditor.dialogTitle", "Select a directory");
		add("DirectoryPropertyEditor.approveButtonText", "Select");
		add("DirectoryPropertyEditor.approveButtonMnemonic", "S");
	}
}
