package net.fenvilin.plugins;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.fenvilin.apache.dbcp.ExtBasicDataSource;

/**
 * Data source that keeps track of the connections it hands out, together with
 * the stack trace of the caller.
 */
public class ApacheBasicDataSourceExtend extends ExtBasicDataSource {
    
    private static final long serialVersionUID = 2725982631018067234L;
    
    /**
     * Connections handed out by this data source
     */
    private static final Collection<ConnectionInfo> clients = new ArrayList<ConnectionInfo>(32);
    /**
     * Every add, remove and clear on clients in this class happens under this one write lock.
     */
    private static final Lock writeLock = new ReentrantReadWriteLock().writeLock();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Connection getConnection() throws SQLException {
        
        Connection conn = super.getConnection();
        // A null from the pool is passed back without being tracked.
        if (conn == null) {
            return null;
        }
        
        writeLock.lock();
        try {
            // The string form is only a label: it is the same text for all connections of one
            // source, so closeConnection matches by identity.
            clients.add(new ConnectionInfo(
                    String.valueOf(conn),
                    conn,
                    Thread.currentThread().getStackTrace()));
        }
        finally {
            writeLock.unlock();
        }
        
        return conn;
        
    }
    
    /**
     * Closes every tracked connection that is still open, then the data source itself.
     */
    @Override
    public synchronized void close() throws SQLException {
        
        writeLock.lock();
        try {
            // Null and already-closed entries are skipped, and a failure closing one connection
            // does not stop the others.
            for (ConnectionInfo connInfo : clients) {
                if (connInfo == null || connInfo.conn == null) {
                    continue;
                }
                if (connInfo.conn.isClosed()) {
                    continue;
                }
                try {
                    connInfo.conn.close();
                }
                catch (Exception e) {
                }
            }
        }
        finally {
            // The list is cleared even when closing throws, and because it is static this drops
            // the entries of every instance.
            clients.clear();
            writeLock.unlock();
        }
        
        super.close();
        
    }
    
    
    public static final void closeConnection(Connection conn) {
        if (conn == null) {
            return;
        }
        
        try {
            writeLock.lock();
            try {
                for (Iterator<ConnectionInfo> it = clients.iterator(); it.hasNext();) {
                    // Removes the record of this very connection.
                    if (it.next().conn == conn) {
                        it.remove();
                        break;
                    }
                }
            }
            finally {
                writeLock.unlock();
            }
            
            // The tracking entry is removed even when the connection is already closed.
            if (conn.isClosed()) {
                return;
            }
            
            conn.close();
        }
        catch (Throwable e) {
            System.out.println(new StringBuilder("[DBCP ")
                    .append(new Date())
                    .append("]Connection[")
                    .append(conn.toString())
                    .append("] close failed!")
                    .toString());
            e.printStackTrace();
            conn = null;
        }
        
    }
    
    /**
     * Returns the shared list itself, not a copy.
     */
    public static final Collection<ConnectionInfo> getClients() {
        return clients;
    }
    
    
}
