package net.fenvilin.xswing.plaf;

import javax.swing.plaf.ComponentUI;

/**
 * 字体选择的可更换外观. 用于标识字体选择- Font Chooser.
 */
public class FontChooserUI extends ComponentUI {

}
