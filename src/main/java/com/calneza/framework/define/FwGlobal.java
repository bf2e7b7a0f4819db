/*
 * Extends the app-wide global object with a current user, a resources URL and remote-URL setup for
 * the request handlers. Callers pass a Context to init, which stores it before running the
 * inherited setup. initialization copies the properties' remote URL into both the resources URL
 * and the handlers' default remote URL. initUser stores a non-null user and then hands it to the
 * subclass hook.
 */
package com.calneza.framework.define;

import android.content.Context;

import com.calneza.common.define.AppGlobal;
import com.calneza.common.define.AppProperties;
import com.calneza.common.exception.BaseException;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseHandler;
import com.calneza.common.push.notification.ServiceManager;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.user.FwUserDetail;
import com.calneza.framework.user.UserInfo;

public abstract class FwGlobal<P extends AppProperties,T extends FwUserDetail> extends AppGlobal<P> {
    private static final long serialVersionUID = 9136406182768741102L;
    String resourcesUrl;

    public static int versionCode = 0;
    public static String versionName;
    public static ServiceManager mServiceManager;
    protected UserInfo<T> mUser;
    /**
     * The context is stored before the inherited init() runs, so setup code that reads mContext
     * already sees it.
     */
    public void init(Context context) throws BaseException {
        this.mContext=context;
        init();
    }

    public UserInfo<T> getCurrentUser(){
        return mUser;
    }

    public void setUser(UserInfo<T> user){
        mUser =user;
    }

    /**
     * A null user is ignored. The user is stored first, so innerInitUser can already read it
     * through getCurrentUser.
     */
    public void initUser(UserInfo<T> user){
        if(user!=null){
            setUser(user);
            innerInitUser(user);
        }
    }

    protected abstract void innerInitUser(UserInfo<T> user);

    public String getResourcesUrl() {
        return resourcesUrl;
    }

    /**
     * Null or empty input becomes an empty string rather than being kept as given.
     */
    public void setResourcesUrl(String url) {
        if(!StringUtils.isNullorEmptyString(url)){
            this.resourcesUrl = url;
        }else{
            this.resourcesUrl = "";
        }
    }

    /**
     * A null or empty URL leaves the handler's normal remote URL unchanged.
     */
    public void setServiceUrl(String svrUrl) {
        if(!StringUtils.isNullorEmptyString(svrUrl)){
            BaseHandleDefine.setNormalRemoteUrl(svrUrl);
        }
    }

    @Override
    protected void initialization() {
        if(getProperties()!=null){
            setResourcesUrl(getProperties().getRemoteUrl());
            BaseHandleDefine.setDefauletRemoteUrl(getResourcesUrl());
        }
    }

    @Override
    protected void setDebugger(boolean debugger) {
        super.setDebugger(debugger);
        BaseHandler.setDebugger(debugger);
    }
}
