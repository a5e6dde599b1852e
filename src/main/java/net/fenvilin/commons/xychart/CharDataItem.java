/*
 * Chart point extending JFreeChart's XYDataItem, keeping its own package-visible copies of x and y
 * plus an arbitrary tgtValue payload.
 */
package net.fenvilin.commons.xychart;

import org.jfree.data.xy.XYDataItem;

// JFreeChart 图表绘制
public class CharDataItem extends XYDataItem {

    Number x;
    Number y;

    public Object tgtValue;

    public CharDataItem(Number x, Number y) {
        this(x, y, null);
    }

    public CharDataItem(Number x, Number y, Object tgtValue) {
        super(x, y);
        this.x = x;
        this.y = y;
        this.tgtValue = tgtValue;
    }
}
