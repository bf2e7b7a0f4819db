/*
 * One screen serves five password flows, chosen by intent extras: set pay password, change pay
 * password, phone registration, forgotten-password reset and change login password. onAfterCreate
 * reads the flags and setComponent sets titles, hints and visible rows. submit then validates the
 * fields and dispatches to paypwd, register, forget or pwd. Each of those checks the network and
 * runs a UserHelper call through BaseAsyncHanlder, then reacts in LoadRecordCompleted. The static
 * launchers start this screen for a result. REQUEST_CODE_REG sends completion back to
 * LoginActivity.onActivityResult.
 */
package com.calneza.washcar.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.user.UserInfo;
import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.user.UserDetail;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.UserResultBean;

@ContentView(R.layout.activity_pwd)
public class PwdActivity extends WashCarBaseActivity {
	private TextView txt_submit, txt_ts, getpaypwd;
	private EditTextView edt_old_pwd, edt_new_pwd, edt_confirm_pwd;
	public static final String PARAMPWD = "isPhonePwd";
	public static final String PARAMPHONE = "phone";
	public static final String PARAM_ISREG = "isreg";
	public static final String PARAMVALIDATION = "validation";
	private RelativeLayout relative_old_pwd;
	public String phoneStr;
	public boolean isPhonePwd = false, isreg = true;
	String validation = "";
	public String region;
	private boolean ispaypwd = false, ispaypwdset = false;

	/**
	 * A caller's intent keeps its extras, such as phone, validation and flags, and only its target
	 * class is replaced.
	 */
	public static void open(Activity context, Intent intent) {
		if (intent != null) {
			intent.setClass(context, PwdActivity.class);
		} else {
			intent = new Intent(context, PwdActivity.class);
		}
		context.startActivityForResult(intent, RegisterActivity.REQUEST_CODE_REG);
	}

	/**
	 * Sets only paypwdset. isreg stays at its default true, but setComponent and submit test the
	 * pay flags first.
	 */
	public static void paypwdset(Activity activity) {
		activity.startActivityForResult(
				new Intent(activity, PwdActivity.class).putExtra("paypwdset",
						true), 35);
	}

	public static void paypwd(Activity activity) {
		activity.startActivityForResult(
				new Intent(activity, PwdActivity.class)
						.putExtra("paypwd", true), 86);
	}

	/**
	 * isreg true with isPhonePwd false selects the change-login-password mode.
	 */
	public static void open(Activity context) {
		Intent intent = new Intent(context, PwdActivity.class).putExtra(
				PARAM_ISREG, true).putExtra(PARAMPWD, false);
		context.startActivityForResult(intent, RegisterActivity.REQUEST_CODE_REG);
	}

	@Override
	public int onBeforeCreate() {
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		// The defaults are isreg true and the pay flags false. An intent with no extras therefore
		// opens change-login-password mode.
		isreg = getIntent().getBooleanExtra(PARAM_ISREG, true);
		isPhonePwd = getIntent().getBooleanExtra(PARAMPWD, false);
		phoneStr = getIntent().getStringExtra(PARAMPHONE);
		// A missing extra gives null and replaces the "" initializer. forget and register then
		// send null.
		validation = getIntent().getStringExtra(PARAMVALIDATION);
		ispaypwd = getIntent().getBooleanExtra("paypwd", false);
		ispaypwdset = getIntent().getBooleanExtra("paypwdset", false);
		return false;
	}

	@Override
	protected void findViewById() {
		getpaypwd = (TextView) findViewById(R.id.txt_getpaypwd);
		edt_old_pwd = (EditTextView) findViewById(R.id.edt_old_pwd);
		edt_new_pwd = (EditTextView) findViewById(R.id.edt_new_pwd);
		edt_confirm_pwd = (EditTextView) findViewById(R.id.edt_confirm_pwd);
		txt_submit = (TextView) findViewById(R.id.txt_confirm_pwd);
		txt_ts = (TextView) findViewById(R.id.txt_phone);
		relative_old_pwd = (RelativeLayout) findViewById(R.id.relative_old_pwd);
	}

