/*
 * Pairs a time granularity (hour, day, week, month, year) with a display name, a date pattern and
 * a per-database SQL expression that formats a date column at that granularity. getDateFmtBean
 * maps a lowercase key to one of the five shared constants. Callers then ask that constant for the
 * Oracle or MySQL expression to place in a query.
 */
package net.fenvilin.commons;

import net.fenvilin.commons.db.EDatabaseType;

/**
 * 日期时间格式化对外统一
 * 
 */
public abstract class DateFmtBean {

	/**
	 * 小时
	 */
	public static final DateFmtBean hour = new DateFmtBean("小时",
			"yyyy-MM-dd HH") {
		@Override
		public String getDateFieldToStr(EDatabaseType dbType, String dateField) {
			// Only Oracle and MySql have a case; a null or any other database type falls through
			// to null, so callers must handle a missing expression. Output starts with a space,
			// e.g. " TO_CHAR(t.c, 'yyyy-MM-dd HH24')".
			if (dbType != null) switch (dbType) {
			case Oracle:
				return new StringBuilder(" TO_CHAR(").append(dateField).append(
						", 'yyyy-MM-dd HH24')").toString();
			case MySql:
				return new StringBuilder(" DATE_FORMAT(").append(dateField)
						.append(",'%Y-%m-%d %H')").toString();
			}
			return null;
		}
	};

	/**
	 * 天
	 */
	public static final DateFmtBean day = new DateFmtBean("天", "yyyy-MM-dd") {
		@Override
		public String getDateFieldToStr(EDatabaseType dbType, String dateField) {
			if (dbType != null) switch (dbType) {
			case Oracle:
				return new StringBuilder(" TO_CHAR(").append(dateField).append(
						", 'yyyy-MM-dd')").toString();
			case MySql:
				return new StringBuilder(" DATE_FORMAT(").append(dateField)
						.append(",'%Y-%m-%d')").toString();
			}
			return null;
		}
	};

	/**
	 * 星期
	 */
	public static final DateFmtBean week = new DateFmtBean("周", "yyyy-ww") {
		@Override
		public String getDateFieldToStr(EDatabaseType dbType, String dateField) {
			// Oracle's WW counts 7-day blocks from January 1, while MySQL's %u counts
			// Monday-started weeks, so one date can get different week numbers on the two
			// databases.
			if (dbType != null) switch (dbType) {
			case Oracle:
				return new StringBuilder(" TO_CHAR(").append(dateField).append(
						", 'yyyy-WW')").toString();
			case MySql:
				return new StringBuilder(" DATE_FORMAT(").append(dateField)
						.append(",'%Y-%u')").toString();
			}
			return null;
		}
	};

	/**
	 * 月
	 */
	public static final DateFmtBean month = new DateFmtBean("月", "yyyy-MM") {
		@Override
		public String getDateFieldToStr(EDatabaseType dbType, String dateField) {
			if (dbType != null) switch (dbType) {
			case Oracle:
				return new StringBuilder(" TO_CHAR(").append(dateField).append(
						", 'yyyy-MM')").toString();
			case MySql:
				return new StringBuilder(" DATE_FORMAT(").append(dateField)
						.append(",'%Y-%m')").toString();
			}
			return null;
		}
	};

	/**
	 * 年
	 */
	public static final DateFmtBean year = new DateFmtBean("年", "yyyy") {
		@Override
		public String getDateFieldToStr(EDatabaseType dbType, String dateField) {
			if (dbType != null) switch (dbType) {
			case Oracle:
				return new StringBuilder(" TO_CHAR(").append(dateField).append(
						", 'yyyy')").toString();
			case MySql:
				return new StringBuilder(" DATE_FORMAT(").append(dateField)
						.append(",'%Y')").toString();
			}
			return null;
		}
	};

	public final String name; // 名称
	/**
	 * Date pattern mirroring the layout of the SQL output, e.g. "yyyy-MM" beside the month
	 * expression.
	 */
	public final String format; // 格式表达式

	public DateFmtBean(String name, String format) {
		super();
		this.name = name;
		this.format = format;
	}

	public abstract String getDateFieldToStr(EDatabaseType dbType,
			String dateField);

	@Override
	public final String toString() {
		return name;
	}

	/**
	 * Exact, case-sensitive match; null or an unknown key such as "Day" or "minute" falls back to
	 * hour.
	 */
	public static DateFmtBean getDateFmtBean(String type) {
		if ("year".equals(type)) {
			return DateFmtBean.year;
		} else if ("month".equals(type)) {
			return DateFmtBean.month;
		} else if ("day".equals(type)) {
			return DateFmtBean.day;
		} else if ("hour".equals(type)) {
			return DateFmtBean.hour;
		} else if ("week".equals(type)) {
			return DateFmtBean.week;
		}
		return DateFmtBean.hour;
	}
}
