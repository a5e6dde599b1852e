/*
 * Lets an object expose and replace an identifier of any type.
 */
package net.fenvilin.l2fprod.renderer;

public interface HasId { 
    void setId (Object id); 
    Object getId (); 
}
