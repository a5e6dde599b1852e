/*
 * Menu check item that shows or hides one JFreeChart dataset: its renderer's series and the range
 * axis at the same index follow the checked state.
 */
package net.fenvilin.commons.xychart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

import org.jfree.chart.plot.XYPlot;

public class JCheckItem extends JCheckBoxMenuItem implements ActionListener {

	int categoryIndex;
	XYPlot plot;

	public JCheckItem(int categoryIndex, XYPlot plot) {
		this.categoryIndex = categoryIndex;
		this.plot = plot;
		this.addActionListener(this);
		// setSelected fires no ActionEvent, so the item starts checked without changing the plot.
		this.setSelected(true);
	}

	// 事件处理
	public void actionPerformed(ActionEvent e) {
		JCheckItem source = (JCheckItem) e.getSource();
		if (source.isSelected()) {
			plot.getRenderer(categoryIndex).setSeriesVisible(true);
			plot.getRangeAxis(categoryIndex).setVisible(true);
		} else {
			plot.getRenderer(categoryIndex).setSeriesVisible(false);
			plot.getRangeAxis(categoryIndex).setVisible(false);
		}
	}
}
