/*
 * Extends JXDatePicker into a date-and-time picker. A static block registers UI classes in
 * UIManager. The constructor adds a time label, a time spinner, and confirm and hide links to the
 * popup's status bar. Opening the popup parses the read-only editor's text into the date and syncs
 * the spinner, and confirming merges the spinner's hour, minute and second into the selected day.
 * A month-view listener reapplies the spinner's time and the newly displayed year whenever the
 * first displayed day changes, then commits the editor.
 */
package org.jdesktop.swingx;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import net.fenvilin.commons.DateUtils;
import net.fenvilin.xswing.util.XSwingUtils;

import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.calendar.SingleDaySelectionModel;
import org.jdesktop.swingx.plaf.UIManagerExt;
import org.jdesktop.swingx.plaf.basic.ExtBasicDatePickerUI;

public class JXDateTimeField extends JXDatePicker {
	private final JSpinner timeSpinner;
	private final JLabel timeLabel;

    static {
		// UIManager entries are application-wide, so they apply to every component whose UI is
		// created after this class loads, not only to this class.
		UIManager.put("CalendarHeaderHandler", "org.jdesktop.swingx.plaf.basic.SpinningCalendarHeaderHandler");
        UIManager.put("DatePickerUI", ExtBasicDatePickerUI.class.getName());
    }

	public JXDateTimeField() {
		this("yyyy-MM-dd HH", "HH");
	}

	public JXDateTimeField(String dateFormat) {
		this(dateFormat, dateFormat.contains("HH:mm")?"HH:mm":dateFormat.contains("HH")?"HH":null);
	}

