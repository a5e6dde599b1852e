/*
 * Swing chart panel that adds click-to-select, keyboard stepping and marker lines to a chart built
 * by MultipleChart. A click finds the subplot under the pointer and stores a PlotInfo snapshot in
 * curInfo, gathers that subplot's data items at the domain crosshair, and hands them to
 * processEvent, which updates the selected x, notifies registered ChartClickEvent listeners and
 * repaints. paintComponent then draws the configured split marks and a vertical line at the
 * selected x. Left and right arrow keys move the selected item index through
 * getXYItemEntityByIndex, so they act only after a click has set curInfo.
 */
package net.fenvilin.commons.xychart;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.jfree.chart.ChartMouseEvent;
import org.jfree.chart.ChartMouseListener;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.event.ChartChangeEvent;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataItem;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

public class MultipleChartPanel extends ChartPanel
{
  CharPlot charPlot;
  JFreeChart chart;
  /**
   * Last pointer x in screen pixels, updated on every mouse move.
   */
  int xPosition = -1;
  /**
   * Reset to -1 whenever the chart changes.
   */
  int lastPosition = -1;
  List<ChartClickEvent> eventList;
  int xNum = -1;
  ChartToolTip tip;
  double domX;
  double ranY;
  /**
   * Selection state: the subplot clicked last, its geometry at click time, the selected x value
   * and the item index; null means nothing is selected.
   */
  PlotInfo curInfo;
  
  public MultipleChartPanel(JFreeChart chart,CharPlot charPlot)
  {
    super(chart, true);
    this.chart = chart;
    this.charPlot = charPlot;
    initCom();
    addKeyListeners();
  }
  
  
  private void initCom(){
	  JPopupMenu pMenu =  super.getPopupMenu();
	  createPopupMenu(pMenu);
	  setPopupMenu(pMenu);
	  setCursor(new Cursor(Cursor.CROSSHAIR_CURSOR));
	  this.addComponentListener(new ComponentAdapter()
		{
		    public void componentResized(ComponentEvent e) {
		    	
		      // Pinning the minimum and maximum draw size to the component size makes the chart
		      // render at its real size instead of being scaled.
		      MultipleChartPanel.this.setMaximumDrawHeight(e.getComponent().getHeight());
		      MultipleChartPanel.this.setMaximumDrawWidth(e.getComponent().getWidth());
		      MultipleChartPanel.this.setMinimumDrawHeight(e.getComponent().getHeight());
		      MultipleChartPanel.this.setMinimumDrawWidth(e.getComponent().getWidth());
		      // The stored data area belongs to the old size, so the selection is cleared.
		      MultipleChartPanel.this.curInfo = null;
		      MultipleChartPanel.this.setFocusable(true);
		      MultipleChartPanel.this.requestFocus();
		      MultipleChartPanel.this.setRefreshBuffer(true);
		      MultipleChartPanel.this.repaint();
		    }
		   }); 
	  this.addChartMouseListener(new ChartMouseListener()
		{
		    public void chartMouseClicked(ChartMouseEvent item) {
		      domX = item.getTrigger().getX();
		      ranY = item.getTrigger().getY();
		     // Null when the click falls outside every subplot's data area; the item lookup then
		     // returns an empty array and processEvent notifies no one.
		     curInfo = getCurXYPlot(domX,ranY);
		     XYDataItem[] xyD = getXYItemEntityByX(domX,ranY);
		     processEvent(xyD);
		    }

		    public void chartMouseMoved(ChartMouseEvent item) {
		      MultipleChartPanel.this.xPosition = item.getTrigger().getX();
		      MultipleChartPanel.this.repaint();
		    }
		   });
  }
  
  public XYDataItem[] getXYItemEntityByX(double x,double y){
	  List<XYDataItem> itemL = new ArrayList<XYDataItem>();
	  if(curInfo != null){
		   XYPlot plot1 =  curInfo.getPlot();
		   // Items are matched against the subplot's domain crosshair value, not against the click
		   // coordinates.
		   double xx = plot1.getDomainCrosshairValue();

		   for(int i=0;i<plot1.getDatasetCount();i++){
			     int index = getIndex(plot1.getDataset(i),xx);
			     // The index is overwritten per dataset, so curInfo ends with the index found in
			     // the last dataset.
			     curInfo.setIndex(index);
				 XYDataItem xyData = getCurrent(plot1.getDataset(i),curInfo.getIndex());
				 if(xyData != null){
				    itemL.add(xyData);
				 }
		        }
	  }
	  return itemL.toArray(new XYDataItem[itemL.size()]);
  }
  
