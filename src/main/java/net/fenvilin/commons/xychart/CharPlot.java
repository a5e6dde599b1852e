/*
 * Holds the settings of one chart: title, x axis title and range, margins, tick unit, visibility
 * flags, a list of series renders and optional mark positions. It only stores values. Its lists
 * are created lazily, so getRenderList and getMarkPoint return null until something is added or
 * set.
 */
package net.fenvilin.commons.xychart;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.Range;

public class CharPlot {

	double unit;// 刻度
	double xMaxMargin;// 边框上部分
	double xMinMargin;// 边框下部分
	
	boolean xVisible = false; // 是否显示X轴线
	
	boolean LegendVisible = false;

	List<ChartRender> renderList;

	String title;
	String xTitle;
	/**
	 * No setter exists, so every plot stays vertical unless this default is changed.
	 */
	PlotOrientation plotLac = PlotOrientation.VERTICAL; // 默认柱子竖

	Range xRange;
	
	
	boolean splitMark;   //是否标记线
	List<Double> markPoint;
	Color splitLineColor;
	
	public Range getXRange() {
		return xRange;
	}

	public void setXRange(double lower, double upper) {// start end
		// JFreeChart's Range rejects a lower bound greater than the upper one with
		// IllegalArgumentException, so setXRange(10, 5) throws and keeps the old range.
		this.xRange = new Range(lower, upper);  
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public CharPlot() {
	}

	public CharPlot(String title, double unit) {
		this.title = title;
		this.unit = unit;
	}

	public void addRender(ChartRender render) {
		if (this.renderList == null) {
			this.renderList = new ArrayList<ChartRender>();
		}
		// After setRenderList, new renders are appended to the caller's list itself.
		this.renderList.add(render);
	}

	public List<ChartRender> getRenderList() {
		return renderList;
	}

	public void setRenderList(List<ChartRender> renderList) {
		this.renderList = renderList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getUnit() {
		return unit;
	}

	public void setUnit(double unit) {
		this.unit = unit;
	}

	public double getXMaxMargin() {
		return xMaxMargin;
	}

	public void setXMaxMargin(double maxMargin) {
		this.xMaxMargin = maxMargin;
	}

	public double getXMinMargin() {
		return xMinMargin;
	}

	public void setXMinMargin(double minMargin) {
		this.xMinMargin = minMargin;
	}

	public PlotOrientation getPlotLac() {
		return plotLac;
	}

	public boolean isXVisible() {
		return xVisible;
	}

	public void setXVisible(boolean visible) {
		this.xVisible = visible;
	}

	public boolean isLegendVisible() {
		return LegendVisible;
	}

	public void setLegendVisible(boolean legendVisible) {
		LegendVisible = legendVisible;
	}
	
	public void addMarkPoint(Double... xx){
		// The list is created before the null check, so even a call with no values leaves
		// getMarkPoint returning an empty list rather than null.
		if (markPoint == null) {
			markPoint = new ArrayList<Double>();
		}
		if(xx == null){
			return;
		}
		// Values are appended in argument order and duplicates are kept; addMarkPoint(1.0, 1.0)
		// adds two entries.
		for(Double x : xx){
			markPoint.add(x);
		}
	}

	public List<Double> getMarkPoint() {
		return markPoint;
	}

	public void setMarkPoint(List<Double> markPoint) {
		this.markPoint = markPoint;
	}

	public boolean isSplitMark() {
		return splitMark;
	}

	public void setSplitMark(boolean splitMark) {
		this.splitMark = splitMark;
	}
	
	public Color getSplitLineColor() {
		return splitLineColor;
	}

	public void setSplitLineColor(Color splitLineColor) {
		this.splitLineColor = splitLineColor;
	}

}
