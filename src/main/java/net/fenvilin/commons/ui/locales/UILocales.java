package net.fenvilin.commons.ui.locales;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Helpers for loading UI resources
 *
 */
public final class UILocales {

    /**
     * No instances
     */
    private UILocales() {
    }

    /**
     * @return the icon with the given name (.gif or .png), or null if none is found
     */
	public static final Icon getIcon(String iconName) {
           // The name resolves relative to this class's package unless it starts with "/". A .gif
           // is preferred when both files exist.
           URL url =  UILocales.class.getResource(iconName + ".gif");
           if (url != null) {
        	   return new ImageIcon(url);
           }
           url =  UILocales.class.getResource(iconName + ".png");
           if (url != null) {
        	   return new ImageIcon(url);
           }
           return null;
	}
}
