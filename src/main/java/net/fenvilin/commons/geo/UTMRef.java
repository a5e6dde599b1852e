/*
 * Immutable UTM position (zone number, band letter, easting, northing) with the inverse projection
 * back to latitude and longitude. The band letter decides whether the false northing is removed.
 */
package net.fenvilin.commons.geo;

/**
 * UTM坐标（WGS84椭球体）
 */
public class UTMRef {

	/** 纬度区域字母, 从-80度起每8度一个, 跳过I和O, X覆盖72至84度 */
	private static final String LAT_ZONE_LETTERS = "CDEFGHJKLMNPQRSTUVWX";

	/** 经度区间 */
	private final int lngZone;

	/** 纬度区间 */
	private final char latZone;

	/** 东坐标 */
	private final double easting;

	/** 北坐标 */
	private final double northing;

	public UTMRef(int lngZone, char latZone, double easting, double northing) {
		this.lngZone = lngZone;
		this.latZone = latZone;
		this.easting = easting;
		this.northing = northing;
	}

	/**
	 * 根据纬度获取UTM的纬度区域字母, 超出-80至84度返回'Z'
	 */
	public static char getUTMLatitudeZoneLetter(double latitude) {
		if (latitude < -80.0d || latitude > 84.0d)
			return 'Z';
		// Bands are 8 degrees wide starting at -80: latitude 39.9 gives index 14, the letter S.
		// Latitudes from 80 to 84 give index 20, which is clamped to 19, so X covers 72 to 84.
		int idx = (int) ((latitude + 80.0d) / 8.0d);
		return LAT_ZONE_LETTERS.charAt(Math.min(idx, LAT_ZONE_LETTERS.length() - 1));
	}

	/**
	 * 将UTM坐标转换到经纬度坐标(WGS84)
	 */
	public LatLng toLatLng() {
		Ellipsoid wgs84 = EllipsoidDefs.getEllipsoid(23);
		double a = wgs84.getEquatorialRadius();
		double e2 = wgs84.getSquareOfEccentricity();
		double ep2 = e2 / (1.0d - e2);
		double k0 = GeoUtils.SCALE_CENTRALMERIDIAN;
		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));

		// Removes the false northing and false easting added in LatLng.toUTMRef.
		double y = GeoUtils.isSouthernHemisphere(latZone) ? northing - 10000000.0d : northing;
		double x = easting - 500000.0d;
		// The central meridian stays in degrees here, because it is added after the longitude
		// offset has been converted to degrees.
		double lng0 = (lngZone - 1) * 6 - 180 + 3;

		// mu and phi1 give the footpoint latitude, whose meridian arc equals the scaled northing;
		// the corrections below are expanded around it.
		double mu = (y / k0) / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
				+ (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);

		double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
		double n1 = a / Math.sqrt(1 - e2 * sin * sin);
		double t1 = tan * tan;
		double c1 = ep2 * cos * cos;
		double r1 = a * (1 - e2) / Math.pow(1 - e2 * sin * sin, 1.5d);
		// d is the easting offset scaled by the curvature radius and k0; the latitude and
		// longitude series below are built from powers of it.
		double d = x / (n1 * k0);

		double lat = phi1 - (n1 * tan / r1) * (d * d / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lng = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;

		return new LatLng(Math.toDegrees(lat), lng0 + Math.toDegrees(lng));
	}
}
