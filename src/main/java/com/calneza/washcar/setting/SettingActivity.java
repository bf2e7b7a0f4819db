/*
 * Settings screen that binds its views and then attaches click handlers. Each handler asks for
 * confirmation in a dialog before logging out, clearing image caches and cached files, or toggling
 * a debugger, and another rechecks for an app update. A debug flag stored in the "debug"
 * preferences is copied into the status field and read again after every toggle, so the button
 * label follows the stored value. The static hasNewVersion flag is cleared and then set by the
 * asynchronous version-check callback, and the update row reads it to choose its action.
 * setListener uses views bound in findViewById, so findViewById has to run first.
 */
package com.calneza.washcar.setting;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ContentView;
import com.calneza.common.upgrade.UpgradeInfo;
import com.calneza.common.upgrade.VersionUpgradeListener;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.base.FwApplication;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.about.AboutActivity;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.login.PwdActivity;

import java.io.File;

/**
 * 设置Activity
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends WashCarBaseActivity {

    private Button logout;
    private LinearLayout linear_update;
    private TextView txt_clear_pic_cache;
    private TextView txt_version_remind;
    private TextView txt_new;
    private TextView txt_about;
    private TextView txt_debugging;
    /**
     * Holds the last debug flag read by getdebugstatus. The toggle writes its inverse, so it must
     * be read again after each write.
     */
    boolean status = false;

    /**
     * Static, so every instance of this screen shares it. checkVersion resets it to false before
     * each check, and the callback sets it true when an update exists.
     */
    public static boolean hasNewVersion = false;
    public static String newVersionCode = "";

    /**
     * 打开修改密码页面
     */
    public void password(View v) {
        // Public with a single View argument, the form Android needs for a layout onClick handler.
        PwdActivity.open(getActivity());
    }


    @Override
    protected void findViewById() {

        logout = (Button) findViewById(R.id.logout);
        linear_update = (LinearLayout) findViewById(R.id.linear_update);
        txt_clear_pic_cache = (TextView) findViewById(R.id.txt_clear_pic_cache);
        txt_version_remind = (TextView) findViewById(R.id.txt_version_remind);
        txt_new = (TextView) findViewById(R.id.txt_new);
        txt_about = (TextView) findViewById(R.id.txt_about);
        txt_debugging = (TextView) findViewById(R.id.txt_debugging);
    }

    /**
     * 拨打联系电话
     */
    public void contact(View v) {

        // Only tel is checked for null here. An empty string passes this test and is stopped by
        // the next check.
        if (Global.getInstance() != null && Global.getInstance().getCurrentUser().Info.tel != null) {

            String contactphone = Global.getInstance().getCurrentUser().Info.tel;

            if(!StringUtils.isNullorEmptyString(contactphone)){

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactphone));
                startActivity(intent);

            }
        }

    }

    /**
     * 打开关于我们页面
     */
    public void about(View v) {
        ActivityManager.open(getActivity(), AboutActivity.class);
    }

    @Override
    protected void setListener() {

        // Passing false sets the debug entry to GONE. Its click handler is still attached and
        // takes effect only if the view is shown.
        setdebugclick(false);

        setloginoutclick();
        setpiccacheclick();

        setupdateclick();

        // Gives the about entry the same effect as the public about(View) method.
        txt_about.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityManager.open(SettingActivity.this, AboutActivity.class);
            }
        });

    }

    private void setdebugclick(boolean isgone) {

        txt_debugging.setVisibility(isgone ? View.VISIBLE : View.GONE);
        txt_debugging.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                (new ConfirmDialogBuilder(currentActivity).setTitle(status ? "是否关闭调试?" : "是否开启调试?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // Stores the inverse of the current flag with commit(), which
                                // writes synchronously, so getdebugstatus below reads the new
                                // value. For example, with status false it writes true, starts the
                                // debugger, and the label becomes 关闭调试.
                                SharedPreferences sp = getSharedPreferences("debug", Context.MODE_PRIVATE);
                                SharedPreferences.Editor ed = sp.edit();
                                ed.putBoolean("debugstatus", !status);
                                ed.commit();

                                // Branches on the old value, so false here means debugging has
                                // just been turned on.
                                if (!status) {

                                    // Global may be absent. The flag is still written and only the
                                    // start or stop is skipped.
                                    if (Global.getInstance() != null) {

                                        Global.getInstance().startDebugger();
                                    }
                                } else {
                                    if (Global.getInstance() != null) {

                                        Global.getInstance().stopDebugger();
                                    }
                                }

                                dialog.dismiss();

                                // Reads the flag again so status and the label match the stored
                                // value before the next click.
                                getdebugstatus();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create()).show();
            }
        });
    }

    private void getdebugstatus() {

        // Uses the private preference file "debug". A missing key reads as false, so debugging
        // starts out off.
        SharedPreferences sp = getSharedPreferences("debug", Context.MODE_PRIVATE);

        status = sp.getBoolean("debugstatus", false);

        // The label offers the opposite of the current state.
        txt_debugging.setText(status ? "关闭调试" : "开启调试");

    }

    @Override
    public void setComponent(Bundle savedInstanceState) {
        setTitle("设置");
        // Starts an update check each time the screen is set up. Its text appears later, through
        // the callback.
        checkVersion();
        // Loads the stored debug flag so status and the label are correct before the first toggle.
        getdebugstatus();
    }

    /**
     * The body is empty, so every result is ignored and the superclass handler is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 退出登陆
     */
    public void logout() {
        // Clears the user held by Global and resets the static UID to 0 before
        // LoginActivity.logout runs.
        Global.getInstance().setUser(null);
        Global.UID = 0;

        LoginActivity.logout(currentActivity, LoginActivity.class);
        // Closes this screen after LoginActivity.logout has been called.
        getActivityUtil().close();
    }


    private void setloginoutclick() {
        // If the layout has no logout button, no handler is attached.
        if (logout != null) {
            logout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    (new ConfirmDialogBuilder(getActivity())
                            .setTitle("是否注销登录")
                            .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    logout();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create()).show();
                }
            });
        }
    }

    //检测版本是否有更新
    void checkVersion() {

        // Reset first so that a true value left by an earlier check, from any instance, does not
        // stand while the new check is pending.
        hasNewVersion = false;

        ((FwApplication) getApplication()).checkVersion(currentActivity, new VersionUpgradeListener() {

            @Override
            public boolean checkLatestVersion(boolean isLasted, UpgradeInfo upgradeInfo) {

                // Only the false branch marks an update as available.
                if (isLasted) {

                    txt_new.setText("已是最新版");

                } else {

                    hasNewVersion = true;
                    // Appends the upgrade's version name unless StringUtils.isNull reports it
                    // null, in which case the prefix is shown alone.
                    txt_new.setText("发现新版本" + (StringUtils.isNull(upgradeInfo.VetrsionName()) ? "" : upgradeInfo.VetrsionName()));

                }
                // Returns false in both branches; the screen reacts to the result only through the
                // text and the flag set above.
                return false;
            }
        });

    }

    private void setupdateclick() {

        if (linear_update != null) {

            linear_update.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // When an update is already known, the application's one-argument checkVersion
                    // is called. Otherwise this screen's own check runs again, which resets
                    // hasNewVersion and may set it.
                    if (hasNewVersion) {

                        ((FwApplication) getApplication()).checkVersion(currentActivity);
                    } else {
                        checkVersion();
                    }
                }
            });
        }
    }

    private void setpiccacheclick() {

        if (txt_clear_pic_cache != null) {

            txt_clear_pic_cache.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    (new ConfirmDialogBuilder(getActivity()).setTitle("清除图片缓存")
                            .setMessage("是否清除图片缓存")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ImageLoader imageLoader = ImageLoader
                                            .getInstance();
                                    // Skipped when ImageLoader has not been initialised, since its
                                    // cache calls need a configured loader. The file deletions
                                    // below run in either case.
                                    if (imageLoader.isInited()) {
                                        imageLoader.clearMemoryCache();
                                        imageLoader.clearDiscCache();
                                    }
                                    // Deletes the cache directory and the app data root, removing
                                    // the directories themselves as well as their contents.
                                    RecursionDeleteFile(new File(Global
                                            .getCachePath()));
                                    RecursionDeleteFile(new File(FileUtils
                                            .getAppDataRoot()));



                                    // Created on the UI thread inside the click callback, so the
                                    // toast and the dismiss also run there, 1000 ms after the
                                    // synchronous deletions above return.
                                    Handler nowhandler = new Handler();
                                    nowhandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomToast.getInstance(
                                                    currentActivity)
                                                    .showToast("清除成功");
                                            dialog.dismiss();
                                        }

                                    }, 1000);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create()).show();
                }
            });
        }

    }

    /**
     * Starts this screen from the given activity, with no extras.
     */
    public static void open(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }


    // 采用递归的方式删除一个目录下的所有文件
    public void RecursionDeleteFile(File file) {
        // Plain files are deleted directly. A path that is neither a file nor a directory, such as
        // one that does not exist, is left untouched.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            // listFiles returns null when the directory cannot be read. In that case, as with an
            // empty directory, the directory itself is deleted at once.
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            // Children are deleted first because File.delete removes only an empty directory.
            // Every delete result is ignored, so a failure silently leaves that entry and its
            // parent in place.
            for (File f : childFile) {
                RecursionDeleteFile(f);
            }
            file.delete();
        }
    }

}
