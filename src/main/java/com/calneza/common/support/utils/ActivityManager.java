/*
 * Wraps one activity with window, layout and input helpers. Window flags and the no-title feature
 * are applied before content is set. setContentView takes an explicit layout id or, below 1, one
 * read from a ContentView annotation on the activity's class chain. Views can be found by resource
 * name, the soft keyboard hidden, display metrics read and other activities started.
 */
package com.calneza.common.support.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calneza.common.target.ContentView;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.ResourceUtils;

/**
 * @function Activity工具类
 *
 * */
public class ActivityManager {

    Activity mActivity;

    public ActivityManager(Activity activity) {
        mActivity = activity;
    }

    public void setFullScreen() {
        mActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * requestWindowFeature only works before content is added, which is why ActivityUtil calls
     * this in onCreateBefore.
     */
    public void setHideTitle() {
        mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * For example, setContentView(0) on an activity annotated ContentView(id) sets that id; if no
     * class up to Object carries the annotation, nothing is set. Exceptions are logged, not
     * thrown.
     */
    public void setContentView(int layoutResId) {

        try {

            if (layoutResId < 1){
                layoutResId = this.reflectContentView();
            }

            if (layoutResId > 0){
                mActivity.setContentView(layoutResId);
            }

        } catch (Exception ex) {
            LoggerUtils.Console(mActivity.getClass().getName() + "setContentView",
                    ex.getMessage());
        }
    }

    protected int reflectContentView() {

        Class<?> clazz = mActivity.getClass();

        do {

            if (clazz.isAnnotationPresent(ContentView.class)) {
                ContentView acu = (ContentView) clazz
                        .getAnnotation(ContentView.class);
                return acu.value();
            } else {
                clazz = clazz.getSuperclass();
                if (clazz == Object.class)
                    return 0;
                else
                    continue;
            }

        } while (true);

    }

    /**
     * Resolves the name to an id through ResourceUtils; a non-positive id returns null instead of
     * searching.
     */
    public View findViewById(String resId) {
        int iid = ResourceUtils.getViewId(mActivity, resId);
        return iid > 0 ? mActivity.findViewById(iid) : null;
    }

    public void hiddenInput() {
        hiddenInput(mActivity);
    }

    /**
     * Does nothing unless some view has focus and is attached to a window; HIDE_NOT_ALWAYS leaves
     * a keyboard the user opened explicitly.
     */
    public static void hiddenInput(Activity context) {
        InputMethodManager inputMgr = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null
                && context.getCurrentFocus().getWindowToken() != null) {
            inputMgr.hideSoftInputFromWindow(context.getCurrentFocus()
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fills a new DisplayMetrics from the default display of the given activity's window manager.
     */
    public DisplayMetrics getDisplayMetrics(Activity context) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    public DisplayMetrics getDisplayMetrics() {
        return getDisplayMetrics(mActivity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public static void open(Context context, Intent intent) {
        context.startActivity(intent);
    }

    public static void open(Context context, Class<?> clazz) {
        open(context, new Intent(context, clazz));
    }

}
