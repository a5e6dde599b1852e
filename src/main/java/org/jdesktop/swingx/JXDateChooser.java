/*
 * Builds a date picker whose popup month view runs each in-month day cell through caller-given
 * highlighters, with a TodayPanel below it. The static block installs ExtBasicDatePickerUI for the
 * picker UI key. That UI puts the TodayPanel in as link panel. The constructor swaps in a
 * CalendarView. Its updateUI wraps the default cell renderer, so every paint of a shown day builds
 * an adapter over that day's Calendar and hands the cell to each highlighter in turn.
 */
package org.jdesktop.swingx;

import java.util.Calendar;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.UIManager;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.plaf.basic.BasicMonthViewUI;
import org.jdesktop.swingx.plaf.basic.CalendarRenderingHandler;
import org.jdesktop.swingx.plaf.basic.CalendarState;
import org.jdesktop.swingx.plaf.basic.ExtBasicDatePickerUI;

/**
 * A date picker with a TodayPanel below its calendar view, whose days pass through highlighters.
 */
public class JXDateChooser extends JXDatePicker {
	static {
		// Runs once, on class load, and puts the UI class under the shared DatePickerUI key, so
		// every date picker whose UI is created afterwards gets ExtBasicDatePickerUI, not only
		// this subclass.
		UIManager.put("DatePickerUI", ExtBasicDatePickerUI.class.getName());
	}

	public JXDateChooser() {
		// Replaces the picker's default month view so the highlighter hook below is the one that
		// paints.
		setMonthView(new CalendarView());
		// Traversable adds the month-navigation arrows, so days of other months can be reached and
		// highlighted too.
		getMonthView().setTraversable(true);
	}

	/**
	 * The cast holds only while no other JXMonthView has been set through setMonthView; another
	 * type makes it throw ClassCastException.
	 */
	public CalendarView getCalendarView() {
		return (CalendarView) getMonthView();
	}

	/**
	 * A month view whose day cells of the shown months are passed through its highlighters; the
	 * adapter's value is the day's Calendar.
	 */
	public static class CalendarView extends JXMonthView {
		/**
		 * Empty by default so the render loop does nothing until setHighlighters is called; a null
		 * array would make that loop throw on the next paint.
		 */
		private Highlighter[] highlighters = {};

		/**
		 * Keeps the caller's array as given and repaints so the new highlighters show at once.
		 */
		public void setHighlighters(Highlighter... highlighters) {
			this.highlighters = highlighters;
			repaint();
		}

		@Override
		public void updateUI() {
			// Builds a fresh UI each time the look and feel changes, so the highlighting survives
			// a look-and-feel switch.
			setUI(new BasicMonthViewUI() {
				@Override
				protected CalendarRenderingHandler createRenderingHandler() {
					// The default handler still lays out and styles the cell; the wrapper only
					// adds highlighting on top.
					final CalendarRenderingHandler handler = super.createRenderingHandler();
					return new CalendarRenderingHandler() {
						public JComponent prepareRenderingComponent(final JXMonthView view, final Calendar day, CalendarState state) {
							JComponent cell = handler.prepareRenderingComponent(view, day, state);
							// Leading and trailing days of neighbouring months, week numbers and
							// other states keep their default look.
							if (state == CalendarState.IN_MONTH || state == CalendarState.TODAY) {
								ComponentAdapter adapter = new ComponentAdapter(view) {
									public Object getValueAt(int row, int column) {
										return day;
									}

									public boolean isCellEditable(int row, int column) {
										return false;
									}

									public boolean hasFocus() {
										return false;
									}

									// Uses the view's own selection, so a predicate that tests
									// selection matches the days the user picked.
									public boolean isSelected() {
										return view.isSelected(day.getTime());
									}

									public boolean isEditable() {
										return false;
									}
								};
								// Highlighters run in array order on the same cell, so a later one
								// can override colours set by an earlier one.
								for (Highlighter highlighter : highlighters) {
									highlighter.highlight(cell, adapter);
								}
							}
							return cell;
						}

						public void setLocale(Locale locale) {
							handler.setLocale(locale);
						}
					};
				}
			});
			// Marks the layout stale because the new UI may size cells differently.
			invalidate();
		}
	}
}
