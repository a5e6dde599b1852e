package net.fenvilin.commons.geo;

import java.awt.Color;

import net.fenvilin.commons.NumberUtils;

import org.apache.commons.lang.StringUtils;

public final class GeoUtils {

	/** 地球半径 */
	public static final double EARTH_RADIUS = 6370997.0d; // (米）

	/**
	 * 150 and 80 match the values getDistance returns for the 900 and 1800 bands.
	 */
	public static final int DISTANCE_G = 150;// 高密（意指:微蜂窝）

	public static final int DISTANCE_D = 80;// 中密小蜂窝

	public static final int DISTANCE_M = 50;// 偏僻小蜂窝

	/** 中央子午线缩放比例 */
	public static final double SCALE_CENTRALMERIDIAN = 0.9996d;

	/**
	 * 获取方向角
	 * 
	 * @param fxj
	 * @param sep
	 * @param jiaodu
	 * @return
	 */
	public static int calculateFxj(int fxj, int sep, int jiaodu) {
		// sep 0 subtracts and any other value adds. Only one wrap is applied, so the result lands
		// in [0, 360] only when fxj is in [0, 360] and jiaodu is at most 360. For example, 5-10
		// gives 355 and 355+10 gives 5. Exactly 360 stays 360.
		int calculateFxj = 0;
		if (sep == 0) {// 减
			calculateFxj = fxj - jiaodu;
		} else {// 加
			calculateFxj = fxj + jiaodu;
		}

		if (calculateFxj < 0) {
			calculateFxj = 360 - Math.abs(calculateFxj);
		} else if (calculateFxj > 360) {
			calculateFxj = calculateFxj - 360;
		}
		return calculateFxj;
	}

	public static int calculateFxj(int fxj, int sep) {
		// Uses a default step of 10 degrees.
		return calculateFxj(fxj, sep, 10);
	}

	/**
	 * 根据一列字符决定坐标是否为南半球<br>
	 * 决定指针:<br>
	 * 如果字符小N为南半球, 否则为北半球<br>
	 * 
	 * @param zoneLetter
	 *            纬度列
	 * @return 如果字符小N为true, 否则为false
	 */
	public static final boolean isSouthernHemisphere(char zoneLetter) {
		// Letters before 'N' are southern, and 'N' and later letters are northern. Lowercase
		// letters sort after 'N' and so count as northern.
		if (zoneLetter - 'N' < 0)
			return true;
		return false;
	}

	/**
	 * 根据纬度获取UTM的纬度区域
	 * 
	 * @param latitude
	 *            纬度，以度为单位
	 * @return 纬度区域
	 */
	public static final char getLatitudeZone(double latitude) {
		return UTMRef.getUTMLatitudeZoneLetter(latitude);
	}

	/**
	 * 根据经纬度获取UTM经度区域
	 * 
	 * @param latitude
	 *            纬度，以度为单位
	 * @param longitude
	 *            经度，以度为单位
	 * @return UTM经度区域
	 */
	public static final int getLongitudeZone(double latitude, double longitude) {
		return LatLng.getLongitudeZone(latitude, longitude);
	}

	/**
	 * 将经纬度转换成UTM坐标
	 * 
	 * @param Latitude
	 *            以度为单位的纬度(WGs84)
	 * @param Longitude
	 *            经度，以度为单位(WGs84)
	 * @return UTM坐标
	 */
	public static final UTMRef latLong2UTM(double Latitude, double Longitude) {
		return new LatLng(Latitude, Longitude).toUTMRef();
	}

	/**
	 * 将UTM坐标转换到经纬度坐标<br>
	 * 警告:利用WGS84椭圆体转化, 如果椭圆体不一样不要用
	 * 
	 * @param lngZone
	 *            UTM投影的经度区间
	 * @param latZone
	 *            UTM投影的纬度区间
	 * @param easting
	 *            UTM东坐标
	 * @param northing
	 *            UTM北坐标
	 * @return 经纬度(WGS84)
	 */
	public static final LatLng utm2LatLng(int lngZone, char latZone,
			double easting, double northing) {
		return new UTMRef(lngZone, latZone, easting, northing).toLatLng();
	}

	/**
	 * 计算两个经纬度坐标点之间的距离<br>
	 * 
	 * @param wd1
	 *            纬度1
	 * @param jd1
	 *            经度1
	 * @param wd2
	 *            纬度2
	 * @param jd2
	 *            经度2
	 * @return 返回两点之间的距离(千米)
	 */
	public static final double distance(double wd1, double jd1, double wd2,
			double jd2) {
		return distanceAsMeters(wd1, jd1, wd2, jd2) / 1000d;
	}

