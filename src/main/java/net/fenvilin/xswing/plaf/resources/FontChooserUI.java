/*
 * Holds the English default strings for a font chooser as key and value pairs, each key prefixed
 * with "FontChooserUI.". The entries are registered in an instance initializer through the
 * inherited add method, so every new instance holds them before its constructor body runs. Keys
 * ending in ".mnemonic" hold the single letter for the matching label.
 */
package net.fenvilin.xswing.plaf.resources;

import net.fenvilin.commons.AFormatedListResourceBundle;

/**
 * 字体选择的国际化设置. key为"FontChooserUI.xxx"的形式.
 * 
 * <pre>
 * -- FontChooser的UI属性: 
 * 
 * [FontChooserUI.*]
 * fontLabel:Font:
 * fontLabel.mnemonic:f
 * styleLabel:Font Style:
 * styleLabel.mnemonic:s
 * sizeLabel:Size:
 * sizeLabel.mnemonic:z
 * style.bold:Bold
 * style.italic:Italic
 * style.bold.mnemonic:b
 * style.italic.mnemonic:i
 * style.bolditalic:Bold Italic
 * style.plain:Plain
 * previewText:abcABC123
 * </pre>
 */
public class FontChooserUI extends AFormatedListResourceBundle {

	{
		add("FontChooserUI.fontLabel", "Font:");
		add("FontChooserUI.fontLabel.mnemonic", "f");
		add("FontChooserUI.styleLabel", "Font Style:");
		add("FontChooserUI.styleLabel.mnemonic", "s");
		add("FontChooserUI.sizeLabel", "Size:");
		add("FontChooserUI.sizeLabel.mnemonic", "z");
		add("FontChooserUI.style.bold", "Bold");
		add("FontChooserUI.style.italic", "Italic");
		add("FontChooserUI.style.bold.mnemonic", "b");
		add("FontChooserUI.style.italic.mnemonic", "i");
		add("FontChooserUI.style.bolditalic", "Bold Italic");
		add("FontChooserUI.style.plain", "Plain");
		add("FontChooserUI.previewText", "abcABC123");
	}

	public FontChooserUI() {
	}

}
