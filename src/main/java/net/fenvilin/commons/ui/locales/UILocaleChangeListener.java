package net.fenvilin.commons.ui.locales;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * UILocaleChangeListener
 *
 */
public class UILocaleChangeListener implements ActionListener {

    // The underlying locale (ISO 639)
    private String langCode;
    // The optional country (ISO 3166)
    private String countryCode;
    // The frame we need for reference
    private JFrame frame;

    /**
     * Create a new persisting 'change locale' action listener
     * @param langCode either the ISO 639 or any other language code
     * @param countryCode either the ISO 3166 or any other country code
     * @param frame the JFrame to be updated of type {@link JFrame}
     */
    public UILocaleChangeListener(String langCode, String countryCode, JFrame frame) {
        this.langCode = langCode;
        this.countryCode = countryCode;
        this.frame = frame;
    }

    /**
     * Apply new locale to the provided component.
     * @param component to set the locale for
     * @param locale to be set
     */
    void setLocale(Component component, Locale locale) {
        // Recurses depth-first, so every descendant of a container gets the same locale.
        component.setLocale(locale);

        if (component instanceof Container) {
            Container cont = (Container) component;
            for (int i = 0; i < cont.getComponentCount(); i++) {
                setLocale(cont.getComponent(i), locale);
            }
        } 
    }

    /**
     * This handles the actual change of locale.
     * {@inheritDoc}
     */
    public void actionPerformed(ActionEvent e) {
        // let this happen on the EDT because we are doing
        // lots of UI stuff here...
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {

                        // we must capture also the locale specific
                        // appearance of the individual widgets, so we
                        // first retrieve the current L&F ...
                        LookAndFeel currLaf = UIManager.getLookAndFeel();

                        // .. then we must change the locale and inform all
                        // interested parties about the change
						Locale newLocale = new Locale(langCode, countryCode);
                        // The default must change first: the orientation below is read from
                        // Locale.getDefault(), and fireLocaleChange overrides see the new default.
                        // countryCode must not be null, as the Locale constructor throws on null.
                        Locale.setDefault(newLocale);
                        setLocale(frame, newLocale);
						// The component orientation is derived from the (new) default locale.
						frame.applyComponentOrientation(ComponentOrientation.getOrientation(Locale.getDefault()));
                        // Runs before the look and feel is reinstalled, so text injected here is
                        // picked up by the tree update.
                        fireLocaleChange(currLaf, newLocale);
                        try {
							// Reinstalling the current look and feel by class name rebuilds its
							// defaults under the new locale. Failures are ignored and the existing
							// look and feel stays.
							UIManager.setLookAndFeel(currLaf.getClass().getName());
						} catch (Exception e) {
						}
                        // Must follow the reinstall so every component picks up the rebuilt UI
                        // defaults.
                        SwingUtilities.updateComponentTreeUI(frame);
            }
        });
    }

    /**
     * Call me if you need to inject i18n'ed properties to
     * any menu/widget after the locale has changed.
     * @param currLaf the current look and feel
     * @param newLocale the locale that was set
     */
    protected void fireLocaleChange(LookAndFeel currLaf, Locale newLocale) {

    }
}