	/**
	 * 计算两点间距离
	 * 
	 * @param lngZone
	 * @param latZone
	 * @param pt1Easting
	 * @param pt1Northing
	 * @param pt2Easting
	 * @param pt2Northing
	 * @return 米
	 */
	public static final double distanceAsMeters(int lngZone, char latZone,
			double pt1Easting, double pt1Northing, double pt2Easting,
			double pt2Northing) {
		LatLng latLng = GeoUtils.utm2LatLng(lngZone, latZone, pt1Easting,
				pt1Northing);
		pt1Easting = latLng.getLatitude();
		pt1Northing = latLng.getLongitude();
		latLng = GeoUtils.utm2LatLng(lngZone, latZone, pt2Easting, pt2Northing);
		pt2Easting = latLng.getLatitude();
		pt2Northing = latLng.getLongitude();
		return distanceAsMeters(pt1Easting, pt1Northing, pt2Easting,
				pt2Northing);
	}

	/**
	 * 计算两个经纬度坐标点之间的距离<br>
	 * 
	 * @param wd1
	 *            纬度1
	 * @param jd1
	 *            经度1
	 * @param wd2
	 *            纬度2
	 * @param jd2
	 *            经度2
	 * @return 返回两点之间的距离(米)
	 */
	public static final double distanceAsMeters(double wd1, double jd1,
			double wd2, double jd2) {
		// Range checks run before any math and throw IllegalArgumentException. Longitude 180 is
		// rejected, while latitude ±90 is accepted.
		GeoUtils.validationLatLong(wd1, jd1);
		GeoUtils.validationLatLong(wd2, jd2);

		jd1 = Math.toRadians(jd1);
		jd2 = Math.toRadians(jd2);
		wd1 = Math.toRadians(wd1);
		wd2 = Math.toRadians(wd2);
		// This is the spherical law of cosines for the central angle. For example, two equator
		// points 1° apart give 0.0174533 rad × 6370997 ≈ 111195 m.
		double cosAngle = Math.sin(wd1) * Math.sin(wd2) + Math.cos(wd1)
				* Math.cos(wd2) * Math.cos(jd1 - jd2);
		// 防止浮点误差使acos的参数超出[-1, 1]
		cosAngle = Math.max(-1.0d, Math.min(1.0d, cosAngle));
		return EARTH_RADIUS * Math.acos(cosAngle);
	}

	/**
	 * 经纬度校验
	 * 
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public static final boolean validationLatLong(double latitude,
			double longitude) {
		// Never returns false. It either returns true or throws.
		if (longitude < -180.0d || 180.0d <= longitude)
			throw new IllegalArgumentException(
					"The longitude is out of range  [-180, 180).");
		if (latitude < -90.0d || 90.0d < latitude)
			throw new IllegalArgumentException(
					"The latitude  is out of range  [-90, 90].");
		return true;
	}

	/**
	 * 利用三角函数计算算出指定点的角度<br>
	 * 
	 * @param calculatePoint
	 *            需要获取的角度的三角形端点(1,2或3)
	 * @param point1Jd
	 *            点1
	 * @param point1Wd
	 * @param point2Jd
	 *            点2
	 * @param point2Wd
	 * @param point3Jd
	 *            点3
	 * @param point3Wd
	 * @return 角度
	 */
	public static final double calculateJiaoDu(double calculatePoint,
			double point1Jd, double point1Wd, double point2Jd,
			double point2Wd, double point3Jd, double point3Wd) {

		// 计算边长, 特别注意: 球面上是大圆的劣弧长
		final double side1Len = distanceAsMeters(point1Wd, point1Jd, point2Wd,
				point2Jd);
		// The sides are side1 = p1–p2, side2 = p2–p3 and side3 = p3–p1, which calculateJiaoDu
		// relies on.
		final double side2Len = distanceAsMeters(point2Wd, point2Jd, point3Wd,
				point3Jd);
		final double side3Len = distanceAsMeters(point3Wd, point3Jd, point1Wd,
				point1Jd);

		return calculateJiaoDu(calculatePoint, side1Len, side2Len, side3Len);
	}

