package net.fenvilin.commons.ui.plaf;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Listener for changes between different Java L&Fs
 */
public class LaFChangeListener implements ActionListener {

    /**
     * Convenience method to create a JMenuItem to change the Java look and feel
     * @param frame the JFrame to be updated
     * @param lafName the text of the menu item
     * @param lafClassName the main class name of the LaF
     * @return the menu item
     */
    public static JMenuItem getMenuItem(JFrame frame, String lafName, String lafClassName) {
        JMenuItem result = new JMenuItem(lafName);
        result.addActionListener(new LaFChangeListener(frame, lafClassName));
        return result;
    }
    private JFrame frame;
    private String lafClassName;
    private boolean wasOriginallyDecoratedByOS;

    /**
     * Create a listener that switches to the given LaF
     *
     * @param frame the JFrame to be updated
     * @param lafClassName the main class name of the LaF to switch to
     */
    public LaFChangeListener(JFrame frame, String lafClassName) {
        this.frame = frame;
        this.lafClassName = lafClassName;
        // Captured once at construction; later switches compare against this original state, not
        // the current one.
        this.wasOriginallyDecoratedByOS = !frame.isUndecorated();
    }

    /**
     * Actually change the Java LaF.
     * Basic algorithm is:
     * 1. Switch LaF
     * 2. Propagate LaF to all windows: Simply update the respective component tree UI.
     * 3. Undecorate frame if necessary.
     */
    public void actionPerformed(ActionEvent e) {
        // Deferred to the event dispatch thread because it swaps UI delegates on every window.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // this determines whether or not the frame has the LAF decorated
                boolean wasDecoratedByOS = frame.isUndecorated();

                try {
                    //1.
                    UIManager.setLookAndFeel(lafClassName);

                    //2.
                    for (Window window : Window.getWindows()) {
                        // Window.getWindows() includes hidden windows and dialogs, so they switch
                        // as well.
                        SwingUtilities.updateComponentTreeUI(window);
                    }

                    //3.
                    // only adjust the decoration when the decoration support
                    // of the new LAF matches the current undecorated state.
                    boolean canBeDecoratedByLAF = UIManager.getLookAndFeel().getSupportsWindowDecorations();
                    // The frame is only touched when the new look and feel's decoration support
                    // equals the current undecorated flag.
                    if (canBeDecoratedByLAF == wasDecoratedByOS) {

                        boolean wasVisible = frame.isVisible();
                        // Hiding does not make the frame non-displayable, so setUndecorated below
                        // is only reached for a frame never packed or shown.
                        frame.setVisible(false);

                        // A frame that started without OS decoration gets the look and feel's own
                        // frame decoration.
                        if (canBeDecoratedByLAF && !wasOriginallyDecoratedByOS) {
                            // if we originally ran undecorated we must not decorate now.

                            if (!frame.isDisplayable()) {
                                // if the frame is displayable, setting this will produce an exception!
                                frame.setUndecorated(true);
                            }
                            frame.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
                        } else {
                            if (!frame.isDisplayable()) {
                                // if the frame is displayable, setting this will produce an exception!
                                frame.setUndecorated(false);
                            }
                            frame.getRootPane().setWindowDecorationStyle(JRootPane.NONE);
                        }

                        // Restores the visibility recorded before the change.
                        frame.setVisible(wasVisible);
                    }
                } catch (ClassNotFoundException cnfe) {
                    // The look and feel stays unchanged. For any other exception the trace is
                    // printed and the remaining steps are skipped.
                    System.out.println("LAF main class '" + lafClassName + "' not found");
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception exc) {
                    exc.printStackTrace();
                }
            }
        });
    }
}
