/*
 * Lets the signed-in user reset the payment password with an SMS code. setComponent fills a locked
 * phone field from the current user, or shows an alert that closes the screen when there is no
 * user. Tapping the code button requests a code through UserHelper.authcode and starts a 60-second
 * countdown, with a Timer posting to the Handler. Tapping submit validates the form and sends
 * phone, code and new password through UserHelper.getpaypwd. A reply containing the success text
 * sets Global.hasPassword and shows a dialog that closes the screen.
 */
package com.calneza.washcar.wallet.paypwd;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.user.GetPayPwdParam;
import com.calneza.washcar.base.user.UserHelper;
import com.calneza.washcar.base.user.UserResultBean;
import com.calneza.washcar.base.user.ValidationParam;
import com.calneza.washcar.base.util.DbcSbcUtils;
import com.calneza.washcar.base.validation.ValidateResult;
import com.calneza.washcar.base.validation.ValidateResultBean;

import java.util.Timer;
import java.util.TimerTask;

@ContentView(R.layout.activity_editpaypwd)
public class EditPayPwdActivity extends WashCarBaseActivity {
	/**
	 * Request code passed by open when starting this screen for a result.
	 */
	public final static int PAYMENTCODE = 0x36;
	private EditTextView edt_user_phone;
	private EditTextView edt_validate, edt_new_pwd, edt_confirm_pwd;
	private TextView txt_register, txt_validate;

	@Override
	protected void findViewById() {
		edt_user_phone = (EditTextView) findViewById(R.id.edt_user_phone);
		edt_validate = (EditTextView) findViewById(R.id.edt_user_validate);
		txt_validate = (TextView) findViewById(R.id.txt_validate);
		txt_register = (TextView) findViewById(R.id.txt_register);
		edt_new_pwd = (EditTextView) findViewById(R.id.edt_new_pwd);
		edt_confirm_pwd = (EditTextView) findViewById(R.id.edt_confirm_pwd);
		
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		setTitle("修改支付密码");
		// A missing user or missing user Info stops setup here and leaves the phone field unset;
		// confirming the alert closes the screen.
		if(Global.getInstance().getCurrentUser() == null|| Global.getInstance().getCurrentUser().Info == null)
		{
			getActivityUtil().alertMessage("用户电话号错误或不存在", null, new FwActivityUtil.AlertDialogCallBack() {
				
				@Override
				public void confrimCallBack() {
					getActivityUtil().close();
				}
				
				@Override
				public void cancelCallBack() {
					
				}
			});
			return;
		}
		edt_user_phone.setText(Global.getInstance().getCurrentUser().Info.phone_tel);
				
		// Drawables are removed and every input path (enabled, focus, click, key listener) is
		// switched off, so the phone number cannot be changed from the field.
		edt_user_phone.setCompoundDrawables(null, null, null, null);
		// 不可编辑
		edt_user_phone.setEnabled(false);
		edt_user_phone.setFocusable(false);
		edt_user_phone.setClickable(false);
		edt_user_phone.setFocusableInTouchMode(false);
		edt_user_phone.setKeyListener(null);
		
	}

