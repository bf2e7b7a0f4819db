/*
 * Process-wide app state: a lazily created singleton plus static fields for the signed-in user,
 * balance, location and UI flags. innerInitUser copies values from a UserInfo into these statics
 * and points the resource and service URLs at the user's sites, or clears them when there is no
 * user detail. A SharedPreferences flag under "first"/"isFirst" records whether first login has
 * happened.
 */
package com.calneza.washcar.base.define;

import android.content.Context;
import android.content.SharedPreferences;

import com.calneza.common.define.AppProperties;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.framework.define.FwGlobal;
import com.calneza.framework.user.UserInfo;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.user.UserDetail;

import java.util.List;

public class Global extends FwGlobal<AppProperties, UserDetail> {
    private static final long serialVersionUID = 206656366645604563L;
    /**
     * Set only by getInstance; callers should use that rather than the public constructor to share
     * one object.
     */
    protected static Global instance = null;
    public static List<ServiceItemResult> SI_LIST;

    public static final String sp_name = "first";
    public static final String isFirst = "isFirst";
    /** 用户id **/
    public static long UID = 0;
    /**
     * Filled from applytiemout and waitorder in innerInitUser and reset to 0 when no user detail
     * is present.
     */
    public static long APPLY_TIEMOUT = 0;
    public static long WaitReceiving =0;

    public static String deviceUuid;
    /** 账户余额 **/
    public static double balance;
    /** 用户是否有支付密码 **/
    public static boolean hasPassword;// 是否有支付密码


    public static LocationInfo locationInfo;
    public static boolean vehicleUpdated = false;
    public static boolean isWorking = false;
    public static boolean isUpdateLocation = false;

    public static int getorder = 0;

    public static boolean isOpenQd = false;
    public static boolean isMainShow = false;
    public static boolean isMainPlay = true;

    /**
     * Synchronized so two threads calling at once cannot each create a separate Global.
     */
    public static synchronized Global getInstance() {
        if (instance == null) {
            instance = new Global();
        }
        return instance;
    }

    public Global() {
        super();
        // Debugging starts off; startDebugger and stopDebugger toggle it later.
        setDebugger(false);

    }

    public void startDebugger() {
        setDebugger(true);
    }

    public void stopDebugger() {
        setDebugger(false);
    }

    /**
     * A user counts as logged in only while UID is positive; innerInitUser with a null Info sets
     * it to 0, so this returns false afterwards.
     */
    public static boolean isLogin() {
        return UID > 0;
    }


    @Override
    protected void innerInitUser(UserInfo<UserDetail> userInfo) {

        // Both URL setters take the user's SITE_URL and SERVICE_URL here, and null in the else
        // branch, so logging out also drops the remote endpoints.
        if (userInfo.Info != null) {
            UID = userInfo.Info.user_id;
            APPLY_TIEMOUT = userInfo.Info.applytiemout;
            WaitReceiving =userInfo.Info.waitorder;

            setResourcesUrl(userInfo.Info.SITE_URL);
            BaseHandleDefine.setNormalRemoteUrl(userInfo.Info.SERVICE_URL);
        } else {
            UID = 0;
            APPLY_TIEMOUT = 0;
            WaitReceiving=0;
            setResourcesUrl(null);
            BaseHandleDefine.setNormalRemoteUrl(null);
        }
    }

    /**
     * False when SI_LIST is null or empty; true once it holds at least one item.
     */
    public static boolean hasServiceItems() {
        if (SI_LIST != null && SI_LIST.size() > 0) {
            return true;
        }
        return false;
    }

    public boolean isFirstLogin(Context context) {
        SharedPreferences pf = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        // A missing key counts as first login, so a fresh install returns true until setFirstLogin
        // runs.
        if (pf.contains(isFirst))
            return pf.getBoolean(isFirst, true);
        else return true;
    }

    public void setFirstLogin(Context context) {
        SharedPreferences pf = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pf.edit();
        editor.putBoolean(isFirst, false);
        // commit writes synchronously, so an isFirstLogin call right after already reads false.
        editor.commit();

    }

    /**
     * Replaces the shared locationInfo with a new object holding only the four region parts; name,
     * address and coordinates stay empty.
     */
    public static LocationInfo setLocationInfo(String province, String city, String district, String street) {
        locationInfo = new LocationInfo(province, city, district, street);
        return locationInfo;
    }


}
