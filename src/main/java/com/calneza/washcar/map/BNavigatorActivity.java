package com.calneza.washcar.map;

import android.app.Activity;

/**
 * 导航页：承载导航SDK的导航界面，参数（导航SDK给出的 Bundle）由 PositionActivity 原样转来。
 */
public class BNavigatorActivity extends Activity {
}
