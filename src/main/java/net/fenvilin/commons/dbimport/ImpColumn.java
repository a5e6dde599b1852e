/*
 * Column definition built from one configured column element: its type, its header alias, its
 * target column name, its validation rules and the args they share.
 */
package net.fenvilin.commons.dbimport;

import java.util.ArrayList;
import java.util.List;

import net.fenvilin.commons.StringsUtils;

public class ImpColumn {

	public EDbType type;

	public String alias;

	public String column;

	public List<EValidate> validateList = new ArrayList<EValidate>();

	public EValidate required;

	public String args;

	public void setType(String type) {
		if (StringsUtils.isBlank(type))
			this.type = EDbType.string;
		else
			this.type = EDbType.valueOf(type);
	}

	/**
	 * Names are comma-separated and must match constants exactly, or valueOf throws
	 * IllegalArgumentException; required is also kept in its own field so ImpConfig can check the
	 * header for it.
	 */
	public void setValidate(String validate) {
		if (StringsUtils.isNotBlank(validate)) {
			String[] vs = validate.split(",");
			for (String v : vs) {
				EValidate val = EValidate.valueOf(v);
				if (val == EValidate.required)
					required = val;
				validateList.add(val);
			}
		}
	}

	public boolean validate(String data) {
		// Every rule must pass, and an empty list accepts any value.
		if (validateList.isEmpty())
			return true;
		boolean flag = true;
		for (EValidate validate : validateList) {
			flag = validate.validate(data, args);
			if (!flag)
				return false;
		}
		return true;
	}
}
