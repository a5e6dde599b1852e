/*
 * Extends JXDateChooser into a date-and-time picker. The popup's status bar gets a label and a
 * JSpinner for the time, while the read-only editor shows the date in the first configured format.
 * Opening the popup parses the editor text back into the date and resets the spinner to it.
 * commitEdit merges the spinner's hour and minute into the selected day before passing it to the
 * superclass. validateTree reparses editor text that no longer matches the current date.
 */
package org.jdesktop.swingx;

import java.awt.Color;
import java.awt.Dimension;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DateFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingx.calendar.CalendarHighlightPredicates;
import org.jdesktop.swingx.calendar.SingleDaySelectionModel;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.plaf.UIManagerExt;

public class JVDateTimeField extends JXDateChooser {
	/**
	 * Shared by every instance; marks Saturdays and Sundays in magenta.
	 */
	public static final ColorHighlighter weekHighlighter = new ColorHighlighter(new CalendarHighlightPredicates.DayOfWeekHighlightPredicate(Calendar.SATURDAY, Calendar.SUNDAY), null, Color.MAGENTA, null, Color.MAGENTA);

	private final JSpinner timeSpinner;
	private final JXLabel timeLabel;

	public JVDateTimeField() {
		this("yyyy-MM-dd HH", "HH");
	}

	public JVDateTimeField(String dateFormat) {
		// The time pattern comes from the date pattern: "yyyy-MM-dd HH:mm" gives "HH:mm",
		// "yyyy-MM-dd HH" gives "HH", and "yyyy-MM-dd" gives null, which hides the time controls.
		this(dateFormat, dateFormat.contains("HH:mm")?"HH:mm":dateFormat.contains("HH")?"HH":null);
	}

	public JVDateTimeField(String dateFormat, String timeFormat) {
		super();

		getCalendarView().setSelectionModel(new SingleDaySelectionModel());

		getCalendarView().setShowingWeekNumber(true);
		getCalendarView().setHighlighters(weekHighlighter);
		
		// The cast assumes the link panel that JXDateChooser builds is a TodayPanel; its statusBar
		// hosts the time controls.
		TodayPanel bottomPanel = (TodayPanel) super.getLinkPanel();

		bottomPanel.statusBar.add(timeLabel = new JXLabel(UIManagerExt.getString("JXDateChooser.timeLabel", this.getLocale())));
		bottomPanel.statusBar.add(timeSpinner = new JSpinner(new SpinnerDateModel()));

		setDateFormat(dateFormat);
		// setTimeFormat must come after timeLabel and timeSpinner are created above, since it
		// changes their visibility.
		setTimeFormat(timeFormat);
		
		Date oldDate = new Date(System.currentTimeMillis()-1);
		Date newDate = new Date();

		// The last call leaves the date at the current time; the earlier value, one millisecond
		// older, makes that last call a change from the previous value.
		setDate(oldDate);
		setDate(newDate);

		timeSpinner.setValue(oldDate);
		timeSpinner.setValue(newDate);

		height(22);
		
		// The editor is read-only, so the date changes only through the popup or the setters.
		this.getEditor().setEditable(false);
		
		this.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				String currText = getEditor().getText();
				try{
					setTimeByString(currText);
				}catch(Exception ex){
					
				}
				// Setting the epoch first means the next setValue differs from the model's value,
				// so SpinnerDateModel fires a change even when getDate() equals the spinner's
				// previous value.
				timeSpinner.setValue(new Date(0L));
				timeSpinner.setValue(getDate());
			}

			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
	}

	@Override
	protected void validateTree() {
		check();
		super.validateTree();
	}

	/**
	 * Does nothing when no formats are set, when the editor text is blank or when the date is
	 * null. If the text differs from the date formatted with the first format, it parses the text
	 * and sets the result as the date. Any exception leaves the date unchanged.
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
	 * Null or blank hides both time controls. The casts assume the default spinner editor and
	 * formatter factory created for a SpinnerDateModel.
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
	 * 重写父类的方法，应用最新的编辑内容。点击确定按钮等
	 */
	public void commitEdit() throws ParseException {
		// Keeps the selected day and takes the hour and minute from the spinner, zeroing the rest:
		// a spinner showing 14:35:20 gives that day at 14:35:00.000. A null date returns before
		// anything is committed.
		java.util.Date date = getDate();
		if(date==null){return;}
		java.util.Date time = (Date) timeSpinner.getValue();
		GregorianCalendar timeCalendar = new GregorianCalendar();
		timeCalendar.setTime(time);
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		calendar.set(Calendar.HOUR_OF_DAY, timeCalendar.get(Calendar.HOUR_OF_DAY));
		calendar.set(Calendar.MINUTE, timeCalendar.get(Calendar.MINUTE));
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		date = calendar.getTime();
		super.setDate(date);
		super.commitEdit();
	}

	@Override
	public void cancelEdit(){
		// Resets the spinner to the stored date before the superclass discards the edit.
		timeSpinner.setValue(getDate());
		super.cancelEdit();
	}

	public String getTimeAsString(){
		return getEditor().getText();
	}

	/**
	 * 依据字符串设置日期
	 */
	public void setTimeByString(String dateStr){
		// Null or empty text is ignored, and unparsable text leaves the date unchanged. An
		// UnsupportedOperationException is thrown only when no formats are configured.
		if (dateStr!=null && ! "".equals(dateStr)) {
			DateFormat[] fmts = getFormats();
			if(fmts==null || fmts.length==0) throw new UnsupportedOperationException("No datetime format specified!");
			try {
				super.setDate(fmts[0].parse(dateStr));
			} catch (ParseException e) {
			}
		}
	}

	public final java.util.Date getTimeAsDate(){
		return super.getDate();
	}

	public final JVDateTimeField setTimeByDate(java.util.Date value){
		super.setDate(value);
		return this;
	}

	public JVDateTimeField name(String name){
		super.setName(name);
		return this;
	}

	public JVDateTimeField height(int height){
		// Keeps the editor's preferred width and replaces only its height; returns this for
		// chaining.
		Dimension fldSize = this.getEditor().getPreferredSize();
		Dimension fldNewSize = new Dimension(fldSize.width, height);
		this.getEditor().setPreferredSize(fldNewSize);
		return this;
	}
}
