package com.calneza.washcar.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.calneza.common.target.ActivityUtilClass;
import com.calneza.framework.base.FwFragmentActivity;
import com.calneza.washcar.MenuLeftFragment;
import com.calneza.washcar.R;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;

/**
 * 带左侧菜单的主界面基类。布局中 id_left_menu 容器（默认隐藏，盖在主界面之上）承载 MenuLeftFragment，
 * OpenLeftMenu 显示菜单；返回键、点击菜单以外的区域或选中一项打开新页面时收起菜单。
 */
@ActivityUtilClass(WashCarActivityUtil.class)
public abstract class WashCarMenuMainActivity extends FwFragmentActivity {

	/**
	 * 左侧菜单容器
	 */
	private View leftMenu;
	private MenuLeftFragment menuFragment;
	/**
	 * 收起菜单的这次点击不再传给主界面
	 */
	private boolean closingTouch = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		leftMenu = findViewById(R.id.id_left_menu);
		// replace：界面重建时由系统恢复的菜单也换成新的，容器里始终只有一个
		menuFragment = new MenuLeftFragment(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.id_left_menu, menuFragment).commit();
	}

	/**
	 * 打开左侧菜单
	 */
	public void OpenLeftMenu() {
		leftMenu.setVisibility(View.VISIBLE);
	}

	protected void closeLeftMenu() {
		leftMenu.setVisibility(View.GONE);
	}

	protected boolean isLeftMenuOpen() {
		return leftMenu != null && leftMenu.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 菜单打开时，点在菜单以外只收起菜单，这一次点击（到抬起为止）不传给主界面
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			View menu = menuFragment.getView() != null ? menuFragment.getView() : leftMenu;
			closingTouch = isLeftMenuOpen() && !(menu.getGlobalVisibleRect(rect) && rect.contains((int) ev.getX(), (int) ev.getY()));
			if (closingTouch)
				closeLeftMenu();
		}
		return closingTouch || super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 菜单打开时返回键先收起菜单
		if (keyCode == KeyEvent.KEYCODE_BACK && isLeftMenuOpen()) {
			closeLeftMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		// 菜单中选中一项即打开对应页面，同时收起菜单
		if (isLeftMenuOpen())
			closeLeftMenu();
		super.startActivityForResult(intent, requestCode, options);
	}

	/**
	 * 定位服务（GPS 与网络定位）都未开启时提示用户去设置中打开
	 */
	protected void checkLocation() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			new ConfirmDialogBuilder(currentActivity).setTitle("定位服务未开启").setMessage("请开启定位服务，以便查找附近的洗车工")
					.setPositiveButton("去设置", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
						}
					}).setNegativeButton("取消", null).create().show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			innerDestory();
		} catch (Exception es) {
			es.printStackTrace();
		} finally {
			System.gc();
		}
	}

	/**
	 *
	 * 当你需要在退出Acitivity时清空数据要在次方法中实现
	 */
	protected void innerDestory() {

	}
}
