/*
 * Named, ordered group of resources with no duplicates by equals, built through chained add and
 * remove calls and released as a unit. Equality and hashCode combine the AName fields with the
 * list contents in order.
 */
package net.fenvilin.commons.resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fenvilin.commons.IReleaseable;
import net.fenvilin.commons.bean.AName;

/**
 * 分组资源
 */
public class GroupedResources<T extends IResource> extends AName implements IReleaseable {
    
    /**
     * Insertion order is kept and counts toward equality; 4 is only the initial capacity.
     */
    private final List<T> resources = new ArrayList<T>(4);
    
    public GroupedResources() {
        super();
    }

    public GroupedResources(String name) {
        super(name);
    }

    public GroupedResources(String name, String description) {
        super(name, description);
    }
    
    /**
     * 新增资源
     * @param resource 资源
     * @return 本实例
     */
    public final GroupedResources<T> add(T resource) {
        // A resource that equals one already present is ignored, so the first entry keeps its
        // position.
        if (!resources.contains(resource))
            resources.add(resource);
        return this;
    }
    
    /**
     * 移除资源
     * @param resource 资源
     * @return 本实例
     */
    public final GroupedResources<T> remove(T resource) {
        // Removes the first equal element; if there is none, the list is unchanged.
        resources.remove(resource);
        return this;
    }
    
    /**
     * 列举资源(不可修改)
     * @return 列举集合
     */
    public final List<T> listResources() {
        // This is a read-only view of the live list, so later add and remove calls show through
        // it.
        return Collections.unmodifiableList(resources);
    }
    
    /**
     * 获取本组资源的数量
     * @return 数量
     */
    public final int getGroupSize() {
        return resources.size();
    }

    /**
     * 获取指定索引的资源
     * @param idx 索引
     * @return 资源
     */
    public final IResource getResource(int idx) {
        // Throws IndexOutOfBoundsException for any idx outside 0 to getGroupSize()-1.
        return resources.get(idx);
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // List.hashCode depends on order, so groups with the same resources in a different order
        // usually hash differently.
        result = prime * result + ((resources == null) ? 0 : resources.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // The instanceof check accepts subclasses and any type argument; the unchecked cast is
        // used only to read the list.
        if (!(obj instanceof GroupedResources<?>))
            return false;
        if (!super.equals(obj))
            return false;
        @SuppressWarnings("unchecked")
        GroupedResources<T> other = (GroupedResources<T>) obj;
        if (resources == null) {
            if (other.resources != null)
                return false;
        } else if (!resources.equals(other.resources))
            return false;
        return true;
    }

    @Override
    public void release() throws Exception {
        // Null entries are skipped, since add accepts null. If a release throws, the loop stops
        // and the list is not cleared.
        for (T rs : resources) {
            if (rs == null)
                continue;
            
            rs.release();
        }
        resources.clear();
    }

}
