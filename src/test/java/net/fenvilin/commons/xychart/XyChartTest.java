/*
 * Drives the package's demo program and the chart tooltip. After launch the demo frame is located,
 * and its multiple-chart panel is checked for the series-toggle menu, for selecting data items by
 * mouse click and for stepping to the next x value by key action. Chart geometry exists only after
 * a paint, so the test paints into an offscreen image before it turns a domain value into a mouse
 * position.
 */
package net.fenvilin.commons.xychart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataItem;
import org.jfree.ui.RectangleEdge;
import org.junit.Test;

public class XyChartTest {

	/**
	 * Collects the x values passed to the click listener, in callback order; it is cleared between
	 * the click and the key step.
	 */
	final List<Double> clicked = new ArrayList<Double>();

	@Test
	public void testProgramTogglesSeriesAndStepsThroughItems() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				net.fenvilin.commons.xychart.Test.main(new String[0]);
			}
		});
		// Gives the demo time to build its frame before Frame.getFrames()[0] is read; the test
		// relies on that frame being the first one AWT knows.
		Thread.sleep(1000);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				runChart((JFrame) Frame.getFrames()[0]);
			}
		});
	}

	void runChart(JFrame frame) {
		JScrollPane scroll = (JScrollPane) ((JSplitPane) frame.getContentPane()).getTopComponent();
		MultipleChartPanel pa = (MultipleChartPanel) scroll.getViewport().getView();
		assertEquals("test1", pa.getChart().getTitle().getText());

		XYPlot sub = (XYPlot) ((CombinedDomainXYPlot) pa.getChart().getPlot()).getSubplots().get(0);
		// The series menu is expected to be the popup's last entry; its items are indexed from 0,
		// and item 1 is the series toggled below.
		JMenu menu = (JMenu) pa.getPopupMenu().getComponent(pa.getPopupMenu().getComponentCount() - 1);
		assertEquals("图形显示", menu.getText());
		assertEquals(4, menu.getItemCount());
		assertEquals("上行电平1", menu.getItem(1).getText());
		// Hiding the series must hide both its renderer output and its range axis, which are
		// renderer and axis index 1 of the first subplot.
		menu.getItem(1).doClick();
		assertFalse(sub.getRenderer(1).isSeriesVisible(0));
		assertFalse(sub.getRangeAxis(1).isVisible());

		pa.addEvent(new ChartClickEvent() {
			public void processEvent(XYDataItem item) {
			}

			public void processEvent(XYDataItem[] items) {
				for (XYDataItem item : items)
					clicked.add(item.getXValue());
			}
		});
		BufferedImage img = new BufferedImage(1000, 100, BufferedImage.TYPE_INT_RGB);
		pa.paint(img.getGraphics());
		// The data area comes from the last paint; x = 28 is mapped through the domain axis to a
		// pixel column inside it, and the row is the area's vertical centre.
		java.awt.geom.Rectangle2D area = pa.getChartRenderingInfo().getPlotInfo().getSubplotInfo(0).getDataArea();
		int x = (int) sub.getDomainAxis().valueToJava2D(28, area, RectangleEdge.BOTTOM);
		int y = (int) area.getCenterY();
		pa.mouseMoved(new MouseEvent(pa, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false));
		pa.paint(img.getGraphics());
		pa.mouseClicked(new MouseEvent(pa, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false));
		// 第一条序列只有 20 个点, 不参与 x=28 的选择
		assertEquals("[28.0, 28.0, 28.0]", clicked.toString());
		assertEquals(28, pa.curInfo.getValue(), 0);

		clicked.clear();
		// The action is looked up by its exact key as spelled; stepping right moves every selected
		// series from x = 28 to 29 and fires the listener again.
		pa.getActionMap().get("PressRigthAction12").actionPerformed(new ActionEvent(pa, 0, ""));
		assertEquals("[29.0, 29.0, 29.0]", clicked.toString());
		assertEquals(29, pa.curInfo.getValue(), 0);
		frame.dispose();
	}

	@Test
	public void toolTipIsSizedFromItsText() {
		JPanel lp = new JPanel();
		ChartToolTip tip = new ChartToolTip(lp, "提示小工具");
		int textWidth = tip.getFontMetrics(tip.getFont()).stringWidth("提示小工具");
		// The tooltip's width is expected to be the text width plus 25 pixels, and the tooltip
		// adds itself as the first child of the panel it is given.
		assertEquals(textWidth + 25, tip.getWidth());
		assertEquals(tip, lp.getComponent(0));
	}
}
