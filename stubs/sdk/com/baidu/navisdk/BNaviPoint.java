package com.baidu.navisdk;

/**
 * Stand-in for the Baidu navigation SDK's BNaviPoint: one end of a route, longitude first.
 */
public class BNaviPoint {

	public enum CoordinateType {
		BD09ll
	}

	final double longitude;
	final double latitude;
	final String name;
	final CoordinateType coordinateType;

	public BNaviPoint(double longitude, double latitude, String name, CoordinateType coordinateType) {
		this.longitude = longitude;
		this.latitude = latitude;
		this.name = name;
		this.coordinateType = coordinateType;
	}
}
