/*
 * Wraps commons-lang's number check and turns a distance along an angle into an angular offset in
 * degrees on a sphere of radius GeoUtils.EARTH_RADIUS.
 */
package net.fenvilin.commons;

import net.fenvilin.commons.geo.GeoUtils;

/**
 * 数值工具类
 */
public abstract class NumberUtils {

	public static boolean isNumber(String str) {
		// Fully qualified because this class has the same simple name as the commons-lang class.
		return org.apache.commons.lang.math.NumberUtils.isNumber(str);
	}

	/**
	 * 按角度(度)计算距离(米)在X方向上的分量, 以该球面上的弧度数(度)返回
	 */
	public static double CaculateCos(int angle, float dist) {
		// Arc length divided by radius gives radians, which become degrees: at angle 0, a distance
		// of EARTH_RADIUS times pi/180 gives 1.0.
		return Math.toDegrees(dist * Math.cos(Math.toRadians(angle)) / GeoUtils.EARTH_RADIUS);
	}

	/**
	 * 按角度(度)计算距离(米)在Y方向上的分量, 以该球面上的弧度数(度)返回
	 */
	public static double CaculateSin(int angle, float dist) {
		return Math.toDegrees(dist * Math.sin(Math.toRadians(angle)) / GeoUtils.EARTH_RADIUS);
	}
}
