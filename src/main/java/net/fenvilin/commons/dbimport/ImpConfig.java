/*
 * Loads an import definition from XML, then runs a comma-separated text import through it. The
 * root's table attribute and each columns/column element (alias, column, type, args, primary,
 * validate) become ImpColumn entries keyed by alias. doImport takes the first line as the header,
 * mapping each position to an alias. Later rows that pass validation go to rightData as maps from
 * column name to value; the rest go to wrongData. Subclasses hook in through init, header,
 * rightData, wrongData and finish, and can use getType, getPrimaryKey and getSQL, which list
 * primary columns in declaration order.
 */
package net.fenvilin.commons.dbimport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fenvilin.commons.LangUtils;
import net.fenvilin.commons.StringsUtils;
import net.fenvilin.commons.xml.Dom4jUtils;

import org.dom4j.Document;
import org.dom4j.Element;

public class ImpConfig {

	public String table;

	/**
	 * Keyed by alias, the name used in the import header; a repeated alias replaces the earlier
	 * entry.
	 */
	Map<String, ImpColumn> columnsMap = new HashMap<String, ImpColumn>();

	/**
	 * Target column names of columns marked primary, in document order; a missing primary
	 * attribute counts as false.
	 */
	final List<String> primaryList = new ArrayList<String>();

	public ImpConfig(InputStream is) throws Exception {
		Document doc = Dom4jUtils.readDom4jXmlDocument(is);
		table = doc.getRootElement().attributeValue("table");
		List<Element> _columns = doc.getRootElement().element("columns").elements("column");
		for (Element ele : _columns) {
			ImpColumn c = new ImpColumn();
			c.alias = ele.attributeValue("alias");
			c.column = ele.attributeValue("column");
			c.setType(ele.attributeValue("type"));
			c.args = ele.attributeValue("args");
			if (LangUtils.toBoolean(ele.attributeValue("primary"), false))
				primaryList.add(c.column);
			c.setValidate(ele.attributeValue("validate"));
			columnsMap.put(c.alias, c);
		}
	}

	/**
	 * Header position to alias, filled from the first line read by doImport.
	 */
	final Map<Integer, String> headerMap = new LinkedHashMap<Integer, String>();

	protected Map<Integer, String> getHeaderMap() {
		return headerMap;
	}

	protected String getHeader(final int i) {
		return headerMap.get(i);
	}

	protected void init() {
	}

	protected void finish() {
	}

	/**
	 * Reads with the platform default charset through InputStreamReader. init runs before the try,
	 * so finish runs only once reading has begun, and then even on failure.
	 */
	public void doImport(InputStream stream) throws IOException {
		BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(stream));
		String s = null;
		boolean header = false;
		// Cleared when a required alias is missing from the header; then every data row goes to
		// wrongData without validation. Example: alias name is required and the header is id,age,
		// so all rows are rejected.
		boolean noskip = true;
		init();
		try {
			while ((s = bufferedreader.readLine()) != null) {
				String[] aRow = StringsUtils.splitString(s, ',');
				if (!header) {
					header = true;
					header(s);
					for (int i = 0; i < aRow.length; i++) {
						headerMap.put(i, aRow[i]);
					}
					// check if not fulfill all required columns
					for (ImpColumn impColumn : columnsMap.values()) {
						if (impColumn.required != null && !headerMap.containsValue(impColumn.alias)) {
							noskip = false;
							break;
						}
					}
					continue;
				}
				if (noskip)
					importData(headerMap, s);
				else
					wrongData(s);
			}
		} catch (Exception e) {
			// the import stops at the first failure, which reaches the caller
			throw e;
		}finally{
			finish();
		}
	}

	/**
	 * Validates each cell whose header alias is configured and stops at the first failure; cells
	 * beyond the header or under unknown aliases are ignored.
	 */
	private void importData(final Map<Integer, String> headerMap, final String s) {
		String[] aRow = StringsUtils.splitString(s, ',');
		// Starts false, so a row with no configured column at all goes to wrongData.
		boolean flag = false;
		for (int i = 0; i < aRow.length; i++) {
			String col = headerMap.get(i);
			ImpColumn impColumn = columnsMap.get(col);
			if (impColumn != null) {
				flag = impColumn.validate(aRow[i]);
				if (!flag)
					break;
			}
		}
		// A passing row is rebuilt keyed by target column name, not by alias.
		if (flag) {
			Map<String, String> rowData = new HashMap<String, String>();
			for (int i = 0; i < aRow.length; i++) {
				ImpColumn impColumn = columnsMap.get(headerMap.get(i));
				if (impColumn != null) {
					rowData.put(impColumn.column, aRow[i]);
				}
			}
			rightData(rowData);
		} else
			wrongData(s);
	}

	protected void rightData(Map<String, String> rowData) {
	}

	protected void header(String s) {
	}

	protected void wrongData(String s) {
	}

	/**
	 * The key is an alias; an unknown alias gives string.
	 */
	protected EDbType getType(String col) {
		ImpColumn impColumn = columnsMap.get(col);
		if (impColumn == null)
			return EDbType.string;
		return impColumn.type;
	}

	/**
	 * Joins the row's primary values, looked up by column name, with underscores: primary id and
	 * code with id=7 and code=A give "7_A", and an absent value appends "null". Returns null when
	 * no column is primary.
	 */
	public String getPrimaryKey(Map<String, String> rowData) {
		if (primaryList.isEmpty())
			return null;
		StringBuffer buf = new StringBuffer(20);
		int i = 0;
		for (String p : primaryList) {
			buf.append(rowData.get(p));
			// The post-increment compares the count before this value, so the separator follows
			// every value but the last.
			if (i++ != primaryList.size() - 1)
				buf.append("_");
		}
		return buf.toString();
	}

	/**
	 * Selects the primary columns of the table, for example "select id,code from t"; returns null
	 * when no column is primary.
	 */
	public String getSQL() {
		if (primaryList.isEmpty())
			return null;
		StringBuffer buf = new StringBuffer();
		buf.append("select ");
		int i = 0;
		for (String p : primaryList) {
			buf.append(p);
			if (i++ != primaryList.size() - 1)
				buf.append(",");
		}
		buf.append(" from ").append(table);
		return buf.toString();
	}

}
