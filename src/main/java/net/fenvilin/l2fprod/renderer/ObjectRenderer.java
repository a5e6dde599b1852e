/*
 * Turns an arbitrary object into the display text for it.
 */
package net.fenvilin.l2fprod.renderer;

public interface ObjectRenderer {
    String getText(Object obj);
}
