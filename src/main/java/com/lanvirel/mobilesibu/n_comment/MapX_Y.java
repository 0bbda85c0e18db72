/*
 * Mutable latitude and longitude pair in degrees, latitude first.
 */
package com.lanvirel.mobilesibu.n_comment;

/**
 * 一个坐标点：纬度 lat，经度 lon。
 */
public class MapX_Y {

	public double lat;
	public double lon;

	public MapX_Y(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}
}
