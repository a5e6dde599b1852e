/*
 * Floors timestamps to fixed-length buckets whose length is given in minutes. getGranular(Date)
 * aligns buckets to local midnight of the epoch day. getGranularMill and getGranular(Date,int)
 * align them to the UTC epoch, so the two kinds of result can differ by the zone offset.
 */
package net.fenvilin.commons;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间粒度划分工具包<br>
 * 用于调整时间<br>
 * 将某个时间点调整为最近的一个粒度时间点上<br>
 * 例: 广告球每天9:30和9:35的数据 粒度为1天<br>
 * 都需要调整到2011-05-09 00:00:00中
 * 
 */
public class DateGranular {

	private final int granularMills; // 粒度的毫秒数

	public DateGranular(int minuteGranular) {
		// Computed in int, so minute counts above 35791 overflow; zero makes the later % throw
		// ArithmeticException.
		granularMills = minuteGranular * 60 * 1000; // 毫秒数
	}

	/**
	 * 获取指定时间点的粒度表达
	 */
	public Date getGranular(Date dateTime) {
		Calendar cal = Calendar.getInstance();
		// At UTC+8, epoch 0 is 08:00 local on 1970-01-01, so startMills becomes -8h. A local 10:00
		// with 120-minute buckets then gives dateMills 10h and remainder 0, so the result is 10:00
		// local.
		cal.setTimeInMillis(0);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal
				.get(Calendar.DATE), 0, 0, 0);

		long startMills = cal.getTimeInMillis(); // 当天开始的毫秒数
		long dateMills = dateTime.getTime() - startMills;
		long dateMinus = dateMills % granularMills;
		cal.setTimeInMillis(startMills + (dateMills - dateMinus));
		return cal.getTime();
	}
	
	/**
	 * 获取指定时间点的粒度表达
	 */
	public long getGranularMill(Date dateTime) {	
		long dateMills = dateTime.getTime();
		long dateMinus = dateMills % granularMills;
		return dateMills - dateMinus;
	}

	/**
	 * 获取指定时间点前若干个单位的时间点<br>
	 * operUnit&lt;0 是将当前调整为若干单位之前的时间<br>
	 * operUnit&gt;0 是将当前调整为若干单位之后的时间<br>
	 * operUnit==0 为默认调整getGranular<br>
	 * <b>注意: println 不能好好的使用了, 使用 <code>Date#getTime()</code>才行</b><br>
	 * <code>
	 * System.out.println(new DateGranular(120).getGranular(date,-1).getTime());
	 * </code>
	 * 
	 */
	public Date getGranular(Date dateTime, int operUnit) {
		long dateMills = dateTime.getTime();
		long dateMinus = dateMills % granularMills;
		// operUnit shifts by whole buckets: with 120-minute buckets, 10:45 UTC floors to 10:00,
		// and -1 gives 08:00 UTC.
		return new Date((dateMills - dateMinus) + (long) operUnit * granularMills);
	}

	/**
	 * 将给定时间点调整到后一个粒度划分上
	 * 
	 * @deprecated
	 */
	@Deprecated
	public Date getPreGranular(Date dateTime) {
		return getGranular(dateTime, 1);
	}

	public static void main(String[] args) {
		System.out
				.println(new DateGranular(24 * 60)
						.getGranular(DateUtils.toDate("2011-5-20 9:55:22", "yyyy-M-d H:mm:ss")));

		System.out
				.println(new DateGranular(120)
						.getGranular(DateUtils.toDate("1970-1-1 10:00:00", "yyyy-M-d HH:mm:ss")));

		System.out
				.println(new DateGranular(120)
						.getGranular(DateUtils.toDate("1970-1-1 10:00:00", "yyyy-M-d HH:mm:ss"), -1));

	}
}
