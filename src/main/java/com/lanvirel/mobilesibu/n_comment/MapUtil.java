/*
 * Converts coordinates in two steps: transform2Mars adds a latitude and longitude offset built
 * from polynomial and sine terms around 105°E 35°N, and bd_encrypt scales and rotates the result
 * in polar form and shifts it. Points outside a rectangular bounding box skip the first step.
 */
package com.lanvirel.mobilesibu.n_comment;

/**
 * 坐标转换：GPS(WGS-84) -> 火星坐标(GCJ-02) -> 百度坐标(BD-09)。
 */
public class MapUtil {

	private static final double PI = 3.14159265358979324;
	private static final double X_PI = PI * 3000.0 / 180.0;
	// 克拉索夫斯基椭球参数
	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/** WGS-84 -> GCJ-02，中国境外不变 */
	public static MapX_Y transform2Mars(MapX_Y wgs) {
		if (outOfChina(wgs.lat, wgs.lon)) {
			return new MapX_Y(wgs.lat, wgs.lon);
		}
		double dLat = transformLat(wgs.lon - 105.0, wgs.lat - 35.0);
		double dLon = transformLon(wgs.lon - 105.0, wgs.lat - 35.0);
		double radLat = wgs.lat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		// The offsets are treated as arc lengths; dividing by the meridian radius A(1 - EE) /
		// magic^1.5 and, for longitude, the parallel radius A / sqrt(magic) * cos(lat), then
		// multiplying by 180 / PI, turns them into degrees.
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		return new MapX_Y(wgs.lat + dLat, wgs.lon + dLon);
	}

	/** GCJ-02 -> BD-09 */
	public static MapX_Y bd_encrypt(MapX_Y gcj) {
		double x = gcj.lon, y = gcj.lat;
		// Treats longitude as x and latitude as y, nudges the radius and the angle slightly, and
		// the returned point then adds 0.006 to latitude and 0.0065 to longitude.
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new MapX_Y(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	private static boolean outOfChina(double lat, double lon) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLon(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}
}