	@Override
	protected void setListener() {
		txt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		getpaypwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickgetpaypwd();
			}
		});
	}

	protected void clickgetpaypwd() {

	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		// Precedence is ispaypwdset, then ispaypwd, then the isreg/isPhonePwd pair. For example,
		// if both pay flags are set, the screen shows the set-pay-password form with no
		// old-password row.
		if (ispaypwdset) {
			setTitle("设置支付密码");
			getpaypwd.setVisibility(View.VISIBLE);
			txt_ts.setVisibility(View.GONE);
			relative_old_pwd.setVisibility(View.GONE);
			edt_new_pwd.setHint("输入支付密码");
			edt_confirm_pwd.setHint("再次输入支付密码");
			txt_submit.setText("确认设置支付密码");
		} else if (ispaypwd) {
			setTitle("修改支付密码");
			getpaypwd.setVisibility(View.VISIBLE);
			txt_ts.setVisibility(View.GONE);
			relative_old_pwd.setVisibility(View.VISIBLE);
			edt_old_pwd.setHint("输入旧支付密码");
			edt_new_pwd.setHint("输入新支付密码");
			edt_confirm_pwd.setHint("再次输入新支付密码");
			txt_submit.setText("确认修改支付密码");
		} else {
			getpaypwd.setVisibility(View.GONE);
			// isreg plus isPhonePwd gives registration and shows the phone number. isreg alone
			// gives change-login-password with the old-password row shown.
			if (isreg) {
				if (isPhonePwd) {
					setTitle("注册");
					txt_ts.setVisibility(View.VISIBLE);
					txt_ts.setText(phoneStr);
					relative_old_pwd.setVisibility(View.GONE);
					txt_submit.setText("注册");
					edt_new_pwd.setHint("输入密码");
					edt_confirm_pwd.setHint("再次输入密码");
				} else {
					setTitle("修改登录密码");
					txt_ts.setVisibility(View.GONE);
					relative_old_pwd.setVisibility(View.VISIBLE);
					edt_old_pwd.setHint("输入旧密码");
					edt_new_pwd.setHint("输入新密码");
					edt_confirm_pwd.setHint("再次输入新密码");
				}
			} else {
				// submit sends this mode to forget only when isPhonePwd is also true. Only the
				// new-password hint is set here.
				setTitle("找回密码");
				txt_ts.setVisibility(View.GONE);
				txt_ts.setText(phoneStr);
				relative_old_pwd.setVisibility(View.GONE);
				txt_submit.setText("提交");
				edt_new_pwd.setHint("输入新密码");
			}
		}
	}

	private void submit() {
		// Stays null when isPhonePwd or ispaypwdset is set, since register, reset and setting a
		// pay password take no old password.
		String old_pwd = null;
		if (!isPhonePwd && !ispaypwdset) {
			// ispaypwd, the change-pay-password mode, reaches this branch, so an old password is
			// required for it.
			old_pwd = edt_old_pwd.getText().toString();
			if (StringUtils.isEmptyString(old_pwd)) {
				showToast("请输入旧密码");
				return;
			}
		}
		String new_pwd = edt_new_pwd.getText().toString();
		String confirm_pwd = edt_confirm_pwd.getText().toString();
		if (StringUtils.isEmptyString(new_pwd)) {
			showToast("请输入新密码");
		} else if (StringUtils.isEmptyString(confirm_pwd)) {
			showToast("请确认新密码");
		} else if (!confirm_pwd.equals(new_pwd)) {
			showToast("两次密码不一致,请重新输入");
		} else if (new_pwd.length() < 6) {
			showToast("密码最少六位");
		} else if (ispaypwd || ispaypwdset) {
			paypwd(old_pwd, new_pwd);
		} else if (isPhonePwd) {
			if (isreg) {
				// old_pwd is always null here because isPhonePwd skipped reading it. register
				// builds its request from phoneStr, validation and new_pwd only.
				register(old_pwd, new_pwd);
			} else {
				forget(new_pwd);
			}
		} else {
			pwd(old_pwd, new_pwd);
		}
	}

	private void paypwd(String old_pwd, String new_pwd) {
		// On failure it returns before building a request, so no request is sent and the fields
		// keep their input.
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
			return;
		}
		final UserRequestParam param = UserRequestParam.Password(old_pwd,
				new_pwd);
		// BaseAsyncHanlder takes the request param and the listener: beforeLoadRecord, then
		// load(param), then LoadRecordCompleted with load's result. Each override calls super
		// first so the WashCarActivityUtil listener's own handling still runs.
		new BaseAsyncHanlder<UserResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
								getActivityUtil()) {

							@Override
							public UserResultBean load(
									BaseRequestParam requestParam) {
								return null;
							}

							@Override
							public void beforeLoadRecord() {
								super.beforeLoadRecord();
							}

							@Override
							public void LoadRecordCompleted(
									UserResultBean bean) {
								super.LoadRecordCompleted(bean);
								PwdActivity.this.getActivityUtil()
										.alertMessage("支付密码修改成功", null,
												new FwActivityUtil.AlertDialogCallBack() {

													@Override
													public void confrimCallBack() {
														// The screen closes only on confirm. The empty
														// cancel leaves it open.
														PwdActivity.this.getActivityUtil()
																.close();
													}

													@Override
													public void cancelCallBack() {

													}
												});
							}
						}).execute();
	}

	public void logout() {
		// The global user and UID are cleared before LoginActivity.logout, so the login screen
		// that opens finds no signed-in user. This screen closes last.
		Global.getInstance().setUser(null);// 清空登录数据
		Global.UID = 0;
		LoginActivity.logout(currentActivity, LoginActivity.class);
		getActivityUtil().close();
	}

	private void forget(String new_pwd) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
			return;
		}
		// Uses the phone and validation extras from launch. The trailing false picks a different
		// constructor from register's three-argument one.
		final UserRequestParam param = new UserRequestParam(phoneStr,
				validation, new_pwd, false);
		new BaseAsyncHanlder<UserResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
								getActivityUtil()) {

							@Override
							public UserResultBean load(
									BaseRequestParam requestParam) {
								// Uses the captured param rather than the requestParam argument.
								// Both refer to the object passed to builder.
								return UserHelper.forget(param);
							}

							@Override
							public void beforeLoadRecord() {
								super.beforeLoadRecord();
							}

							@Override
							public void LoadRecordCompleted(
									UserResultBean bean) {
								super.LoadRecordCompleted(bean);
								PwdActivity.this.getActivityUtil()
										.alertMessage("密码重置成功重新登录", null,
												new FwActivityUtil.AlertDialogCallBack() {

													@Override
													public void confrimCallBack() {
														// After a reset, confirming the alert signs out and
														// returns to the login screen.
														PwdActivity.this.logout();
													}

													@Override
													public void cancelCallBack() {

													}
												});
							}
						}).execute();
	}

	private void pwd(String old_pwd, String new_pwd) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
			return;
		}
		final UserRequestParam param = UserRequestParam.Password(old_pwd,
				new_pwd);
		new BaseAsyncHanlder<UserResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
								getActivityUtil()) {

							@Override
							public UserResultBean load(
									BaseRequestParam requestParam) {
								// Sends the same Password(old, new) param shape that paypwd
								// builds.
								return UserHelper.password(param);
							}

							@Override
							public void beforeLoadRecord() {
								super.beforeLoadRecord();
							}

							@Override
							public void LoadRecordCompleted(
									UserResultBean bean) {
								super.LoadRecordCompleted(bean);
								PwdActivity.this.getActivityUtil()
										.alertMessage("密码修改成功,请重新登录", null,
												new FwActivityUtil.AlertDialogCallBack() {

													@Override
													public void confrimCallBack() {
														PwdActivity.this.logout();
													}

													@Override
													public void cancelCallBack() {

													}
												});
							}
						}).execute();
	}

	/**
	 * new_pwd is final because the completion callback captures it to build the saved login.
	 */
	private void register(String old_pwd, final String new_pwd) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
			return;
		}
		final UserRequestParam param = new UserRequestParam(phoneStr,
				validation, new_pwd);
		new BaseAsyncHanlder<UserResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
								getActivityUtil()) {

							@Override
							public UserResultBean load(
									BaseRequestParam requestParam) {
								return UserHelper.register(param);
							}

							@Override
							public void beforeLoadRecord() {
								super.beforeLoadRecord();
							}

							@Override
							public void LoadRecordCompleted(
									UserResultBean bean) {
								super.LoadRecordCompleted(bean);
								// With no record, nothing happens: no message, no result, and the
								// screen stays open.
								if (bean.hasRecord()) {
									UserDetail rstUser = bean
											.getSingleRecord();
									// The saved login pairs the server's phone_tel with the
									// password just typed, not with the phoneStr extra.
									UserInfo<UserDetail> user = new UserInfo<UserDetail>(
											rstUser.phone_tel, new_pwd);
									user.Info = rstUser;
									UserUtil.getInstance(
											PwdActivity.this.getActivityManager().getActivity())
											.saveLoginInfo(user);
									// Runs after Info is assigned, because saveUserInfo reads
									// Info.SITE_URL. It also runs after UserUtil stores the login.
									LoginManager.getInstance().saveUserInfo(
											user);
									// RESULT_OK goes back under REQUEST_CODE_REG. LoginActivity
									// treats that code as a finished sign-in.
									PwdActivity.this.getActivityUtil()
											.close(Activity.RESULT_OK);
								}
							}
						}).execute();
	}
}