	/**
	 * Matches x by exact equality. The last matching position wins, and -1 is returned when nothing
	 * matches or the dataset is not a series collection.
	 */
	public int getIndex(XYDataset ds,double value){
		int index = -1;
		if(ds instanceof XYSeriesCollection){
			XYSeriesCollection xySC = (XYSeriesCollection) ds;
			for(int i =0;i< ds.getSeriesCount();i++){
				XYSeries xys = xySC.getSeries(i);
				List<XYDataItem> items = xys.getItems();
				if(items != null){
					for(int ii = 0;ii<items.size();ii++){
						// Exact double comparison: a crosshair value of 2.5 between items at 2.0
						// and 3.0 matches nothing and yields -1.
						if(items.get(ii).getXValue() == value){
							index = ii;
						}
					}
				}
			}
		}else{
			return index;
		}
		return index;
	}
  
	/**
	 * Takes the item at position xx (truncated to int) from each series, keeping the answer of the
	 * last series. An out-of-range position, including -1 from getIndex, is caught and gives null,
	 * e.g. position 5 in a 3-item series.
	 */
	public XYDataItem getCurrent(XYDataset ds,double xx){
		XYDataItem cur = null;
		if(ds instanceof XYSeriesCollection){
			XYSeriesCollection xySC = (XYSeriesCollection) ds;
			for(int i =0;i< ds.getSeriesCount();i++){
				XYSeries xys = xySC.getSeries(i);
				List<XYDataItem> items = xys.getItems();
				try{
					cur = items.get((int) xx);
				}catch(Exception e){
					cur = null;
				}
			}
		}else{
			return cur;
		}
		return cur;
	}
	
	public PlotInfo getCurXYPlot(double x,double y){
		XYPlot plot =  (XYPlot) this.chart.getPlot();
		// Rendering info from the last paint; data areas are in screen coordinates of that paint.
		ChartRenderingInfo info = this.getChartRenderingInfo();
		if(plot instanceof CombinedDomainXYPlot){
			CombinedDomainXYPlot cPlot = (CombinedDomainXYPlot)plot;
			PlotRenderingInfo pInfo = info.getPlotInfo();
			for(int ii  = 0;ii<cPlot.getSubplots().size();ii++){
	    	      XYPlot plot1 =  (XYPlot) cPlot.getSubplots().get(ii);
	    	      // Subplot rendering info is indexed in the same order as the subplots.
	    	      PlotRenderingInfo pInfo1 = pInfo.getSubplotInfo(ii);
	    	        if(pInfo1.getDataArea().contains(x, y)){
	    	        	return new PlotInfo(plot1,pInfo1);
	    	        }
	    	    }
		}else{
			return null;
		}
		// Also reached when the point lies in no subplot's data area.
		return null;
	}
  
  public void mouseMoved(MouseEvent e) {
	  this.setRefreshBuffer(true);
	  Insets insets = getInsets();
	  // Converts screen coordinates to chart coordinates by removing the insets and undoing the
	  // panel's scaling.
	  int x = (int)((e.getX() - insets.left) / this.getScaleX());
	  int y = (int)((e.getY() - insets.top) / this.getScaleY());
	  // The anchor is in chart coordinates and is used when the plot next draws; refreshing the
	  // buffer forces that redraw instead of reusing the cached image.
	  this.setAnchor(new Point2D.Double(x,y));
	  super.mouseMoved(e);
  }

