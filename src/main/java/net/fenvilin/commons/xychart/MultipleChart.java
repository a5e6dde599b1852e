/*
 * Builds a JFreeChart from a CharPlot description in which every ChartRender becomes one series
 * with its own range axis and renderer, and renders sharing a group id are stacked on one subplot.
 * getXYPlot walks the render list, creating or reusing a subplot per group and wiring each render
 * through addRender, then joins the subplots under a single shared x axis. createJFreeChart must
 * run before the chart field is read, which createChartPanel does before wrapping the chart in a
 * MultipleChartPanel.
 */
package net.fenvilin.commons.xychart;

import java.awt.Color;
import java.awt.Font;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;

public class MultipleChart {
	CharPlot plot;

	JFreeChart chart;
	
	/**
	 * Small font applied to every axis label and tick label; the legend gets its own larger font
	 * in createJFreeChart.
	 */
	Font font = new Font("宋体", Font.PLAIN, 10);
	
	public MultipleChart(CharPlot plot){
		this.plot = plot;
	}

	public JFreeChart createJFreeChart() {
        XYPlot xyPlot = getXYPlot();
        chart = createChart(xyPlot);
        Font font = new Font("宋体", Font.PLAIN, 12);
        chart.getLegend().setItemFont(font);
        chart.getLegend().setVisible(plot.isLegendVisible());
        chart.setBackgroundPaint(Color.white);
        return chart;
    }
	
	public ChartPanel createChartPanel(){
		 // Called for its side effect of filling the chart field, which the panel constructor
		 // reads next.
		 this.createJFreeChart();
		 return new MultipleChartPanel(this.chart,plot);
	}

	private XYPlot getXYPlot(){
		// LinkedHashMap keeps groups in order of first appearance, so subplots stack in that
		// order; for groups A, B, A the A subplot comes first and holds two renders.
		Map<String,XYPlot> map =   new LinkedHashMap<String,XYPlot>();
		Map<String,ChartRender.GroupType> mapGroup =   new LinkedHashMap<String,ChartRender.GroupType>();
		List<ChartRender> rederList = plot.getRenderList();
		XYPlot xyPlot = null;
		int index = 0;
		for(int i=0;i<rederList.size();i++){
			ChartRender render = rederList.get(i);
			String groupID = render.getGroupId().getGroupId();
			if(map.get(groupID) == null){
				xyPlot =  new XYPlot();
				map.put(groupID, xyPlot);
				mapGroup.put(groupID, render.getGroupId());
				index = 0;
			}else{
				xyPlot = map.get(groupID);
				// A reused group takes the next free slot: with one render already in the subplot
				// the count is 1, so the new render uses dataset, axis and renderer index 1.
				index = xyPlot.getRendererCount();
			}
			addRender(xyPlot,index,render);
		}
		NumberAxis xAxis =   new NumberAxis(plot.getXTitle());
		initXAxis(xAxis);
		 CombinedDomainXYPlot xyPlotR =  new CombinedDomainXYPlot(xAxis);  
		 xyPlotR.setGap(10.0);
		 for(String key:map.keySet()){
			 XYPlot xyPlot2 =  map.get(key);
			 initXYPlot(xyPlot2);
			 xyPlot2.setDomainCrosshairVisible(true);
			 ChartRender.GroupType groupType = mapGroup.get(key);
			 // The group's weight sets this subplot's share of the height relative to the other
			 // subplots.
			 xyPlotR.add(xyPlot2,groupType.getWeight());   
		 }
		 // Set only after all subplots have been added to the combined plot.
		 xyPlotR.setOrientation(plot.getPlotLac());
		return xyPlotR;
	}
	
	private void initXAxis(NumberAxis xAxis){
		// Zero means "not configured" for the unit and both margins, so an explicit zero keeps the
		// axis default.
		if(plot.getUnit() != 0d){
			xAxis.setAutoTickUnitSelection(false);
			xAxis.setTickUnit(new NumberTickUnit(plot.getUnit()));
		}
		if(plot.getXMinMargin() != 0d){
			xAxis.setLowerMargin(plot.getXMinMargin());
		}
		if(plot.getXMaxMargin() != 0d){
			xAxis.setUpperMargin(plot.getXMaxMargin());
		}
		xAxis.setTickLabelFont(font);
		xAxis.setLabelFont(font);
		if(plot.getXRange() != null){
			// An explicit range turns auto-ranging off, so the margins set above then have no
			// effect.
			xAxis.setRange(plot.getXRange());
		}
		xAxis.setVisible(plot.isXVisible());
	}

