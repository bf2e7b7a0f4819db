/*
 * Base activity that builds a helper object by reflection and hands it the create lifecycle.
 * onCreate finds the helper class, instantiates it, binds it to this activity, and calls its
 * onCreateBefore before the platform onCreate and its onCreateAfter after it. The helper's
 * ActivityManager then serves view lookup by name and the activity accessor, so both need a helper
 * to have been created.
 */
package com.calneza.common.support;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.support.utils.ActivityUtil;
import com.calneza.common.support.utils.IBaseListener;
import com.calneza.common.target.ActivityUtilClass;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.refl.GenericTypeUtils;
import com.calneza.common.utils.refl.ReflectUtils;

/**
 * 基类Activity, 通过ActivityUtil处理创建流程
 **/

public abstract class BaseActivity<T extends ActivityUtil> extends Activity implements IBaseListener {


    public Context currentActivity;

    protected T activityMgr;

    protected ActivityManager getActivityManager() {
        return activityMgr.getActivityManager();
    }

    protected T getActivityUtil() {
        return activityMgr;
    }


    /**
     * Walks from the runtime class upward. The first class carrying ActivityUtilClass supplies the
     * helper type; otherwise a class whose direct parent is BaseActivity supplies its first type
     * argument. Reaching Object gives null.
     */
    @SuppressWarnings("unchecked")
    protected T reflectContentView() {

        Class<?> clazz = getClass();
        Class<?> clazzAu = null;

        do {

            if (clazz.isAnnotationPresent(ActivityUtilClass.class)) {
                ActivityUtilClass acu = clazz
                        .getAnnotation(ActivityUtilClass.class);
                clazzAu = acu.value();
            } else if (clazz.getSuperclass().equals(BaseActivity.class)) {// 若不存在。看当前父类是否为BaseActivity，是则取泛型类型

                clazzAu = GenericTypeUtils.getGenericType(clazz, 0);

            } else {// 前两类均不符合，进入递归，继续上述步骤

                clazz = clazz.getSuperclass();
                // 若到基类则结束。
                if (clazz == Object.class)
                    break;
                else
                    continue;
            }

            break;
        } while (true);

        return clazzAu != null ? (T) ReflectUtils.createObject(clazzAu) : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        currentActivity = this;

        // A reflection failure is only logged; activityMgr then stays null and no helper hooks
        // run.
        try {

            activityMgr = reflectContentView();

        } catch (Exception e) {
            LoggerUtils.Console("onCreate-reflectContentView", e.getMessage());
        }

        if (activityMgr != null) {

            activityMgr.setActivity(this);

            // Runs before super.onCreate so window features such as the missing title are
            // requested before any content is set.
            activityMgr.onCreateBefore(savedInstanceState);

        }
        super.onCreate(savedInstanceState);
        if (activityMgr != null) {
            activityMgr.onCreateAfter(savedInstanceState);

        }

    }


    @Override
    public View findViewById(String resId) {
        return this.getActivityManager().findViewById(resId);
    }

    protected Activity getActivity() {
        return this.getActivityManager().getActivity();
    }

}
