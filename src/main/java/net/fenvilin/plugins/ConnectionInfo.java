/*
 * Holds one tracked connection with the label it was registered under, its creation time in epoch
 * milliseconds and the caller's stack trace. Equality and hashing use only the label, so two
 * records for different connections with the same label compare equal; removal by connection in
 * the data source compares the conn field by identity instead.
 */
package net.fenvilin.plugins;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A tracked connection with its creation time and the stack trace of the caller.
 */
public class ConnectionInfo implements Serializable {
    
    private static final long serialVersionUID = -6742608398151949283L;
    
    public final String connName;
    public final long createTime;
    public final StackTraceElement[] elements;
    public final Connection conn;
    
    
    /**
     * The creation time is taken from System.currentTimeMillis() when the record is built.
     */
    public ConnectionInfo(String connName, Connection conn, StackTraceElement[] elements) {
        this(connName, conn, System.currentTimeMillis(), elements);
    }
    
    public ConnectionInfo(
            String connName,
            Connection conn,
            long createTime,
            StackTraceElement[] elements
    ) {
        this.connName = connName;
        this.conn = conn;
        this.createTime = createTime;
        this.elements = elements;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only connName feeds the hash, so it stays consistent with equals; any record with a null
        // name hashes to 31.
        result = prime * result + ((connName == null) ? 0 : connName.hashCode());
        return result;
    }
    
    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (!(obj instanceof ConnectionInfo))
            return false;
        ConnectionInfo other = (ConnectionInfo) obj;
        // Two null labels count as equal, and a null label never equals a non-null one.
        if (connName == null) {
            if (other.connName != null)
                return false;
        }
        else if (!connName.equals(other.connName))
            return false;
        return true;
    }
    
    
}
