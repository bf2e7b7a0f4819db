/*
 * Base activity that routes activity results, launch transitions and teardown through its
 * FwActivityUtil. It also fixes the setup order for subclasses: initComponent wires the header
 * back and the optional close callback, then calls findViewById, then setListener.
 */
package com.calneza.framework.base;

import android.content.Intent;

import com.calneza.common.support.BaseFragmentActivity;

public abstract class FwFragmentActivity extends BaseFragmentActivity<FwActivityUtil> {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivityUtil().handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The open transition is applied after the launch call, the same way in both start
        // methods.
        getActivityUtil().overridePendingTransitionOpen();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivityUtil().overridePendingTransitionOpen();
    }

    @Override
    protected void onDestroy() {
        getActivityUtil().unRegCloseReceiver();
        super.onDestroy();
    }

    @Override
    public boolean initComponent() {
        getActivityUtil().initHeaderBack();
        // Same test as instanceof: an activity implementing CloseNoTransitionCallBack registers
        // itself with the util.
        if (FwActivityUtil.CloseNoTransitionCallBack.class.isAssignableFrom(getClass())) {
            getActivityUtil().setCloseNoTransition((FwActivityUtil.CloseNoTransitionCallBack) this);
        }
        findViewById();
        setListener();
        return false;
    }

    protected abstract void findViewById();

    protected abstract void setListener();

}
