/*
 * Base screen for editing one field of the current user's profile and sending it to the server.
 * findViewById inflates the subclass's inner view into the shared container. setComponent then
 * builds a fresh UserDetail holding only Global.UID and has the subclass fill its widgets from the
 * cached current user. Because those widgets are found in addInnerView, it must run before
 * initComponentUserInfo. saveUser copies widget values into userDetail, and save posts it
 * asynchronously. A response with a record replaces the cached user info and closes the screen
 * with RESULT_OK.
 */
package com.calneza.washcar.user.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;

@ContentView(R.layout.activity_userinfo_edit)
public abstract class UserEditActivity extends WashCarBaseActivity {	
	public static final int EDIT_NAME = 1;
	public static final int EDIT_PHONE = 2;
	public static final int EDIT_SEX = 3;
	public static final int EDIT_BIRTHDAY = 4;

	public static final int EDIT_ADDRESS = 5;
	public static final int EDIT_JOB = 6;
	public static final int EDIT_CITY = 7;
	public static final int EDIT_EDUCATION = 8;
	public static final int EDIT_SIGN = 9;
	protected LinearLayout mContainer;
	protected UserDetail userDetail;

	/**
	 * Maps a column constant to its editing screen. Only EDIT_NAME through EDIT_BIRTHDAY have
	 * screens, so any other value, e.g. EDIT_ADDRESS (5), returns null and the caller must check
	 * before starting it.
	 */
	public static Intent edit(Context context, int column) {
		Intent intent = null;
		switch (column) {
		case EDIT_NAME:
			intent = new Intent(context, NameEditActivity.class);
			break;
		case EDIT_PHONE:
			intent = new Intent(context, TelEditActivity.class);
			break;
		case EDIT_SEX:
			intent = new Intent(context, GenderEditActivity.class);
			break;
		case EDIT_BIRTHDAY:
			intent = new Intent(context, BirthEditActivity.class);
			break;

		}
		return intent;
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		// userDetail starts with only user_id set; the subclass fills in its own field in
		// setComponentUserInfo before saving.
		userDetail = new UserDetail();
		userDetail.user_id = Global.UID;
		initComponentUserInfo(Global.getInstance().getCurrentUser().Info);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void findViewById() {
		mContainer = (LinearLayout) findViewById(R.id.user_Container);
		View v = addInnerView(LayoutInflater.from(currentActivity));
		if (v != null) {
			mContainer.addView(v);
		}
	}

	/**
	 * 从布局取值到 userDetail 后提交保存，子类可重写此方法
	 */
	public void saveUser(final View v) {
		setComponentUserInfo();
		save();
	}

	protected void save() {
		// Without a network the save stops after a toast, and the screen stays open with the
		// user's edits.
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
			return;
		}
		BaseRequestParam request = new UserRequestParam(userDetail);
		BaseAsyncHanlder<UserResultBean> async = new BaseAsyncHanlder<UserResultBean>(
				getActivityUtil().getTarget());
		async.builder(request,
				new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(getActivityUtil()) {

					@Override
					public UserResultBean load(BaseRequestParam request) {
						return UserHelper.edit(request);
					}

					@Override
					public void LoadRecordCompleted(UserResultBean bean) {
						super.LoadRecordCompleted(bean);
						// When the result has no record, the screen stays open and the cached user
						// is left unchanged.
						if (bean.hasRecord()) {// 成功
							Global.getInstance().getCurrentUser().Info = bean.getSingleRecord();
							UserEditActivity.this.getActivityUtil().close(Activity.RESULT_OK, null);
						}

					}

				}).execute();

	}

	/*
	 * 获取布局
	 */
	protected abstract View addInnerView(LayoutInflater inflater);

	/*
	 * 初始化各个布局
	 */
	protected abstract void initComponentUserInfo(UserDetail user);

	/*
	 * 从布局开始取出各个值并保存到UserDetail
	 */
	protected abstract void setComponentUserInfo();

}
