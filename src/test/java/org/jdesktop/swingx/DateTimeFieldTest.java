/*
 * Every Swing call goes through edt, which runs a Callable with invokeAndWait and hands back its
 * result; a failure arrives as ExecutionException. The assertions therefore run on the test thread
 * between steps. The picker helpers reach into the TodayPanel link panel. spinner and link find
 * the time spinner and the accept hyperlink among its statusBar components, and open toggles the
 * popup and asserts that it shows. date builds local-time Dates to the minute.
 */
package org.jdesktop.swingx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.plaf.basic.BasicDatePickerUI;
import org.junit.Test;

/**
 * The date-time pickers open, pick a day and a time, accept and cancel; their chooser keeps its
 * TodayPanel, reads its time label and marks weekends.
 */
public class DateTimeFieldTest {

	@Test
	public void pickersPickAcceptAndCancel() throws Exception {
		// Both pickers are built on the event thread and put through the same steps; only
		// JXDateTimeField is also checked for its accept link.
		for (final JXDatePicker field : edt(() -> new JXDatePicker[] { new JXDateTimeField("yyyy-MM-dd HH:mm"), new JVDateTimeField("yyyy-MM-dd HH:mm") })) {
			edt(() -> {
				JFrame frame = new JFrame();
				frame.setLayout(new FlowLayout());
				frame.add(field);
				frame.pack();
				frame.setVisible(true);
				return null;
			});
			// Set the time, then click a day: the day is committed with the time and the popup closes.
			open(field);
			edt(() -> {
				// The spinner's date part, 2000-01-01, is dropped: only 14:37 is joined with the
				// picked day 2024-03-15.
				spinner(field).setValue(date(2000, 1, 1, 14, 37));
				field.getMonthView().setSelectionInterval(date(2024, 3, 15, 0, 0), date(2024, 3, 15, 0, 0));
				field.getMonthView().commitSelection();
				return null;
			});
			assertEquals("2024-03-15 14:37", field.getEditor().getText());
			assertFalse(popupVisible(field));
			// Cancel drops the time changed in the popup.
			open(field);
			edt(() -> {
				spinner(field).setValue(date(2000, 1, 1, 9, 5));
				field.getActionMap().get(JXDatePicker.CANCEL_KEY).actionPerformed(null);
				return null;
			});
			assertEquals("2024-03-15 14:37", field.getEditor().getText());
			// The spinner itself is reset to the committed value, not left at 09:05.
			assertEquals(date(2024, 3, 15, 14, 37), spinner(field).getValue());
			assertFalse(popupVisible(field));
			if (field instanceof JXDateTimeField) {
				// Its accept link commits the time set in the popup.
				open(field);
				edt(() -> {
					spinner(field).setValue(date(2000, 1, 1, 9, 5));
					link(field, "确定").doClick();
					return null;
				});
				// Accept keeps the committed day and takes only the new time: 2024-03-15 09:05.
				assertEquals("2024-03-15 09:05", field.getEditor().getText());
				assertFalse(popupVisible(field));
			}
		}
	}

	@Test
	public void dateSetByTheCallerKeepsItsTime() throws Exception {
		final JXDateTimeField field = edt(() -> new JXDateTimeField("yyyy-MM-dd HH:mm"));
		edt(() -> {
			// setTimeByString and setTimeByDate must keep the hours and minutes, not only the day.
			field.setTimeByString("2024-03-05 14:30");
			return null;
		});
		assertEquals(date(2024, 3, 5, 14, 30), field.getTimeAsDate());
		edt(() -> field.setTimeByDate(date(2023, 7, 9, 8, 15)));
		assertEquals(date(2023, 7, 9, 8, 15), field.getTimeAsDate());
	}

	@Test
	public void chooserKeepsTodayPanelAndReadsTimeLabel() throws Exception {
		// The default locale is static, so it stays Chinese for any later test in this JVM.
		JComponent.setDefaultLocale(Locale.CHINA);
		JVDateTimeField field = edt(() -> new JVDateTimeField("yyyy-MM-dd HH:mm"));
		// A new time zone makes swingx swap in its own link panel; the TodayPanel must come back.
		edt(() -> {
			field.setTimeZone(TimeZone.getTimeZone("GMT+3"));
			return null;
		});
		assertTrue(field.getLinkPanel() instanceof TodayPanel);
		assertEquals("时间:", ((JLabel) ((TodayPanel) field.getLinkPanel()).statusBar.getComponent(0)).getText());
	}

	@Test
	public void weekendsAreHighlighted() throws Exception {
		final JVDateTimeField field = edt(() -> new JVDateTimeField("yyyy-MM-dd"));
		// The default highlighters paint weekends pure magenta. setHighlighters with no arguments
		// must remove them, leaving no such pixel.
		assertTrue(edt(() -> magentaPixels(field.getMonthView())) > 0);
		edt(() -> {
			field.getCalendarView().setHighlighters();
			return null;
		});
		assertEquals(0, (int) edt(() -> magentaPixels(field.getMonthView())));
	}

	/**
	 * The alpha byte is masked off and only exact 0xff00ff pixels are counted, so a nearby shade
	 * would not count.
	 */
	private static int magentaPixels(JXMonthView view) {
		view.setSize(view.getPreferredSize());
		BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		view.paint(g);
		g.dispose();
		int count = 0;
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				if ((image.getRGB(x, y) & 0xffffff) == 0xff00ff) {
					count++;
				}
			}
		}
		return count;
	}

	private static void open(final JXDatePicker field) throws Exception {
		edt(() -> {
			((BasicDatePickerUI) field.getUI()).toggleShowPopup();
			return null;
		});
		assertTrue(popupVisible(field));
	}

	private static boolean popupVisible(final JXDatePicker field) throws Exception {
		return edt(() -> ((BasicDatePickerUI) field.getUI()).isPopupVisible());
	}

	/**
	 * A missing spinner fails with an AssertionError instead of returning null.
	 */
	private static JSpinner spinner(JXDatePicker field) {
		for (Component c : ((TodayPanel) field.getLinkPanel()).statusBar.getComponents()) {
			if (c instanceof JSpinner) {
				return (JSpinner) c;
			}
		}
		throw new AssertionError("no time spinner");
	}

	private static JXHyperlink link(JXDatePicker field, String tip) {
		for (Component c : ((TodayPanel) field.getLinkPanel()).statusBar.getComponents()) {
			if (c instanceof JXHyperlink && tip.equals(((JXHyperlink) c).getToolTipText())) {
				return (JXHyperlink) c;
			}
		}
		throw new AssertionError("no link " + tip);
	}

	/**
	 * clear() zeroes the seconds and milliseconds so equal calls give equal Dates, and the 1-based
	 * month is shifted for Calendar: date(2024, 3, 15, 14, 37) sets month 2, March, at
	 * 14:37:00.000 local time.
	 */
	private static Date date(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day, hour, minute);
		return c.getTime();
	}

	private static <T> T edt(Callable<T> task) throws Exception {
		FutureTask<T> future = new FutureTask<T>(task);
		SwingUtilities.invokeAndWait(future);
		return future.get();
	}
}
