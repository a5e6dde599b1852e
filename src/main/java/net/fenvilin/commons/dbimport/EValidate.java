/*
 * Named checks for one imported cell value, where args is the column's optional list of allowed
 * values and the value must appear somewhere in that list.
 */
package net.fenvilin.commons.dbimport;

import net.fenvilin.commons.NumberUtils;
import net.fenvilin.commons.StringsUtils;

public enum EValidate {
	required, string, number, bool;

	public boolean validate(String data, String args) {
		switch (this) {
		case required:
			return StringsUtils.isNotBlank(data);
		case string:
			// Example: args "Red,Blue" and data "blue" is found when case is ignored, so it
			// passes; data "green" fails.
			if (StringsUtils.isNotBlank(args) && args.toLowerCase().indexOf(data.toLowerCase()) == -1)
				return false;
			return true;
		case number:
			if (StringsUtils.isNotBlank(args) && args.indexOf(data) == -1)
				return false;
			return NumberUtils.isNumber(data);
		case bool:
			if ("true".equalsIgnoreCase(data) || "false".equalsIgnoreCase(data))
				return true;
			else
				return false;
		default:
			break;
		}
		return false;
	}

}
