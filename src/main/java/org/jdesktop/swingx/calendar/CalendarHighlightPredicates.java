/*
 * Holds highlight predicates that read the adapter value as a Calendar, the value CalendarView's
 * adapter supplies for each day cell.
 */
package org.jdesktop.swingx.calendar;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;

/**
 * Predicates for the day cells of a month view, whose adapter value is the day's Calendar.
 */
public class CalendarHighlightPredicates {
	/**
	 * True for the days that fall on one of the given days of the week (Calendar.SUNDAY..SATURDAY).
	 */
	public static class DayOfWeekHighlightPredicate implements HighlightPredicate {
		/**
		 * Duplicates do no harm, since only membership is tested.
		 */
		private final List<Integer> daysOfWeek = new ArrayList<Integer>();

		/**
		 * For example, new DayOfWeekHighlightPredicate(Calendar.SATURDAY, Calendar.SUNDAY) stores
		 * 7 and 1 and so matches weekends.
		 */
		public DayOfWeekHighlightPredicate(int... daysOfWeek) {
			for (int day : daysOfWeek) {
				this.daysOfWeek.add(day);
			}
		}

		public boolean isHighlighted(Component renderer, ComponentAdapter adapter) {
			Object value = adapter.getValue();
			// Autoboxed DAY_OF_WEEK compares by equals against the stored Integers; adapters whose
			// value is not a Calendar, such as table cells, never match.
			return value instanceof Calendar && daysOfWeek.contains(((Calendar) value).get(Calendar.DAY_OF_WEEK));
		}
	}
}
