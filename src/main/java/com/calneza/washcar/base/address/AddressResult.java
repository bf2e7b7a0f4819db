/*
 * Holds one saved address row for a user: integer ids, longitude and latitude, a display address
 * and name, a type, and province-to-street-number region parts, each field tagged with its column
 * name. The public string constants repeat several of those names.
 */
package com.calneza.washcar.base.address;

import com.calneza.common.result.BaseResult;

/**
 * <p/>
 * 用户收货信息实体类
 */
public class AddressResult extends BaseResult {
    private static final long serialVersionUID = 4309988630758492832L;

    @Column("ca_tid")
    public int ca_tid;
    @Column("ca_userId")
    public int ca_userId;
    @Column("ca_lng")
    public double ca_lng;
    @Column("ca_lat")
    public double ca_lat;
    @Column("ca_address")
    public String ca_address;
    @Column("ca_name")
    public String ca_name;

    @Column("ca_type")
    public String ca_type;
    @Column("province")
    public String province;
    @Column("city")
    public String city;
    @Column("district")
    public String district;
    @Column("street")
    public String street;
    @Column("streetNumber")
    public String streetNumber;

    /**
     * ID and USERID hold "_id" and "userId", which differ from the ca_tid and ca_userId column
     * names used above.
     */
    public static final String ID = "_id";
    public static final String USERID = "userId";
    public static final String CA_NAME = "ca_name";
    public static final String CA_ADDRESS = "ca_address";
    public static final String CA_LNG = "ca_lng";
    public static final String CA_LAT = "ca_lat";

    public static final String PROVINCE = "province";
    public static final String CITY = "city";
    public static final String DISTRICT = "district";
    public static final String STREET = "street";
    public static final String STREETNUMBER = "streetNumber";

    /**
     * Fills only coordinates, address and name; ca_tid, ca_userId, ca_type and the region fields
     * keep their defaults (0 or null).
     */
    public AddressResult(double ca_lng, double ca_lat, String ca_address, String ca_name) {
        super();
        this.ca_lng = ca_lng;
        this.ca_lat = ca_lat;
        this.ca_address = ca_address;
        this.ca_name = ca_name;
    }

    public AddressResult() {
        super();
    }

}
