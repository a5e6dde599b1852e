/*
 * Lets an object's title string be read and replaced.
 */
package net.fenvilin.l2fprod.renderer;

public interface TitledObject {
    String getTitle();

    void setTitle (String title);
}