	private void initXYPlot(XYPlot xyPlot2){
		xyPlot2.setOrientation(PlotOrientation.VERTICAL);
		xyPlot2.setBackgroundPaint(Color.white);
		xyPlot2.setDomainGridlinePaint(Color.lightGray);
		xyPlot2.setRangeGridlinePaint(Color.lightGray);
		xyPlot2.setAxisOffset(new RectangleInsets(5D, 5D, 5D, 5D));
	}
	
	private void addRender(XYPlot xyPlot,int index,final ChartRender render){
		 NumberAxis axis2 =   new NumberAxis(render.getCategory());
		 setAxis(axis2,render);
		 // The same index is used for the axis, dataset and renderer, so each render keeps its own
		 // y scale inside the shared subplot.
		 xyPlot.setRangeAxis(index, axis2);  
		 if(render.getLocation() != null){
			 xyPlot.setRangeAxisLocation(index, render.getLocation());
		 }else{
			 xyPlot.setRangeAxisLocation(index, AxisLocation.BOTTOM_OR_LEFT);
		 }
		 // A hidden axis still scales its dataset; only its drawing is suppressed.
		 if(!render.isYVisible()){
			 axis2.setVisible(false);
		 }
		
         //数据模型  
         XYDataset dataset2 = createDataset(render);  
         xyPlot.setDataset(index, dataset2);  
         // Binds dataset index to the range axis with the same index, as placed above.
         xyPlot.mapDatasetToRangeAxis(index, index);  
         
         XYItemRenderer renderer2 = createXYItemRender(render);   
          setRender(renderer2,render);
          xyPlot.setRenderer(index, renderer2); 
	}
	
	private XYDataset createDataset(ChartRender render) {     
		 // One series per render, keyed by the category; the popup menu and legend show this key.
		 // The XYSeries(key) constructor keeps items sorted by x.
		 XYSeries series = new XYSeries(render.getCategory());  
		 List<CharDataItem> dataTtems = render.getItemList();
		 // A null item list yields an empty series rather than a failure.
		 if(dataTtems != null){
			 for(CharDataItem item:dataTtems){
				   series.add(item);   
			 }
		 }
		 XYSeriesCollection dataset = new XYSeriesCollection();   
		 dataset.addSeries(series);   
		 return dataset; 
	 }
		  
	private void setAxis(NumberAxis axis2,ChartRender render){
		axis2.setLabelFont(font);
		axis2.setTickLabelFont(font);
		// Fixed axis width instead of one sized to its labels.
		axis2.setFixedDimension(10);
		axis2.setAutoRangeIncludesZero(false);
		// Tick labels use the render's own number pattern instead of the axis default.
		DecimalFormat df = new DecimalFormat(render.getFormatNumber());
		axis2.setNumberFormatOverride(df);
		if(render.getColor() != null){
			axis2.setLabelPaint(render.getColor());
			axis2.setTickLabelPaint(render.getColor());
		}
		if(render.getMin() != null){
			axis2.setLowerBound(render.getMin());
		}
		if(render.getMax() != null){
			axis2.setUpperBound(render.getMax());
		}
		if(render.getUnit() != null){
			axis2.setAutoTickUnitSelection(false);
			axis2.setTickUnit(new NumberTickUnit(render.getUnit()));
		}
		
	}

	private void setRender(XYItemRenderer renderer2,final ChartRender render){
		 if(render.getColor() != null){
	         // Series 0 is the only series in each dataset built by createDataset.
	         renderer2.setSeriesPaint(0, render.getColor());
		 }
         renderer2.setBaseItemLabelGenerator(new XYItemLabelGenerator() {  
			// Every item of this renderer is labelled with the render's category, not its value.
			public String generateLabel(XYDataset ds, int series, int item) {
				 return render.getCategory();
			}  
           });
         if(renderer2 instanceof XYBarRenderer){
        	 XYBarRenderer renderer3 = (XYBarRenderer) renderer2;
         	renderer3.setShadowVisible(false); //右侧多余的边
         	renderer3.setMargin(render.getBarMargin());
         	if(render.getBaseNum() != null){
         		renderer3.setBase(render.getBaseNum());
         	}
         }
	}

	  private JFreeChart createChart(XYPlot xyplot)
	  {
	    return new JFreeChart(plot.getTitle(), JFreeChart.DEFAULT_TITLE_FONT, xyplot, true);
	  }
	  
	  private XYItemRenderer createXYItemRender(ChartRender render){
		    ChartRender.PicType pt = render.getPicType();
		    // A missing picture type falls back to a line renderer; other enum values return null.
		    if(pt == null){
		    	pt = ChartRender.PicType.line;
		    }
		    switch (pt) {
			case bar:
				return new XYBarRenderer();
			case line:
				return new StandardXYItemRenderer();
			default:
				break;
				
			}
			return null;
	  }
}