	public JXDateTimeField(String dateFormat, String timeFormat) {
		super();
		
		// Single-day selection keeps one date at a time; zooming lets the header move between
		// months and years.
		getMonthView().setSelectionModel(new SingleDaySelectionModel());
		getMonthView().setShowingWeekNumber(true);
		getMonthView().setShowingLeadingDays(true);
		getMonthView().setZoomable(true);
		
		// The cast assumes the link panel is a TodayPanel; its statusBar receives every control
		// added below.
		TodayPanel bottomPanel = (TodayPanel) super.getLinkPanel();
		bottomPanel.statusBar.add(timeLabel = new JLabel(UIManagerExt.getString("JXDateChooser.timeLabel", this.getLocale())));
		bottomPanel.statusBar.add(timeSpinner = new JSpinner(new SpinnerDateModel()));
		
		// Each Constraint(5) spacer has a fixed width of 5, which separates the time spinner from
		// the links.
		bottomPanel.statusBar.add(new JXLabel(" "), new JXStatusBar.Constraint(5));
		bottomPanel.statusBar.add(new JSeparator(JSeparator.VERTICAL));
		bottomPanel.statusBar.add(new JXLabel(" "), new JXStatusBar.Constraint(5));
		JXHyperlink link;
		// The confirm link hides the popup first and then commits the date and time; a
		// ParseException is dropped and leaves the value as it was.
		link = new JXHyperlink(new AbstractActionExt("", XSwingUtils.loadIcon("/org/jdesktop/swingx/plaf/basic/resources/accepted_24.png")){
            public void actionPerformed(ActionEvent e) {
            	((ExtBasicDatePickerUI) getUI()).hidePopup();
            	try {
					commitEdit();
				} catch (ParseException e1) {
				}
            }
        });
		link.setToolTipText("确定");
		bottomPanel.statusBar.add(link);

		bottomPanel.statusBar.add(new JXLabel(" "), new JXStatusBar.Constraint(3));
		// The hide link only closes the popup and commits nothing, so spinner changes are not
		// applied to the date.
		link = new JXHyperlink(new AbstractActionExt("", XSwingUtils.loadIcon("/org/jdesktop/swingx/plaf/basic/resources/cancel_24.png")){
            public void actionPerformed(ActionEvent e) {
            	((ExtBasicDatePickerUI) getUI()).hidePopup();
            }
        });
		link.setToolTipText("隐藏");
		bottomPanel.statusBar.add(link);
		
		setDateFormat(dateFormat);
		// setTimeFormat must run after the label and spinner exist, since it changes their
		// visibility and the spinner's formatter.
		setTimeFormat(timeFormat);
		
		Date oldDate = new Date(System.currentTimeMillis()-1);
		Date newDate = new Date();

		// The final calls leave both the date and the spinner at the current time; the value one
		// millisecond older makes each final call a change.
		setDate(oldDate);
		setDate(newDate);

		timeSpinner.setValue(oldDate);
		timeSpinner.setValue(newDate);

		height(22);
		
		this.getEditor().setEditable(false);
		
		this.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				String currText = getEditor().getText();
				try{
					setTimeByString(currText);
				}catch(Exception ex){
					
				}
				// The epoch value makes the next setValue a real change, so the spinner's model
				// fires even if the date equals its previous value.
				timeSpinner.setValue(new Date(0L));
				timeSpinner.setValue(getTimeAsDate());
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});

        // 改变列头年月后，让上部的年月也联动起来。
        getMonthView().addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				// Only changes to the displayed month count; every other month view property is
				// ignored.
				if(!"firstDisplayedDay".equals(evt.getPropertyName())) return ;
				Object newVal = evt.getNewValue();
				if(newVal instanceof Date){
					try {
						Date date = getTimeAsDate();
						if(date!=null){
							Date time = (Date) timeSpinner.getValue();
							GregorianCalendar timeCalendar = new GregorianCalendar();
							timeCalendar.setTime(time);
							GregorianCalendar calendar = new GregorianCalendar();
							calendar.setTime(date);
							// The year comes from DateUtils.year of the new first displayed day,
							// while the month and day of the current date stay. The time is the
							// spinner's hour, minute and second. For example, with the spinner at
							// 14:35:20, scrolling the view to another year keeps the selected
							// month and day, sets that year and sets the time to 14:35:20.000.
							calendar.set(Calendar.YEAR, DateUtils.year((Date)newVal));
							calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
							calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
							calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
							calendar.set(Calendar.MILLISECOND, 0);
							setDate(calendar.getTime());
							// Pushes the editor's text into its value after the date changes; a
							// ParseException is printed and the date set above stays.
							getEditor().commitEdit();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	protected void validateTree() {
		check();
		super.validateTree();
	}

	/**
	 * Does nothing without formats, with blank text or with a null date. Otherwise, editor text
	 * that differs from the date in the first format is parsed and set as the date, and any
	 * exception leaves the date unchanged.
	 */
	private void check(){
		java.util.Date date = super.getDate();
		DateFormat[] fmts = getFormats();
		if(fmts==null || fmts.length<=0) return;
		try {
			String txt = getEditor().getText().trim();
			if(txt.length()==0) return;
			if(date!=null){
				String fmtTxt = fmts[0].format(date);
				if(!fmtTxt.equals(txt)){
					setDate(date = fmts[0].parse(txt));
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void setDateFormat(String dateFormat) {
		super.setFormats(new SimpleDateFormat(dateFormat));
	}

	/**
	 * Null or blank hides the time controls. The casts assume the spinner's default editor and
	 * formatter factory for a SpinnerDateModel.
	 */
	public void setTimeFormat(String timeFormat) {
		if(timeFormat==null || "".equals(timeFormat.trim())){
			timeLabel.setVisible(false);
			timeSpinner.setVisible(false);
		}else{
			timeLabel.setVisible(true);
			timeSpinner.setVisible(true);
			
			JFormattedTextField tf = ((JSpinner.DefaultEditor) timeSpinner.getEditor()).getTextField();
			DefaultFormatterFactory factory = (DefaultFormatterFactory) tf.getFormatterFactory();
			DateFormatter formatter = (DateFormatter) factory.getDefaultFormatter();
			formatter.setFormat(new SimpleDateFormat(timeFormat));
		}
	}

	/**
	 * 应用最新的编辑内容。点击确定按钮等
	 */
	public void commitEdit() throws ParseException {
		// Keeps the selected day and copies the spinner's hour, minute and second, zeroing only
		// milliseconds: a spinner at 14:35:20.500 gives that day at 14:35:20.000. A null date
		// commits nothing.
		java.util.Date date = getTimeAsDate();
		if(date==null){return;}
		java.util.Date time = (Date) timeSpinner.getValue();
		GregorianCalendar timeCalendar = new GregorianCalendar();
		timeCalendar.setTime(time);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, timeCalendar.get(Calendar.SECOND));
		calendar.set(Calendar.MILLISECOND, 0);
		date = calendar.getTime();
		super.setDate(date);
		super.commitEdit();
	}

	@Override
	public void cancelEdit(){
		// Resets the spinner to the stored date so a discarded edit leaves no stray time behind.
		timeSpinner.setValue(getTimeAsDate());
		super.cancelEdit();
	}

	public String getTimeAsString(){
		return getEditor().getText();
	}

	/**
	 * 依据字符串设置日期
	 */
	public void setTimeByString(String dateStr){
		// Null or empty text is ignored, and unparsable text leaves everything unchanged. A parsed
		// value goes through setTimeByDate, so the spinner and the editor follow it as well.
		if (dateStr!=null && ! "".equals(dateStr)) {
			DateFormat[] fmts = getFormats();
			if(fmts==null || fmts.length==0) throw new UnsupportedOperationException("No datetime format specified!");
			try {
				setTimeByDate(fmts[0].parse(dateStr));
			} catch (ParseException e) {
			}
		}
	}

	public final java.util.Date getTimeAsDate(){
		return super.getDate();
	}

	public final JXDateTimeField setTimeByDate(java.util.Date value){
		// The spinner and the editor get the same date first: when the calendar scrolls to another
		// month, the month view's listener copies the spinner's time into the date and commits the
		// editor's text.
		if (value != null) timeSpinner.setValue(value);
		// A null value skips the spinner, which keeps its previous time because SpinnerDateModel
		// rejects null; the editor and the date are cleared.
		getEditor().setValue(value);
		super.setDate(value);
		return this;
	}

	public JXDateTimeField name(String name){
		super.setName(name);
		return this;
	}
	
	/**
	 * 设置输入框的高度
	 */
	public JXDateTimeField height(int height){
		// Keeps the editor's preferred width and sets only its height; returns this for chaining.
		Dimension size = this.getEditor().getPreferredSize();
		Dimension newSize = new Dimension(size.width, height);
		this.getEditor().setPreferredSize(newSize);
		return this;
	}

}
