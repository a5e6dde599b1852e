/*
 * Opens a demo window with a CharPlot of four random-walk series, three drawn as lines and one as
 * bars, with mark points at x = 12, 22 and 32. The plot is wrapped in a MultipleChart whose panel
 * sits in a scroll pane at the top of a vertical split pane, above a panel holding one button.
 */
package net.fenvilin.commons.xychart;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.jfree.chart.axis.AxisLocation;
import org.jfree.data.xy.XYDataItem;

public class Test extends JFrame{
	public Test() {
		CharPlot plot=new CharPlot("test1", 1.0);
		plot.setXVisible(true);
		plot.setXTitle("testx");
		double value=10.0;
		Color[] color={Color.red,Color.black,Color.blue,Color.green};
		AxisLocation[] loc={AxisLocation.BOTTOM_OR_LEFT,AxisLocation.BOTTOM_OR_RIGHT,AxisLocation.BOTTOM_OR_LEFT,AxisLocation.BOTTOM_OR_LEFT};
		ChartRender.PicType[] p={ChartRender.PicType.line,ChartRender.PicType.line,ChartRender.PicType.line,ChartRender.PicType.bar};
		ChartRender.GroupType[] group={new ChartRender.GroupType("1111", 1),new ChartRender.GroupType("1113", 5)};
		for(int i=0;i<4;++i){
			ChartRender render=new ChartRender("上行电平"+i);
			new ChartRender.GroupType("dd", 5);
			render.setColor(color[i]);
			render.setPicType(p[i]);
			
			// Series i gets 20*(i+1) points with x from 0, so 20, 40, 60 and 80 points.
			for(int j=0;j<20*(i+1);++j){
				NCharDataItem item=new NCharDataItem(j, value);
				item.setName("name"+j);
				render.add(item);
				// Each step scales y by a factor between 0.9505 and 1.0505 (a random 0.5 gives
				// 1.0005), and value carries over so each series starts where the previous one
				// ended.
				value=value*(1+(Math.random()-0.495)/10.0);
			}
			plot.addRender(render);
		}
		
		plot.setSplitMark(true);
		plot.addMarkPoint(12.0);
		plot.addMarkPoint(22.0);
		plot.addMarkPoint(32.0);
		plot.setSplitLineColor(Color.orange);
		MultipleChart chart=new MultipleChart(plot);
		MultipleChartPanel pa=(MultipleChartPanel)chart.createChartPanel();
		pa.setMinimumDrawHeight(100);
		pa.setMaximumDrawHeight(100);
		
		pa.setPreferredSize(new Dimension(1000, 100));
		// Both handlers are empty, so clicks on single or multiple items are received and dropped.
		pa.addEvent(new ChartClickEvent() {
			
			@Override
			public void processEvent(XYDataItem dataItem) {
			}
			
			@Override
			public void processEvent(XYDataItem[] dataItem) {
			}
		});
		JSplitPane spanel=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		JPanel panel=new JPanel();
		panel.add(new JButton("ddd"));
		spanel.add(new JScrollPane(pa));
		spanel.add(panel);
		
		this.setContentPane(spanel);
	}
	public static void main(String[] args) {
		Test ts=new Test();
		ts.setVisible(true);
		ts.setSize(1000, 400);
		ts.repaint();
		ts.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}
	/**
	 * An inner, non-static class, so each item needs an enclosing Test instance, which the
	 * constructor supplies; it adds a name to CharDataItem.
	 */
	public class NCharDataItem extends CharDataItem{
		String name;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public NCharDataItem(Number x, Number y) {
			super(x, y);
		}
		
	}
}
