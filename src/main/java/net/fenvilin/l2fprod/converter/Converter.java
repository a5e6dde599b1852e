/*
 * Converts a source object into a value of the requested type.
 */
package net.fenvilin.l2fprod.converter;

@SuppressWarnings("all")
public interface Converter {
    Object convert(Class<?> type, Object source);
}