	@Override
	protected void setListener() {
		txt_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String phone = edt_user_phone.getText().toString();
				String validation = edt_validate.getText().toString();
				// Checks run in order and stop at the first failure with a toast: phone, code, new
				// password, confirmation, equality, then exactly six characters.
				if (StringUtils.isEmptyString(phone) || !DbcSbcUtils.isPhone(phone)) {
					showToast("请正确输入手机号");
					return;
				}

				if (StringUtils.isEmptyString(validation)) {
					showToast("请输入 验证码");
					return;
				}

				String new_pwd = edt_new_pwd.getText().toString();
				String confirm_pwd = edt_confirm_pwd.getText().toString();

				if (StringUtils.isEmptyString(new_pwd)) {
					showToast("请输入支付密码");
					return;
				}
				if (StringUtils.isEmptyString(confirm_pwd)) {
					showToast("请输入确认支付密码");
					return;
				}
				if (!confirm_pwd.equals(new_pwd)) {
					showToast("两次密码不一致,请重新输入");
					return;
				}
				if (new_pwd.length() != 6) {
					showToast("支付密码长度为6位");
					return;
				}
				onClickRegister(phone, validation, new_pwd);
			}
		});

		txt_validate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = edt_user_phone.getText().toString();
				if (StringUtils.isEmptyString(phone) || !DbcSbcUtils.isPhone(phone)) {
					showToast("请正确输入手机号");
					return;
				}
				onClickValidate(phone);
			}
		});
	}

	/**
	 * Receives the countdown value as msg.what. A value of 0 ends the countdown: it cancels the
	 * timer, restores 60 and re-enables the button. Any other value is shown as the seconds left.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 0) {
				timer.cancel();
				timerSecond = 60;
				txt_validate.setText("获取验证码");
				txt_validate.setEnabled(true);
			} else {
				txt_validate.setText(String.format("%s ''", msg.what));
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * Counts down from 60; the timer task pre-decrements it, so the first tick shows 59 and the
	 * sixtieth tick sends 0.
	 */
	int timerSecond = 60;
	Timer timer;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	public void onClickValidate(String phone) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
		} else {

			ValidationParam param = new ValidationParam(phone, "支付密码");

			new BaseAsyncHanlder<ValidateResultBean>(
					getActivityUtil().getTarget()).builder(
					param,
					new WashCarActivityUtil.WcOnLoadRecordListener<ValidateResultBean>(
							getActivityUtil()) {
						@Override
						public ValidateResultBean load(
								BaseRequestParam requestParam) {
							return UserHelper.authcode(param);
						}

						@Override
						public void beforeLoadRecord() {
							super.beforeLoadRecord();
						}

						@Override
						public void LoadRecordCompleted(ValidateResultBean t) {
							super.LoadRecordCompleted(t);
							// The button stays disabled until the handler sees 0; the first tick
							// fires at once, then every 1000 ms.
							txt_validate.setEnabled(false);
							timer = new Timer();
							timer.schedule(new TimerTask() {

								@Override
								public void run() {
									handler.sendEmptyMessage(--timerSecond);
								}
							}, 0, 1000);

							// In debug builds the returned code is filled in automatically when
							// the response carries a record.
							if (BaseHandleDefine.isDebugger()
									&& t.hasRecord()) {
								ValidateResult result = t.getSingleRecord();
								edt_validate.setText(result.code);
							}

						}
					}).execute();
		}
	}

	@Override
	protected void innerDestory() {

		// Stops the countdown so no ticks reach the handler after the screen is torn down.
		if (timer != null)
			timer.cancel();
		super.innerDestory();
	}

	public void onClickRegister(String phone, String validation, String paypwd) {
		if (!getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
		} else {
			GetPayPwdParam param = new GetPayPwdParam(phone, validation, paypwd);
			new BaseAsyncHanlder<UserResultBean>(getActivityUtil().getTarget())
					.builder(
							param,
							new WashCarActivityUtil.WcOnLoadRecordListener<UserResultBean>(
									getActivityUtil()) {
								@Override
								public UserResultBean load(
										BaseRequestParam requestParam) {
									return UserHelper.getpaypwd(requestParam);
								}

								// Overrides the base step with an empty body, so
								// super.beforeLoadRecord is not called for this request.
								@Override
								public void beforeLoadRecord() {

								}

								@Override
								public void LoadRecordCompleted(
										UserResultBean t) {
									super.LoadRecordCompleted(t);
									// Success is decided by searching the result's string form for
									// the success text; any other reply shows no dialog and keeps
									// the screen open.
									if (t.toString().indexOf("成功") > -1) {
										Global.hasPassword = true;
										new ConfirmDialogBuilder(
												EditPayPwdActivity.this)
												.setPositiveButton(
														"确定",
														new DialogInterface.OnClickListener() {

															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																// Confirming the dialog dismisses it and closes this
																// screen.
																dialog.dismiss();
																getActivityUtil().close();
															}
														}).setMessage("修改支付密码成功")
												.create().show();
									}
								}
							}).execute();
		}
	}

	public static void open(Activity mActivity)
	{
		mActivity.startActivityForResult(new Intent(mActivity,EditPayPwdActivity.class), PAYMENTCODE);
	}
}
