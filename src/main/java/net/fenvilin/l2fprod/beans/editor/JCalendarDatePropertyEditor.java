package net.fenvilin.l2fprod.beans.editor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jdesktop.swingx.JXDateChooser;

/*
 * Property editor for a Calendar Date
 */
public class JCalendarDatePropertyEditor extends AbstractPropertyEditor
{

	/*
	 * Constructor for the JCalendarDatePropertyEditor
	 */
	public JCalendarDatePropertyEditor()
	{
		// Every accessor casts editor to JXDateChooser, so it must always hold one.
		editor = new JXDateChooser();
	}

	/*
	 * Constructor for the JCalendarDatePropertyEditor, allows for setting the
	 * date format string and locale
	 */
	public JCalendarDatePropertyEditor(String dateFormatString, Locale locale)
	{
		editor = new JXDateChooser();
		((JXDateChooser) editor).setFormats(dateFormatString);
		((JXDateChooser) editor).setLocale(locale);
	}

	/*
	 * Constructor for the JCalendarDatePropertyEditor, allows for setting the
	 * locale
	 */
	public JCalendarDatePropertyEditor(Locale locale)
	{
		editor = new JXDateChooser();
		((JXDateChooser) editor).setLocale(locale);
	}

	@Override
	public Object getValue()
	{
		return ((JXDateChooser) editor).getDate();
	}

	@Override
	public void setValue(Object value)
	{
		// Null is ignored, and the chooser keeps its previous date.
		if (value == null)
		{
			return;
		} else
		{
			((JXDateChooser) editor).setDate((Date) value);
		}
	}

	@Override
	public String getAsText()
	{
		Date date = (Date) getValue();
		// No date chosen gives empty text.
		if (date == null)
		{
			return "";
		}
		// Formats with the pattern of the chooser's first format, not the chooser's own rendering.
		SimpleDateFormat formatter = new SimpleDateFormat(getDateFormatString());
		return formatter.format(date);
	}

	public void setDateFormatString(String dateFormatString)
	{
		((JXDateChooser) editor).setFormats(dateFormatString);
	}

	public String getDateFormatString()
	{
		DateFormat[] formats = ((JXDateChooser) editor).getFormats();
		// Only the first format counts. It must be a SimpleDateFormat. With no formats this
		// returns null.
		return (formats.length > 0) ? (((SimpleDateFormat) formats[0]).toPattern()) : null;
	}

	public void setLocale(Locale l)
	{
		((JXDateChooser) editor).setLocale(l);
	}

	public Locale getLocale()
	{
		return ((JXDateChooser) editor).getLocale();
	}

}
