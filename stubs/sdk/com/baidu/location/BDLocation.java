/*
 * Holds a position and its address parts in final fields, set only by the eight-value constructor
 * and read through getters.
 */
package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's BDLocation: one position fix (bd09ll degrees) with its
 * address, built with all eight values.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final String addrStr;
	private final String province;
	private final String city;
	private final String district;
	private final String street;
	private final String streetNumber;

	public BDLocation(double latitude, double longitude, String addrStr, String province,
			String city, String district, String street, String streetNumber) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}
}
