/*
 * Keeps the last login id, password, login time and a first-login flag in the private "user"
 * SharedPreferences file. One shared instance is fetched with getInstance, which rebinds it to the
 * application context on each call. saveLoginInfo writes the entries, and loadLoginInfo reads them
 * back into a UserInfo.
 */
package com.calneza.framework.user;

import android.content.Context;
import android.content.SharedPreferences;

public final class UserUtil {
    private static UserUtil instance;
    private Context mContext;
    public static final String SP_NAME = "user";
    public static final String KEYS_USER = "A";
    public static final String KEYS_PASSWORD = "P";
    public static final String KEYS_TIME = "time";
    // 首次登陆
    public static final String KEYS_FIRST_LOGIN = "F";

    public static UserUtil getInstance(Context context) {
        if (instance == null) {
            instance = new UserUtil();
        }
        // Rebound on every call with the application context, so the singleton does not hold on to
        // an Activity context.
        instance.mContext = context.getApplicationContext();
        return instance;
    }

    private UserUtil() {
    }

    /**
     * 是否是第一次登陆
     *
     * @return true:首次登陆 false:非首次登陆
     */
    public boolean isFirstLogin() {
        SharedPreferences mPrefernces = mContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        // An absent flag counts as a first login.
        if (mPrefernces.contains(KEYS_FIRST_LOGIN)) {
            return mPrefernces.getBoolean(KEYS_FIRST_LOGIN, true);
        } else {
            return true;
        }
    }

    /**
     * 加载以前的登陆信息
     *
     * @return 当没登陆过返回null
     */
    public UserInfo<?> loadLoginInfo() {
        SharedPreferences mPrefernces = mContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        UserInfo<?> userInfo = null;
        // Both the user and password keys must exist, otherwise the result is null. A missing time
        // key gives LoginTime 0, which isValidate then treats as expired.
        if (mPrefernces.contains(KEYS_USER) && mPrefernces.contains(KEYS_PASSWORD)) {
            userInfo = new UserInfo<FwUserDetail>();
            userInfo.LoginId = mPrefernces.getString(KEYS_USER, "");
            userInfo.PassWord = mPrefernces.getString(KEYS_PASSWORD, "");
            userInfo.LoginTime = mPrefernces.getLong(KEYS_TIME, 0);;
        }
        return userInfo;
    }

    /**
     * 保存登陆信息
     */
    public void saveLoginInfo(UserInfo<?> userInfo) {
        SharedPreferences mPrefernces = mContext.getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefernces.edit();
        // Any save sets the flag to false, so isFirstLogin returns false from then on.
        if (!mPrefernces.contains(KEYS_FIRST_LOGIN)
                || mPrefernces.getBoolean(KEYS_FIRST_LOGIN, true)) {
            editor.putBoolean(KEYS_FIRST_LOGIN, false);
        }
        if (userInfo != null) {
            editor.putString(KEYS_USER, userInfo.LoginId);
            editor.putString(KEYS_PASSWORD, userInfo.PassWord);
            editor.putLong(KEYS_TIME, System.currentTimeMillis());
        } else {
            editor.remove(KEYS_USER);
            editor.remove(KEYS_PASSWORD);
        }

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

}
