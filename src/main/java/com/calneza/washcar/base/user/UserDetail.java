/*
 * Holds a user record, the payload type of UserResultBean. It carries profile fields, order
 * counters, links, addresses, vehicles and orders, and each field is tagged with the Column name
 * it maps to. copy refreshes only the profile fields from another instance. setServiceDefault
 * rewrites one vehicle's cached default services in place.
 */
package com.calneza.washcar.base.user;

import com.calneza.common.result.BaseResult;
import com.calneza.framework.user.FwUserDetail;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.serviceitem.DefaultVhcSIResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.order.OrderResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 获取用户/登录返回结果集
 */
public class UserDetail extends FwUserDetail {
    private static final long serialVersionUID = -8930582565456647380L;
    @BaseResult.Column("user_id")
    public long user_id;

    @BaseResult.Column("user_name")
    public String user_name;

    @BaseResult.Column("real_name")
    public String real_name;

    @BaseResult.Column("avatar")
    public String avatar;

    /**
     * Starts at 0, so it keeps that value unless something assigns it.
     */
    @BaseResult.Column("gender")
    public int gender = 0;

    /**
     * The Java name differs from its Column name, user_level, so look fields up by the Column name
     * when matching keys.
     */
    @BaseResult.Column("user_level")
    public String level;

    @BaseResult.Column("birthday")
    public Date birthday;
    @BaseResult.Column("user_status")
    public String user_status;
    @BaseResult.Column("user_region")
    public String user_region;
    @BaseResult.Column("user_type")
    public String user_type;

    @BaseResult.Column("getorder")
    public int getorder;
    @BaseResult.Column("waitorder")
    public int waitorder;
    @BaseResult.Column("waitwash")
    public int waitwash;
    @BaseResult.Column("applytiemout")
    public int applytiemout;
    @BaseResult.Column("work")
    public int work;
    @BaseResult.Column("tel")
    public String tel;
    /**
     * Upper-case Java name, lower-case Column name site_url; SERVICE_URL below follows the same
     * pattern.
     */
    @BaseResult.Column("site_url")
    public String SITE_URL;
    @BaseResult.Column("service_url")
    public String SERVICE_URL;
    @BaseResult.Column("phone_tel")
    public String phone_tel;
    /**
     * Three separate address lists come from the keys addr, addr_use and addr_like.
     */
    @BaseResult.Column("addr")
    public List<AddressResult> address;
    @BaseResult.Column("addr_use")
    public List<AddressResult> Addr_use;

    @BaseResult.Column("addr_like")
    public List<AddressResult> Addr_like;

    @BaseResult.Column("vehicle")
    public List<VehicleInfo> vehicles;

    @BaseResult.Column("service")
    public List<OrderResult> order;

    /**
     * 个人资料，头像，设置等界面
     */
    public void copy(UserDetail ud) {
        // Copies only identity and profile fields. Counters, tel, URLs, addresses, vehicles and
        // orders stay as they were on this instance.
        this.user_id = ud.user_id;
        this.user_name = ud.user_name;
        this.real_name = ud.real_name;
        this.phone_tel = ud.phone_tel;
        this.avatar = ud.avatar;
        this.level = ud.level;
        this.gender = ud.gender;
        this.birthday = ud.birthday;
        this.user_status = ud.user_status;
        this.user_region = ud.user_region;
        this.user_type = ud.user_type;
    }

    /**
     * 设置完默认服务项成功后，更新本地缓存
     */
    public void setServiceDefault(long vid, List<ServiceItemResult> services) {
        // If vehicles or services is null, nothing changes. Every vehicle whose v_tid equals vid
        // gets a fresh useservice list with one DefaultVhcSIResult per item's s_tid. For example,
        // items with s_tid 3 and 7 give that vehicle exactly two entries, 3 and 7, and its old
        // entries are dropped.
        if (vehicles != null)
            for (VehicleInfo v : vehicles) {
                if (vid == v.v_tid && services != null) {
                    v.useservice = new ArrayList<DefaultVhcSIResult>();
                    for (ServiceItemResult item : services) {
                        v.useservice.add(new DefaultVhcSIResult(item.s_tid));
                    }
                }
            }
    }
}
