/*
 * Describes one data series to draw: category name, color, drawing type, axis location and bounds,
 * base value, tick unit, number pattern, group and its points. The constructors chain upward from
 * fewer arguments, and each copies a value only when it is non-null, so a null argument leaves the
 * field's default. Points are appended through add, which creates the list on first use.
 */
package net.fenvilin.commons.xychart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.AxisLocation;

public class ChartRender {

	String category;

	Double max;
	Double min;
	Color color;

	Double baseNum; // x轴
	
	public static enum PicType { //绘图类型 bar line 
		bar,line;
	}

	AxisLocation location;

	List<CharDataItem> itemList;

	PicType picType;

	Double unit; // 点刻度对待

	/**
	 * Default number pattern, kept until setFormatNumber replaces it.
	 */
	String formatNumber = "#0";

	/**
	 * Pairs a group id with an integer weight; the one-argument constructor gives weight 1.
	 */
	public static class GroupType {
		String groupId;
		int weight;

		public GroupType(String groupId, int weight) {
			this.groupId = groupId;
			this.weight = weight;
		}

		public GroupType(String groupId) {
			this(groupId, 1);
		}

		public int getWeight() {
			return weight;
		}

		public String getGroupId() {
			return groupId;
		}
	}

	/**
	 * Every render starts in the same default group with weight 1 unless setGroupId is called.
	 */
	GroupType groupId = new GroupType("defaultGroup", 1);

	boolean yVisible = true; // y轴可见性

	double barMargin = 0.75;


	public double getBarMargin() {
		return barMargin;
	}

	public void setBarMargin(double barMargin) {
		this.barMargin = barMargin;
	}

	public ChartRender(String category, Color color, Double unit) {
		this(category, color);
		if (unit != null) {
			this.unit = unit;
		}
	}

	public ChartRender(String category, Color color) {
		if (category != null) {
			this.category = category;
		}
		if (color != null) {
			this.color = color;
		}

	}

	public ChartRender(String category, Color color, AxisLocation location,
			Double max, Double min) {
		// picType, baseNum and unit are passed as null, so picType stays null and no unit is set
		// through this constructor.
		this(category, color, null, location, max, min, null, null);
	}

	public ChartRender(String category, Color color, PicType picType,
			AxisLocation location, Double max, Double min, Double baseNum,
			Double unit) {
		// The unit is applied through the three-argument constructor, which in turn calls the
		// two-argument one for category and color.
		this(category, color, unit);
		if (picType != null) {
			this.picType = picType;
		}
		if (location != null) {
			this.location = location;
		}
		if (max != null) {
			this.max = max;
		}
		if (min != null) {
			this.min = min;
		}
		if (baseNum != null) {
			this.baseNum = baseNum;
		}

	}

	public PicType getPicType() {
		return picType;
	}

	public void setPicType(PicType picType) {
		this.picType = picType;
	}

	public ChartRender(String category) {
		// Unlike the other constructors, this assigns category even when it is null; the result is
		// the same because the field defaults to null.
		this.category = category;
	}

	public void add(CharDataItem item) {
		// getItemList returns null until the first add or setItemList; after setItemList, add
		// appends to the supplied list.
		if (this.itemList == null) {
			this.itemList = new ArrayList<CharDataItem>();
		}
		this.itemList.add(item);
	}

	public String getCategory() {
		return category;
	}

	public List<CharDataItem> getItemList() {
		return itemList;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public AxisLocation getLocation() {
		return location;
	}

	public void setLocation(AxisLocation location) {
		this.location = location;
	}

	public Double getMax() {
		return max;
	}

	public void setMax(Double max) {
		this.max = max;
	}

	public Double getMin() {
		return min;
	}

	public void setMin(Double min) {
		this.min = min;
	}

	public Double getBaseNum() {
		return baseNum;
	}

	public void setBaseNum(Double baseNum) {
		this.baseNum = baseNum;
	}

	public Double getUnit() {
		return unit;
	}

	public void setUnit(Double unit) {
		this.unit = unit;
	}

	public String getFormatNumber() {
		return formatNumber;
	}

	public void setFormatNumber(String formatNumber) {
		this.formatNumber = formatNumber;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setItemList(List<CharDataItem> itemList) {
		this.itemList = itemList;
	}

	public GroupType getGroupId() {
		return groupId;
	}

	public void setGroupId(GroupType groupId) {
		this.groupId = groupId;
	}

	public boolean isYVisible() {
		return yVisible;
	}

	public void setYVisible(boolean visible) {
		this.yVisible = visible;
	}

}
