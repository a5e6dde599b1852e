/*
 * Checks parsing of brace-delimited text into a property tree, and the round trip of values
 * through three property editors. In the text format, name{...} opens a group and each name=value
 * line inside it is a leaf.
 */
package net.fenvilin.l2fprod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;

import net.fenvilin.l2fprod.beans.editor.BooleanPropertyEditor;
import net.fenvilin.l2fprod.beans.editor.IntegerPropertyEditor;
import net.fenvilin.l2fprod.beans.editor.JCalendarDatePropertyEditor;
import net.fenvilin.l2fprod.propertysheet.Property;
import net.fenvilin.l2fprod.propertysheet.PropertySheetUtils;

import org.junit.Test;

/**
 * Property trees built from text, and the property editors over l2fprod-properties-editor.
 */
public class L2fprodTest {

	@Test
	public void createPropertyByTextBuildsNestedGroups() {
		// Each line inside the braces becomes a sub-property in order; only the first '=' splits
		// name from value, so b keeps x=y, and values are not trimmed, so c keeps its spaces.
		Property g = (Property) PropertySheetUtils.createPropertyByText("g{a=1\nb=x=y\nh{c= 3 }\nd=4}");
		assertEquals("g", g.getDisplayName());
		com.l2fprod.common.propertysheet.Property[] subs = g.getSubProperties();
		assertEquals(4, subs.length);
		assertEquals("1", subs[0].getValue());
		assertEquals("b", subs[1].getDisplayName());
		assertEquals("x=y", subs[1].getValue());
		assertEquals(" 3 ", subs[2].getSubProperties()[0].getValue());
		// c's parent is h and h's parent is g, so parent links are set through nested groups as
		// well.
		assertEquals(g, subs[2].getSubProperties()[0].getParentProperty().getParentProperty());
		// After "h{...}" closes, d belongs to g again.
		assertEquals("d", subs[3].getDisplayName());
		assertEquals(g, subs[3].getParentProperty());
		// Text with no enclosing group yields null instead of a property.
		assertNull(PropertySheetUtils.createPropertyByText("a=1\n"));
	}

	@Test
	public void editorsReadAndWriteTheirValues() throws Exception {
		BooleanPropertyEditor bool = new BooleanPropertyEditor();
		// The boolean editor offers a combo box with exactly two entries.
		assertEquals(2, ((JComboBox<?>) bool.getCustomEditor()).getItemCount());
		bool.setValue(Boolean.FALSE);
		assertEquals(Boolean.FALSE, bool.getValue());

		IntegerPropertyEditor integer = new IntegerPropertyEditor();
		JFormattedTextField text = (JFormattedTextField) integer.getCustomEditor();
		text.setText("12");
		// commitEdit moves the typed text into the formatted field's value, from which the editor
		// is expected to report an Integer 12.
		text.commitEdit();
		assertEquals(12, integer.getValue());

		JCalendarDatePropertyEditor date = new JCalendarDatePropertyEditor("yyyy/MM/dd", Locale.CHINA);
		// An editor that has no date yet gives empty text.
		assertEquals("", date.getAsText());
		date.setValue(new GregorianCalendar(2024, Calendar.MARCH, 15).getTime());
		// Setting null after a date keeps the earlier date, so the text still reads 2024/03/15 in
		// the given pattern.
		date.setValue(null);
		assertEquals("2024/03/15", date.getAsText());
		assertEquals(Locale.CHINA, date.getLocale());
	}
}
