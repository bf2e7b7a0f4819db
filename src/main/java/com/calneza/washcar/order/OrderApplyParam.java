/*
 * Builds request parameters for order calls. The order-creating forms send vehicle, the current
 * location from Global.locationInfo, note, reservation, tip, target user, a location list and a
 * fixed attr; the forms that take items also send the converted service items. The last two
 * constructors instead carry an order id with content, and optionally a picture.
 */
package com.calneza.washcar.order;

import com.calneza.common.utils.StringUtils;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.request.WashRequestParam;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;

import java.util.ArrayList;
import java.util.List;

public class OrderApplyParam extends WashRequestParam
{

    public OrderApplyParam(long vehicle, String reserve_date, String note, double tip, long foruserid)
    {
        addParam("vehicle", vehicle);
        // With no known location, lng and lat default to 0 and position to an empty string.
        addParam("lng", Global.locationInfo == null ? 0 : Global.locationInfo.lng);
        addParam("lat", Global.locationInfo == null ? 0 : Global.locationInfo.lat);
        addParam("note", note);
        addParam("reserve_date", reserve_date);
        // type is 1 whenever reserve_date is not null, so an empty string still counts as
        // reserved.
        addParam("type", reserve_date == null ? 0 : 1);
        addParam("tip", tip);
        addParam("foruserid", foruserid);
        // Position prefers the location's name and falls back to its address when the name is null
        // or empty.
        addParam("position", Global.locationInfo == null ? "" : StringUtils.isNullorEmptyString(Global.locationInfo.name) ? Global.locationInfo.address : Global.locationInfo.name);

        // Holds the current location, or stays empty when none is known.
        List<LocationInfo> list = new ArrayList<LocationInfo>();
        if (Global.locationInfo != null)
            list.add(Global.locationInfo);

        addParam("r", list);
        addParam("attr", "x");
    }

    public OrderApplyParam(long vehicle, String note, double tip, long foruserid)
    {
        addParam("vehicle", vehicle);
        addParam("lng", Global.locationInfo == null ? 0 : Global.locationInfo.lng);
        addParam("lat", Global.locationInfo == null ? 0 : Global.locationInfo.lat);
        addParam("note", note);
        // This form has no reservation: reserve_date and type are both sent as 0, and position
        // uses only the address, never the name.
        addParam("reserve_date", 0);
        addParam("type", 0);
        addParam("tip", tip);
        addParam("foruserid", foruserid);
        addParam("position", Global.locationInfo == null ? "" : Global.locationInfo.address);

        List<LocationInfo> list = new ArrayList<LocationInfo>();
        if (Global.locationInfo != null)
            list.add(Global.locationInfo);

        addParam("r", list);
        addParam("attr", "x");

    }

    public OrderApplyParam(long vehicle, String reserve_date, String note, double tip, long foruserid, List<ServiceItemResult> items)
    {
        // Delegating sends the base fields first and then appends items.
        this(vehicle, reserve_date, note, tip, foruserid);
        addParam("items", setServiceItemResult(items));

    }

    public OrderApplyParam(long vehicle, String note, double tip, long foruserid, List<ServiceItemResult> items)
    {
        // A null reserve date goes through the first constructor with type 0, so position follows
        // the name-first rule, unlike the four-argument form.
        this(vehicle, null, note, tip, foruserid, items);
    }

    // 对主动设置的附加 服务 进行特殊处理（类型转换），再提交到服务器
    List<OrderApplySubResult> setServiceItemResult(List<ServiceItemResult> list)
    {
        // Null input yields an empty list rather than null, so items is always sent.
        List<OrderApplySubResult> ServiceItems = new ArrayList<>();
        if (list != null)
        {
            for (ServiceItemResult r : list)
            {
                ServiceItems.add(new OrderApplySubResult(r));
            }

            return ServiceItems;
        } else
        {
            return ServiceItems;
        }
    }

    public OrderApplyParam(long id, String content)
    {
        // These forms send no vehicle or location, only the order id and content.
        addParam("o_tid", id);
        addParam("content", content);
    }

    public OrderApplyParam(long id, String content, String pic)
    {
        addParam("o_tid", id);
        addParam("content", content);
        addParam("pic", pic);
    }
}
