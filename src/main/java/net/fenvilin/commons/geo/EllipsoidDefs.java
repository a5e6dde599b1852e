/*
 * Keeps a static table of Ellipsoid entries keyed by id, filled when the class loads with ids 1 to
 * 23 plus a placeholder at -1 whose radius and eccentricity are 0. getEllipsoid falls back to that
 * placeholder for ids it cannot find. addEllipsoid can add or replace entries at any time through
 * the same public HashMap.
 */
package net.fenvilin.commons.geo;

import java.util.HashMap;
import java.util.Map;

public final class EllipsoidDefs {

	/** 椭球体表 */
	public static final Map<Integer, Ellipsoid> table = new HashMap<Integer, Ellipsoid>();

	static {
		/*
		 * 将椭球信息参数全部添加进表中
		 */
		// 空白
		addEllipsoid(new Ellipsoid(-1, "Placeholder", 0, 0));
		// 艾里
		addEllipsoid(new Ellipsoid(1, "Airy", 6377563, 0.00667054));
		// 澳大利亚国家
		addEllipsoid(new Ellipsoid(2, "Australian National", 6378160,
				0.006694542));
		// 1841年贝塞尔
		addEllipsoid(new Ellipsoid(3, "Bessel 1841", 6377397, 0.006674372));
		// 1841年贝塞尔（那比亚）
		addEllipsoid(new Ellipsoid(4, "Bessel 1841 (Nambia) ", 6377484,
				0.006674372));
		// 1866年克拉克
		addEllipsoid(new Ellipsoid(5, "Clarke 1866", 6378206, 0.006768658));
		// 克拉克1880年
		addEllipsoid(new Ellipsoid(6, "Clarke 1880", 6378249, 0.006803511));
		// 埃弗勒斯特
		addEllipsoid(new Ellipsoid(7, "Everest", 6377276, 0.006637847));
		// 费舍尔1960年（水星）
		addEllipsoid(new Ellipsoid(8, "Fischer 1960 (Mercury) ", 6378166,
				0.006693422));
		// 费舍尔1968年
		addEllipsoid(new Ellipsoid(9, "Fischer 1968", 6378150, 0.006693422));
		// 1967年GRS
		addEllipsoid(new Ellipsoid(10, "GRS 1967", 6378160, 0.006694605));
		// 1980年GRS
		addEllipsoid(new Ellipsoid(11, "GRS 1980", 6378137, 0.00669438));
		// Helmert 1906, id 12; it shares its squared eccentricity with several other entries and
		// differs only in equatorial radius.
		addEllipsoid(new Ellipsoid(12, "Helmert 1906", 6378200, 0.006693422));
		// 霍夫
		addEllipsoid(new Ellipsoid(13, "Hough", 6378270, 0.00672267));
		// 国际
		addEllipsoid(new Ellipsoid(14, "International", 6378388, 0.00672267));
		// 克拉索夫斯基
		addEllipsoid(new Ellipsoid(15, "Krassovsky", 6378245, 0.006693422));
		// 修正的艾里
		addEllipsoid(new Ellipsoid(16, "Modified Airy", 6377340,
				0.00667054));
		// 修正的埃弗勒斯特
		addEllipsoid(new Ellipsoid(17, "Modified Everest", 6377304,
				0.006637847));
		// 修正的费舍尔1960
		addEllipsoid(new Ellipsoid(18, "Modified Fischer 1960", 6378155,
				0.006693422));
		// 南美洲1969年;
		addEllipsoid(new Ellipsoid(19, "South American 1969", 6378160,
				0.006694542));
		// WGS 60
		addEllipsoid(new Ellipsoid(20, "WGS 60", 6378165, 0.006693422));
		// WGS 66
		addEllipsoid(new Ellipsoid(21, "WGS 66", 6378145, 0.006694542));
		// 世界大地测量系统
		addEllipsoid(new Ellipsoid(22, "WGS-72", 6378135, 0.006694318));
		// 世界大地测量系统
		addEllipsoid(new Ellipsoid(23, "WGS-84", 6378137, 0.00669438));
	}

	/**
	 * 将椭球体的信息添加到椭球体表
	 * 
	 * @param datum
	 *            椭球体信息
	 */
	public static final void addEllipsoid(Ellipsoid datum) {
		// An id already in the table is replaced, so the last entry added with that id wins.
		table.put(datum.getId(), datum);
	}

	/**
	 * 返回椭球体信息
	 * 
	 * @param datum
	 *            椭球体类型。
	 * @return 椭球体信息
	 */
	public static final Ellipsoid getEllipsoid(Integer datum) {
		// A null id or one not in the table, such as 99, returns the -1 placeholder instead of
		// null.
		Ellipsoid ellipsoid = table.get(datum);
		return ellipsoid == null ? table.get(-1) : ellipsoid;
	}

}
