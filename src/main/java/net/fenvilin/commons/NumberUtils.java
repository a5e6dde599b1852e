package net.fenvilin.commons;

/**
 * 数值工具类
 */
public abstract class NumberUtils {

	public static boolean isNumber(String str) {
		return org.apache.commons.lang.math.NumberUtils.isNumber(str);
	}

	/**
	 * 按角度(度)计算距离在X方向上的分量
	 */
	public static double CaculateCos(int angle, float dist) {
		return dist * Math.cos(Math.toRadians(angle));
	}

	/**
	 * 按角度(度)计算距离在Y方向上的分量
	 */
	public static double CaculateSin(int angle, float dist) {
		return dist * Math.sin(Math.toRadians(angle));
	}
}