  public void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    int h = (int)Math.round(getScreenDataArea().getHeight());
    int w = (int)Math.round(getScreenDataArea().getWidth());
    int x = (int)Math.round(getScreenDataArea().getBounds().getX());
    int y = (int)Math.round(getScreenDataArea().getBounds().getY());
    if(charPlot.isSplitMark()){
    	 XYPlot plot =  (XYPlot) chart.getPlot();
    	    ChartRenderingInfo info = this.getChartRenderingInfo();
    	   
    	    // Split marks span the whole combined data area, across all subplots, using the shared
    	    // domain axis.
    	    if(plot instanceof CombinedDomainXYPlot){
    	    	CombinedDomainXYPlot cPlot = (CombinedDomainXYPlot)plot;
    	    	PlotRenderingInfo pInfo = info.getPlotInfo();
    	    	for(Double xx:charPlot.getMarkPoint()){
    		    	 this.drawDomainCrosshair((Graphics2D) g,pInfo.getDataArea(),cPlot.getOrientation(),xx,cPlot.getDomainAxis(),cPlot.getDomainCrosshairStroke(),cPlot.getDomainCrosshairPaint(),charPlot.getSplitLineColor());
    	    	}
    	    }
    }
    	// Selection line drawn in the subplot's own data area as captured at click time; passing
    	// null colour makes it red.
    	if(curInfo != null){
    		Rectangle2D dataArea = curInfo.getDataArea();
    		double value = curInfo.getValue();
    		Paint paint = curInfo.getPaint();
    		Stroke stroke = curInfo.getStroke();
    		PlotOrientation orientation = curInfo.getOrientation();
    		ValueAxis axis = curInfo.getAxis();
    		this.drawDomainCrosshair((Graphics2D) g,dataArea,orientation,value,axis,stroke,paint,null);
    	}
    
  }
  
  protected void drawDomainCrosshair(Graphics2D g2, Rectangle2D dataArea, PlotOrientation orientation, double value,ValueAxis axis, Stroke stroke, Paint paint,Color color) {
      // Values outside the axis's current range draw nothing.
      if (axis.getRange().contains(value)) {
          Line2D line = null;
          if (orientation == PlotOrientation.VERTICAL) {
              // Vertical orientation puts x along the bottom edge, giving a vertical line;
              // horizontal orientation gives a horizontal line from the left edge.
              double xx = axis.valueToJava2D(value, dataArea, RectangleEdge.BOTTOM);
              line = new Line2D.Double(xx, dataArea.getMinY(), xx, dataArea.getMaxY());
          }
          else {
              double yy = axis.valueToJava2D(value, dataArea, RectangleEdge.LEFT);
              line = new Line2D.Double(dataArea.getMinX(), yy, dataArea.getMaxX(), yy);
          }
          g2.setStroke(new BasicStroke(2.0f));
          g2.setPaint(paint);
          if(color != null){
        	  // Setting the colour after the paint replaces it, so the line is drawn in the given
        	  // colour or red, with a 2.0 stroke.
        	  g2.setColor(color);
          }else{
              g2.setColor(Color.red);
          }
          g2.draw(line);
      }
  }


  public void chartChanged(ChartChangeEvent event) {
	  super.chartChanged(event);
    this.lastPosition = -1;
    this.repaint();
    // Any visible tooltip is hidden because it may describe data that has just changed.
    if (this.tip != null) {
      this.tip.setVisible(false);
    }
  }
  
  
	public void createPopupMenu(JPopupMenu  pm){
		pm.addSeparator();
		// Submenu appended after ChartPanel's standard popup entries.
		JMenu  menu = new  JMenu("图形显示");
		 pm.add(menu);
		XYPlot plot =  (XYPlot) chart.getPlot();
		if(plot instanceof CombinedDomainXYPlot){
			CombinedDomainXYPlot cPlot = (CombinedDomainXYPlot)plot;
			for(XYPlot plot1:(List<XYPlot>) cPlot.getSubplots()){
			     addPopupMenu(plot1,menu);
			}
		}else{
			addPopupMenu(plot,menu);
		}
	}
	
    private void addPopupMenu(XYPlot plot,JMenu menu){
    	 int length = plot.getDatasetCount();
         for(int i=0;i<length;i++){
        	  XYDataset dataset = plot.getDataset(i);
        	  // One check item per dataset of each subplot, labelled with its first series key,
        	  // which MultipleChart sets to the render's category.
        	  JCheckItem checkItem =   new JCheckItem(i,plot);  
	         checkItem.setText(dataset.getSeriesKey(0).toString());  
	         checkItem.setHorizontalTextPosition(SwingConstants.RIGHT);
	         menu.add(checkItem);
         }
    }
    
    public void addKeyListeners(){
    	KeyStroke right = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT,0);  
        // Bound to the ancestor-of-focused map so the arrows work while focus is on this panel or
        // a child; processEvent requests focus to keep it there.
        this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(right,"PressRigthAction12");  
           this.getActionMap().put("PressRigthAction12", new AbstractAction(){
		   public void actionPerformed(ActionEvent e){  
			   if(curInfo != null){
			 // Steps one item right of the current index; at the last item nothing is found and
			 // the index stays put.
			 XYDataItem[] items =	getXYItemEntityByIndex(curInfo,curInfo.getIndex()+1);
			 processEvent(items);
			   }
		   }});  
        KeyStroke left = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT,0);  
         this.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(left,"PressLeftAction12");  
         this.getActionMap().put("PressLeftAction12", new AbstractAction(){
		                 public void actionPerformed(ActionEvent e){
		        	  if(curInfo != null){
		        		 XYDataItem[] items =	getXYItemEntityByIndex(curInfo,curInfo.getIndex()-1);
		        		 processEvent(items);
		        	  }
		           }});  
    }
    
    public void processEvent(XYDataItem[] items) {
    	if(items.length > 0){
   	         // The first item's x becomes the selected value that paintComponent draws; listeners
   	         // receive every item found, one per dataset at most.
   	         curInfo.setValue(items[0].getXValue());
    		if(eventList != null){
    			for(ChartClickEvent ee:eventList){
    				ee.processEvent(items);
    			}
    		}
    	}
		// Focus and repaint happen even for an empty selection, so arrow keys keep working after a
		// miss.
		this.setFocusable(true);
		this.requestFocus();
		this.repaint();
    }
    
    public XYDataItem[] getXYItemEntityByIndex(PlotInfo info,int index){
    	List<XYDataItem> itemL = new ArrayList<XYDataItem>();
    	  if(info != null){
    		   XYPlot plot1 =  info.getPlot();
    		   for(int i=0;i<plot1.getDatasetCount();i++){
    		   XYDataItem xyData = getCurrent(plot1.getDataset(i),index);
    		   if(xyData != null){
    		    itemL.add(xyData);
    		   }
    		  }
    	  }
    	  // The new index is kept only if some dataset has an item there: with 10 items at index
    	  // 9, stepping right tries 10, finds nothing and leaves the index at 9.
    	  if(itemL.size() > 0){
    		  info.setIndex(index);
    	  }
    	  return itemL.toArray(new XYDataItem[itemL.size()]);
    }

  public void addEvent(ChartClickEvent event){
	  // Listener list is created lazily; listeners are called in the order added and duplicates
	  // are kept.
	  if(eventList == null){
		  eventList = new ArrayList<ChartClickEvent>();
	  }
	  eventList.add(event);
  }

