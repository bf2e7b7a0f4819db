/*
 * Loading dialog that picks its content view in onCreate from a layout name or layout id, which
 * subclasses set in init(). setComponent is the hook for wiring up views after that.
 */
package com.calneza.framework.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calneza.common.utils.ResourceUtils;
import com.calneza.common.utils.StringUtils;

/**
 * 应用主对话框
 */
public class FwLoadingDialog extends Dialog  {

    protected String layoutIdStr;
    protected int layoutId;
    protected String message;
    boolean isCancel = false;
    /**
     * 构造函数
     *
     * @param context     上下文
     * @param defStyle    主题
     */
    public FwLoadingDialog(Context context, int defStyle) {
        super(context, defStyle);
    }

    public FwLoadingDialog(Context context, String msg, int defStyle) {
        this(context, defStyle);
        message = msg;
    }

    public void setMessage(String msg) {
        message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() runs before inflation, so an overriding init() can replace layoutIdStr or
        // layoutId.
        init();
        View view = null;
        try {
            // A non-empty layout name wins over layoutId. If neither is set, or inflation throws,
            // no content view is set and only the stack trace is printed.
            if(!StringUtils.isNullorEmptyString(layoutIdStr)) {
                view = getLayoutInflater().inflate(ResourceUtils.getLayoutId(getContext(),layoutIdStr), null);
            }else if(layoutId > 0) {
                view = getLayoutInflater().inflate(layoutId, null);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        if(view != null){
            setContentView(view);
        }
        setComponent();
    }

    /**
     * Resolves the view id from its resource name, so subclasses can look views up by string.
     */
    protected View findViewById(String id) {
        return findViewById(ResourceUtils.getViewId(getContext(),id));
    }

    protected void setComponent(){

    }

    protected void init(){
        layoutIdStr = "dialog_loading_progress";
    }

    public boolean isCancel() {
        return isCancel;
    }

    public void setCancel(boolean isCancel) {
        this.isCancel = isCancel;
    }
}
