package net.fenvilin.commons.geo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoUtilsTest {

	@Test
	public void convertsBetweenUtmAndLatLng() {
		LatLng p = GeoUtils.utm2LatLng(50, 'T', 363596.38, 9366 * 1000);
		assertEquals(84.2096, p.getLatitude(), 1e-4);
		assertEquals(104.7998, p.getLongitude(), 1e-4);

		UTMRef u = GeoUtils.latLong2UTM(39.9042, 116.4074);
		assertEquals("50S", u.getLngZone() + "" + u.getLatZone());
		assertEquals(449345.06, u.getEasting(), 0.01);
		assertEquals(4417292.49, u.getNorthing(), 0.01);
		// 中央子午线上的北坐标为 k0 × 子午线弧长(45° = 4984944.378 m)
		assertEquals(4982950.40, GeoUtils.latLong2UTM(45, 3).getNorthing(), 0.01);

		// 南半球: 加减 10 000 000 的北坐标偏移
		u = GeoUtils.latLong2UTM(-33.8688, 151.2093);
		assertEquals("56H", u.getLngZone() + "" + u.getLatZone());
		assertEquals(6250948.35, u.getNorthing(), 0.01);
		p = u.toLatLng();
		assertEquals(-33.8688, p.getLatitude(), 1e-7);
		assertEquals(151.2093, p.getLongitude(), 1e-7);
	}

	@Test
	public void zonesFollowTheNorwayAndSvalbardExceptions() {
		assertEquals(31, GeoUtils.getLongitudeZone(0, 5));
		assertEquals(32, GeoUtils.getLongitudeZone(60, 5));
		assertEquals(33, GeoUtils.getLongitudeZone(78, 10));
		assertEquals(37, GeoUtils.getLongitudeZone(78, 35));
		assertEquals('C', GeoUtils.getLatitudeZone(-80));
		assertEquals('M', GeoUtils.getLatitudeZone(-0.5));
		assertEquals('N', GeoUtils.getLatitudeZone(0));
		assertEquals('P', GeoUtils.getLatitudeZone(8));
		assertEquals('X', GeoUtils.getLatitudeZone(84));
	}

	@Test
	public void measuresDistancesAnglesAndCells() {
		assertEquals(111195, GeoUtils.distanceAsMeters(0, 0, 0, 1), 1);
		// UTM 两点: 东坐标差 1000 米 (球面与比例因子使其略小)
		assertEquals(997.9, GeoUtils.distanceAsMeters(50, 'S', 449345.06, 4417292.49, 450345.06, 4417292.49), 0.1);
		assertEquals(90, GeoUtils.calculateJiaoDu(1, 3, 5, 4), 1e-9);
		assertEquals(355, GeoUtils.calculateFxj(5, 0));
		assertEquals(80, GeoUtils.getDistance("1800M"), 0);

		double[] pts = GeoUtils.getCellPoints(100, 30, 90, 10f);
		assertEquals(60, pts.length);
		assertArrayEquals(new double[] { 100, 30, 100 + 10 * Math.cos(Math.toRadians(60)),
				30 + 10 * Math.sin(Math.toRadians(60)) }, java.util.Arrays.copyOf(pts, 4), 1e-9);
	}
}
