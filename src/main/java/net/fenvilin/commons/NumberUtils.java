package net.fenvilin.commons;

/**
 * 数值工具类
 */
public abstract class NumberUtils {

	public static boolean isNumber(String str) {
		return org.apache.commons.lang.math.NumberUtils.isNumber(str);
	}

	/** 地球半径(米), 与 GeoUtils 相同 */
	private static final double EARTH_RADIUS = 6370997.0d;

	/**
	 * 按角度(度)计算距离(米)在X方向上的分量, 以该球面上的弧度数(度)返回
	 */
	public static double CaculateCos(int angle, float dist) {
		return Math.toDegrees(dist * Math.cos(Math.toRadians(angle)) / EARTH_RADIUS);
	}

	/**
	 * 按角度(度)计算距离(米)在Y方向上的分量, 以该球面上的弧度数(度)返回
	 */
	public static double CaculateSin(int angle, float dist) {
		return Math.toDegrees(dist * Math.sin(Math.toRadians(angle)) / EARTH_RADIUS);
	}
}
