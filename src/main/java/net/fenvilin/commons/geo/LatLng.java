/*
 * Holds an immutable latitude and longitude in degrees and projects them to UTM. The longitude
 * zone is chosen first, then series expansions give the easting and northing relative to that
 * zone's central meridian.
 */
package net.fenvilin.commons.geo;

/**
 * 经纬度坐标（WGS84，以度为单位）
 */
public class LatLng {

	/** 纬度 */
	private final double latitude;

	/** 经度 */
	private final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * 根据经纬度获取UTM经度区域, 含挪威和斯瓦尔巴群岛的例外区域
	 */
	public static int getLongitudeZone(double latitude, double longitude) {
		// Norway exception: latitude 60, longitude 5 gives 32 here, where the general formula
		// would give 31.
		if (latitude >= 56.0d && latitude < 64.0d && longitude >= 3.0d
				&& longitude < 12.0d)
			return 32;
		// Svalbard exception: from 72 to 84 degrees, only zones 31, 33, 35 and 37 are used; for
		// example, longitude 15 gives 33.
		if (latitude >= 72.0d && latitude < 84.0d && longitude >= 0.0d
				&& longitude < 42.0d) {
			if (longitude < 9.0d)
				return 31;
			if (longitude < 21.0d)
				return 33;
			if (longitude < 33.0d)
				return 35;
			return 37;
		}
		// Six-degree zones counted from 180 west: longitude 116.4 gives 296.4 / 6 = 49.4,
		// truncated to 49, plus 1 = zone 50.
		return (int) ((longitude + 180.0d) / 6.0d) + 1;
	}

	/**
	 * 将经纬度转换成UTM坐标(横轴墨卡托投影, WGS84椭球体)
	 */
	public UTMRef toUTMRef() {
		Ellipsoid wgs84 = EllipsoidDefs.getEllipsoid(23);
		double a = wgs84.getEquatorialRadius();
		double e2 = wgs84.getSquareOfEccentricity();
		double ep2 = e2 / (1.0d - e2);
		double k0 = GeoUtils.SCALE_CENTRALMERIDIAN;

		int lngZone = getLongitudeZone(latitude, longitude);
		// Central meridian of the zone in radians: zone 50 gives 49 * 6 - 180 + 3 = 117 degrees.
		double lng0 = Math.toRadians((lngZone - 1) * 6 - 180 + 3);
		double phi = Math.toRadians(latitude);
		double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);

		double n = a / Math.sqrt(1.0d - e2 * sin * sin);
		double t = tan * tan;
		double c = ep2 * cos * cos;
		double aa = cos * (Math.toRadians(longitude) - lng0);
		// m is the meridian arc length from the equator up to the latitude.
		double m = a * ((1.0d - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256) * phi
				- (3 * e2 / 8 + 3 * e2 * e2 / 32 + 45 * e2 * e2 * e2 / 1024) * Math.sin(2 * phi)
				+ (15 * e2 * e2 / 256 + 45 * e2 * e2 * e2 / 1024) * Math.sin(4 * phi)
				- (35 * e2 * e2 * e2 / 3072) * Math.sin(6 * phi));

		// 500000 is the UTM false easting, which keeps eastings positive west of the central
		// meridian.
		double easting = k0 * n * (aa + (1 - t + c) * Math.pow(aa, 3) / 6
				+ (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120) + 500000.0d;
		double northing = k0 * (m + n * tan * (aa * aa / 2
				+ (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
		// South of the equator, the UTM false northing of 10000000 keeps northings positive;
		// UTMRef.toLatLng removes it again based on the band letter.
		if (latitude < 0.0d)
			northing += 10000000.0d;

		return new UTMRef(lngZone, UTMRef.getUTMLatitudeZoneLetter(latitude), easting, northing);
	}

	@Override
	public String toString() {
		return "(" + latitude + ", " + longitude + ")";
	}
}
