/*
 * Carries one location: region parts from province to street number, a name, a full address and
 * longitude/latitude. A single static coorType, shared by all instances, names the coordinate
 * system in use, bd09ll by default. setName and setLocation return this so calls can be chained.
 */
package com.calneza.washcar.base.define;

import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.LoggerUtils;

/**
 * 地理位置信息
 */
public class LocationInfo extends BaseResult {

    private static final long serialVersionUID = -3406667826104470736L;
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
    public String name;
    public String address;
    public double lng;
    public double lat;

    /**
     * Static, so setCoorType changes the value every caller of getCoorType sees.
     */
    static CoorType coorType = CoorType.bd09ll;

    /**
     * Returns the enum constant's name, e.g. "bd09ll" by default or "gcj02" after
     * setCoorType(CoorType.gcj02).
     */
    public static String getCoorType() {
        return coorType.name();
    }

    public static void setCoorType(CoorType coorType) {
        LocationInfo.coorType = coorType;
    }

    public enum CoorType {
        gcj02, bd09ll
    }

    public LocationInfo setName(String name) {
        this.name = name;
        return this;
    }

    public LocationInfo(String province, String city, String district, String street) {
        super();
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
    }

    public LocationInfo() {
        super();
    }

    public LocationInfo setLocation(String address, double lng, double lat) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
        return this;
    }

    /**
     * Only this full constructor logs the result through LoggerUtils under tag "Loc"; the
     * four-argument one does not.
     */
    public LocationInfo(String province, String city, String district, String street,
                        String streetNumber, String address, double lng, double lat) {
        super();
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = address;
        this.lng = lng;
        this.lat = lat;
        LoggerUtils.Console("Loc", toString());
    }

    /**
     * name is left out of the text; %f prints six decimals, so lng 116.4 shows as "116.400000".
     */
    public String toString() {
        return String
                .format("province:%s;city:%s;district:%s;street:%s;streetNumber:%s;address:%s;lng:%f;lat:%f",
                        this.province, this.city, this.district, this.street,
                        this.streetNumber, this.address, this.lng, this.lat);
    }

}
