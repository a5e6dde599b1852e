/*
 * Checks GeoUtils conversions between UTM and latitude/longitude, longitude and latitude zone
 * lookups including the Norway and Svalbard exceptions, distances, cell outline points and link
 * points. The comparisons use tolerances matched to the precision each method is expected to
 * reach.
 */
package net.fenvilin.commons.geo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeoUtilsTest {

	@Test
	public void convertsBetweenUtmAndLatLng() {
		// A zone 50 T northing of 9 366 000 m lands near 84.21° N, far outside band T, so the band
		// letter does not limit the result of the conversion.
		LatLng p = GeoUtils.utm2LatLng(50, 'T', 363596.38, 9366 * 1000);
		assertEquals(84.2096, p.getLatitude(), 1e-4);
		assertEquals(104.7998, p.getLongitude(), 1e-4);

		p = GeoUtils.utm2LatLng(50, 'S', 449345.06, 4417292.49);
		assertEquals(39.9042, p.getLatitude(), 1e-6);
		assertEquals(116.4074, p.getLongitude(), 1e-6);
		// 中央子午线上的北坐标为 k0 × 子午线弧长(45° = 4984944.378 m)
		p = GeoUtils.utm2LatLng(31, 'T', 500000, 4982950.40);
		assertEquals(45, p.getLatitude(), 1e-6);
		assertEquals(3, p.getLongitude(), 1e-9);

		// 南半球: 加减 10 000 000 的北坐标偏移, 往返不变
		UTMRef u = GeoUtils.latLong2UTM(-33.8688, 151.2093);
		p = u.toLatLng();
		assertEquals(-33.8688, p.getLatitude(), 1e-7);
		assertEquals(151.2093, p.getLongitude(), 1e-7);
	}

	@Test
	public void zonesFollowTheNorwayAndSvalbardExceptions() {
		// At 0° N and 5° E the regular 6° zone is 31. At 60° N the same longitude falls in the
		// widened zone 32. At 78° N, 10° E gives 33 and 35° E gives 37.
		assertEquals(31, GeoUtils.getLongitudeZone(0, 5));
		assertEquals(32, GeoUtils.getLongitudeZone(60, 5));
		assertEquals(33, GeoUtils.getLongitudeZone(78, 10));
		assertEquals(37, GeoUtils.getLongitudeZone(78, 35));
		// Bands switch at the equator: -0.5 gives M and 0 gives N. 84, the northern limit, still
		// maps to X.
		assertEquals('C', GeoUtils.getLatitudeZone(-80));
		assertEquals('M', GeoUtils.getLatitudeZone(-0.5));
		assertEquals('N', GeoUtils.getLatitudeZone(0));
		assertEquals('P', GeoUtils.getLatitudeZone(8));
		assertEquals('X', GeoUtils.getLatitudeZone(84));
	}

	@Test
	public void measuresDistancesAnglesAndCells() {
		// On the equator one degree of longitude comes to about 111195 m, the same
		// metres-per-degree figure the later checks divide by.
		assertEquals(111195, GeoUtils.distanceAsMeters(0, 0, 0, 1), 1);
		// UTM 两点: 东坐标差 1000 米 (球面与比例因子使其略小)
		assertEquals(997.9, GeoUtils.distanceAsMeters(50, 'S', 449345.06, 4417292.49, 450345.06, 4417292.49), 0.1);
		assertEquals(90, GeoUtils.calculateJiaoDu(1, 3, 5, 4), 1e-9);
		assertEquals(355, GeoUtils.calculateFxj(5, 0));
		assertEquals(80, GeoUtils.getDistance("1800M"), 0);

		// pts holds longitude,latitude pairs, so 60 values make 30 points. The first pair is the
		// centre itself, and the second lies 10 m from it along the 60° direction.
		double[] pts = GeoUtils.getCellPoints(100, 30, 90, 10f);
		assertEquals(60, pts.length);
		assertArrayEquals(new double[] { 100, 30 }, java.util.Arrays.copyOf(pts, 2), 0);
		// 60°: 10 米的东向分量 5 米, 北向分量 8.66 米
		assertEquals(8.66, GeoUtils.distanceAsMeters(30, 100, pts[3], 100), 0.01);
		// The east offset is converted at 111195 m per degree with no scaling for latitude, even
		// at 30° N.
		assertEquals(5 / 111195d, pts[2] - 100, 1e-7);
	}

	/** 连线点: 距站点 150 米 x 0.67, 以度计 */
	@Test
	public void linkPointLiesNearTheSite() {
		// Angle 90 moves the point due north (longitude unchanged) and angle 0 due east (latitude
		// unchanged). Both land 150 × 0.67 = 100.5 m from the site.
		double[] north = GeoUtils.getLinkPoint("900M", "宏站", 90, 116.4074, 39.9042);
		assertEquals(116.4074, north[0], 1e-9);
		assertEquals(100.5, GeoUtils.distanceAsMeters(39.9042, 116.4074, north[1], north[0]), 0.01);
		double[] east = GeoUtils.getLinkPoint("900M", "宏站", 0, 116.4074, 39.9042);
		assertEquals(39.9042, east[1], 1e-9);
		assertTrue(east[0] > 116.4074 && GeoUtils.validationLatLong(east[1], east[0]));
		assertEquals(100.5 / 111195, east[0] - 116.4074, 1e-7);
	}
}
