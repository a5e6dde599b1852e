/*
 * Named cache settings that hold the engine, optional properties and a list of cache names.
 */
package net.fenvilin.commons.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Properties;

import net.fenvilin.commons.bean.AName;

public class CacheConfig extends AName {
    
    private static final long serialVersionUID = 519308346941135978L;
    
    public Properties properties;
    
    public final Collection<String> cacheList = new ArrayList<String>(2);
    
    public final ECacheEngine cacheEngine;
    
    public CacheConfig(String name, ECacheEngine cacheEngine) {
        super(name);
        this.cacheEngine = cacheEngine;
    }
    
    /**
     * True unless properties exist and shared is exactly "false". For example, no properties gives
     * false, a missing key gives true, and "FALSE" gives true.
     */
    public final boolean isShared() {
        if (properties == null) return false;
        return !"false".equals(properties.getProperty("shared", "true"));
    }
    
}