public JFreeChart getChart() {
	return chart;
}

public CharPlot getCharPlot() {
	return charPlot;
}
  
/**
 * Snapshot of one subplot taken at click time: rendering data area, crosshair value, paint,
 * stroke, orientation and domain axis. The value is later replaced by processEvent and the index
 * by the item lookups.
 */
class PlotInfo{
	  XYPlot plot;
	  PlotRenderingInfo info;
	  Rectangle2D dataArea;
	  double value;
	  Paint paint;
	  Stroke stroke;
	  PlotOrientation orientation;
	  ValueAxis axis;
	  int index;
	  int length;
	  
	  public PlotInfo(XYPlot plot,PlotRenderingInfo info){
		  this.plot = plot;
		  this.info = info;
		  dataArea = info.getDataArea();
		  value  = plot.getDomainCrosshairValue();
		  paint = plot.getDomainCrosshairPaint();
		  stroke = plot.getDomainCrosshairStroke();
		  orientation = plot.getOrientation();
		  axis = plot.getDomainAxis();
	  }

	public XYPlot getPlot() {
		return plot;
	}

	public PlotRenderingInfo getInfo() {
		return info;
	}

	public Rectangle2D getDataArea() {
		return dataArea;
	}

	public double getValue() {
		return value;
	}

	public Paint getPaint() {
		return paint;
	}

	public Stroke getStroke() {
		return stroke;
	}

	public PlotOrientation getOrientation() {
		return orientation;
	}

	public ValueAxis getAxis() {
		return axis;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	public void setValue(double value) {
		 this.value = value;
	}
  }
  
}