	/**
	 * 利用三角函数计算算出指定点的角度<br>
	 * 
	 * @param calculatePoint
	 *            需要获取的角度的三角形端点(1,2或3)
	 * @param side1Len
	 *            边1长度
	 * @param side2Len
	 *            边2长度
	 * @param side3Len
	 *            边3长度
	 * @return 角度
	 */
	public static final double calculateJiaoDu(double calculatePoint,
			double side1Len, double side2Len, double side3Len) {

		// A value inside [1, 3] other than 1, 2 or 3 matches no branch and yields 0 degrees.
		if (calculatePoint < 1 || calculatePoint > 3) {
			throw new IllegalArgumentException("指定的计算点不能大于3并且不能小于1:"
					+ calculatePoint);
		}

		double hudu = 0;
		// This is the planar law of cosines, giving the angle at the named point between its two
		// adjacent sides. For sides 3, 5, 4 at point 1: acos((9+16-25)/24) = 90°. A zero-length
		// side, or a ratio beyond ±1, gives NaN.
		if (calculatePoint == 1)
			hudu = Math.acos(((side1Len * side1Len) + (side3Len * side3Len) - (side2Len * side2Len))
					/ (2 * side1Len * side3Len));
		else if (calculatePoint == 2)
			hudu = Math.acos(((side1Len * side1Len) + (side2Len * side2Len) - (side3Len * side3Len))
					/ (2 * side1Len * side2Len));
		else if (calculatePoint == 3)
			hudu = Math.acos(((side2Len * side2Len) + (side3Len * side3Len) - (side1Len * side1Len))
					/ (2 * side2Len * side3Len));

		return Math.toDegrees(hudu);
	}

	/**
	 * 根据基站类型和频段匹配颜色
	 * 
	 * @param jzlx
	 * @param pd
	 * @return
	 */
	public static Color getColorByJzlxAndPd(String jzlx, String pd) {
		// Any other band falls through to this default, which equals Color.red. jzlx must be
		// non-null, and pd is read only when jzlx is not "微蜂窝".
		Color color = Color.red;
		if (jzlx.equals("微蜂窝")) {
			color = Color.green;
		} else if (pd.equals("900M")) {
			color = Color.red;
		} else if (pd.equals("1800M")) {
			color = Color.blue;
		}
		return color;
	}

	/**
	 * 根据频段获取距离
	 * 
	 * @param pd
	 * @return
	 */
	public static float getDistance(String pd) {
		// A null or blank band returns 150, the same as a 900 band.
		if (StringUtils.isNotBlank(pd)) {
			if (pd.startsWith("900")) {
				return DISTANCE_G;
			} else if (pd.startsWith("1800")) {
				return DISTANCE_D;
			}
		}
		return DISTANCE_G;
	}

	public static double[] getLinkPoint(String pd, String jzlx, int fxj,
			double jd, double wd) {
		// "微蜂窝" sites return the site point itself. Other sites are offset along fxj by 0.67 of
		// the band distance, for example 150 × 0.67 = 100.5.
		if (jzlx.equals("微蜂窝")) {
			return new double[] { jd, wd };
		} else {
			double cjd = jd
					+ NumberUtils.CaculateCos(fxj,
							GeoUtils.getDistance(pd) * 0.67f);
			double cwd = wd
					+ NumberUtils.CaculateSin(fxj,
							GeoUtils.getDistance(pd) * 0.67f);

			return new double[] { cjd, cwd };
		}
	}

	/**
	 * 获取小区弧形角度点
	 * 
	 * @param jd
	 *            基站经度
	 * @param wd
	 *            基站纬度
	 * @param fxj
	 *            小区方向
	 * @param dis
	 *            距离(米)
	 * @return 小区扇形的点坐标数组
	 */
	public static double[] getCellPoints(double jd, double wd, int fxj,
			float dis) {

		// The layout is as follows. Indices 0–1 hold the site. Indices 2–31 hold 15 points from
		// fxj-30 to fxj-2, and indices 32–59 hold 14 points from fxj+2 to fxj+28. The array length
		// must track the loop bounds.
		double[] pts = new double[60];

		pts[0] = jd;
		pts[1] = wd;

		// 左部点位
		for (int i = 15; i > 0; i--) {
			int leftFxj = GeoUtils.calculateFxj(fxj, 0, i * 2);
			double leftJd = jd + NumberUtils.CaculateCos(leftFxj, dis);
			double leftWd = wd + NumberUtils.CaculateSin(leftFxj, dis);
			pts[((15 - i) * 2) + 2] = leftJd;
			pts[((15 - i) * 2) + 3] = leftWd;
		}

		// 右部点位
		for (int i = 1; i < 15; i++) {
			int rightFxj = GeoUtils.calculateFxj(fxj, 1, i * 2);
			double rightJd = jd + NumberUtils.CaculateCos(rightFxj, dis);
			double rightWd = wd + NumberUtils.CaculateSin(rightFxj, dis);
			pts[(i * 2) + 30] = rightJd;
			pts[(i * 2) + 31] = rightWd;
		}

		return pts;
	}

	public static void main(String[] args) {
		LatLng latLng = GeoUtils.utm2LatLng(50, 'T', 363596.38, 9366 * 1000);
		System.out.println(latLng);
	}

}
