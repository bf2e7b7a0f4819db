/*
 * Runs the order payment screen as a window 90 percent of the display wide. It reads either a full
 * order or a bare amount from the launching intent, restores the last chosen pay type, and shows
 * the totals and the user's balance. It returns the chosen type, plus a six-character password for
 * balance payments, to the caller with RESULT_OK. The screen switches between a summary panel and
 * a pay-way list built by getpaywaylist; choosing a way goes through setPayType, which also
 * returns to the summary. pay_type is the state each step reads, and its last value is saved under
 * the pay preference key.
 */
package com.calneza.washcar.order.payment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.holder.NoScrollListView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.user.base.UserBase;
import com.calneza.washcar.base.user.base.UserBaseHelper;
import com.calneza.washcar.base.user.base.UserBaseResultBean;
import com.calneza.washcar.order.OrderResult;
import com.calneza.washcar.view.PassWordView;
import com.calneza.washcar.wallet.paypwd.EditPayPwdActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_payment)
public class PaymentActivity extends WashCarBaseActivity {
	/**
	 * Request code used by every open overload, so callers can match the result in their own
	 * onActivityResult.
	 */
	public static final int REQUESTCODE = 666;
	public static final String PAYMENTPAGE = "payment";
	public static final String PAYMENTPAGE_ORDER = "payment_order";
	public static final String ORDERMONEY = "o_money";
	public static final String PASSWORD = "o_password";
	public static final String PAYTYPE = "o_paytype";
	private double o_money;
	OrderResult mOrderInfo;
	private NoScrollListView paymentway_list;
	private TextView txt_balance;
	private TextView payment_actual;
	private TextView payment_balance;
	private TextView payment_pay;
	private TextView payment_title;
	private TextView payment_cancle;
	private TextView txt_payment;
	private TextView pay_anotherway;
	private TextView txt_payway;
	private LinearLayout payment_lin_balance;
	private LinearLayout way_list_lin;
	/**
	 * Current pay type key; setComponent overwrites this default from the saved preference, and
	 * setPayType changes it later.
	 */
	private String pay_type = "余额";
	private PassWordView passWordView;
	private RelativeLayout re_balance;

		private UserBase userbase;
	/**
	 * Dialog window width in pixels, set in setComponent and later used to size the password
	 * boxes.
	 */
	int mWidth;
	/**
	 * Makes setPayType size the password view only once.
	 */
	boolean isInitPassView = false;

	/**
	 * Needs the views from findViewById to be bound first, because setPayType and the text updates
	 * below touch them.
	 */
	@Override
	public void setComponent(Bundle savedInstanceState) {

		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// For example, a 1080 px wide display gives a 972 px window, and mWidth keeps that value.
		p.width = (int)(d.getWidth()*0.9);
		mWidth = p.width;
		getWindow().setAttributes(p);

		SharedPreferences sp = getSharedPreferences("pay",
				Context.MODE_PRIVATE);
		String pay = sp.getString("pay", "余额");
		// Restoring the saved type also resets the panels and sets the actual amount, which the
		// lines below then replace using the 0.01 floor.
		setPayType(pay);
		double money = mOrderInfo != null ? mOrderInfo.o_money : o_money;
		// Non-positive totals display as 0.01, so an order total of 0 shows ￥0.01; this only
		// affects the text.
		txt_payment.setText(String.format("￥%.2f", money > 0 ? money
				: 0.01));
		// With an order, the actual amount depends on the pay type through getAmount; without one,
		// the actual field stays empty.
		money = mOrderInfo != null ? mOrderInfo.getAmount(pay_type) : money;
		payment_actual.setText(mOrderInfo == null ? "" : String.format(
				"￥%.2f", money > 0 ? money : 0.01));

		// Balance payment needs a password, so a missing one prompts the user to open
		// EditPayPwdActivity; cancelling only closes the prompt.
		if("余额".equals(pay_type) && !Global.hasPassword){

			ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(PaymentActivity.this);

			dialogBuilder.setTitle("设置支付密码").setMessage("没有支付密码，是否设置")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							})
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int i) {
							EditPayPwdActivity.open(PaymentActivity.this);
						}
					})
					.create().show();

		}

		setBalance();

	}

	/**
	 * Loads the user's base record in the background and fills the balance line. Without a network
	 * it shows a toast and leaves the line unchanged.
	 */
	private void setBalance() {

		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}

		UserRequestParam param = new UserRequestParam();

		new BaseAsyncHanlder<UserBaseResultBean>(
				getActivityUtil().getTarget())
				.builder(
						param,
						new WashCarActivityUtil.WcOnLoadRecordListener<UserBaseResultBean>(
								getActivityUtil()) {

							@Override
							public UserBaseResultBean load(
                                    BaseRequestParam param) {
								return UserBaseHelper.getuserbase(param);
							}

							@Override
							public void LoadRecordCompleted(
									UserBaseResultBean record) {
								super.LoadRecordCompleted(record);
								if (record.hasRecord()) {
									userbase = record.getSingleRecord();
									if(userbase.account != null) {
										// The shown balance is ya_money minus ya_lock, so 100 and
										// 20 give 余额:￥80.00. A record without an account leaves
										// the text as it was.
										payment_balance.setText(String.format("余额:￥%.2f",userbase.account.ya_money - userbase.account.ya_lock));
									}
								}
							}
						}).execute();
	}

	/**
	 * Runs before the views are used, so it only reads the intent. A serialized order under
	 * PAYMENTPAGE_ORDER takes precedence; otherwise the bare amount under ORDERMONEY is used,
	 * defaulting to 0.
	 */
	@Override
	public int onBeforeCreate() {
		Object _result = getIntent().getSerializableExtra(PAYMENTPAGE_ORDER);
		if (_result != null) {
			mOrderInfo = (OrderResult) _result;
		} else {
			o_money = getIntent().getDoubleExtra(ORDERMONEY, 0);
		}
		return super.onBeforeCreate();

	}

	@Override
	protected void findViewById() {
		txt_payway = (TextView) findViewById(R.id.txt_payway);
		re_balance = (RelativeLayout) findViewById(R.id.re_balance);
		txt_balance = (TextView) findViewById(R.id.txt_balance);
		payment_actual = (TextView) findViewById(R.id.payment_actual);
		payment_balance = (TextView) findViewById(R.id.payment_balance);
		payment_pay = (TextView) findViewById(R.id.payment_pay);
		txt_payment = (TextView) findViewById(R.id.txt_payment);
		payment_title = (TextView) findViewById(R.id.payment_title);
		paymentway_list = (NoScrollListView) findViewById(R.id.paymentway_list);
		way_list_lin = (LinearLayout) findViewById(R.id.way_list_lin);
		pay_anotherway = (TextView) findViewById(R.id.pay_anotherway);
		passWordView = (PassWordView) findViewById(R.id.password);
		payment_cancle = (TextView) findViewById(R.id.payment_cancle);
		payment_lin_balance = (LinearLayout) findViewById(R.id.payment_lin_balance);
	}

	@Override
	protected void setListener() {
		payment_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The type is saved before validation, so it is restored on the next open even if
				// this attempt is rejected.
				SharedPreferences sp = getSharedPreferences("pay",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edt = sp.edit();
				edt.putString("pay", pay_type);
				edt.commit();

				if (pay_type.equals("余额")) {

					// The prompt does not stop this handler, so the password length check below
					// still runs and can show its own toast as well.
					if (!Global.hasPassword) {
						new ConfirmDialogBuilder(
								PaymentActivity.this)
								.setTitle("设置支付密码")
								.setMessage("没有支付密码，是否设置")
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
												dialog.dismiss();
											}
										})
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int i) {
												EditPayPwdActivity.open(PaymentActivity.this);
											}
										}).create().show();

					}

					// Fewer than six characters rejects the attempt. Otherwise the password goes
					// back to the caller in the result intent under PASSWORD.
					if (passWordView.getText().length() < 6) {
						showToast("请正确输入六位密码");
					} else {
						getActivityUtil().close(Activity.RESULT_OK, new Intent().putExtra(PAYTYPE, pay_type).putExtra(PASSWORD, passWordView.getText()));
					}
				} else {
					// Other types need no password, so the result carries only PAYTYPE.
					getActivityUtil().close(Activity.RESULT_OK, new Intent().putExtra(PAYTYPE, pay_type));
				}
			}
		});
		pay_anotherway.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt on each toggle, even when switching back to the summary.
				getpaywaylist();
				// The summary panel's visibility acts as the mode flag. If it is visible, the
				// screen switches to the way list and hides the pay button; otherwise it restores
				// the summary.
				if (payment_lin_balance.getVisibility() == View.VISIBLE) {
					payment_lin_balance.setVisibility(View.GONE);
					way_list_lin.setVisibility(View.VISIBLE);
					payment_title.setText("选择支付方式");
					payment_pay.setVisibility(View.GONE);
					payment_cancle
							.setBackgroundResource(R.drawable.bg_paymentcanclenopay_selector);
				} else {
					payment_pay.setVisibility(View.VISIBLE);
					payment_cancle
							.setBackgroundResource(R.drawable.bg_paymentcancle_selector);
					payment_lin_balance.setVisibility(View.VISIBLE);
					way_list_lin.setVisibility(View.GONE);
					payment_title.setText("订单支付");
				}
			}
		});
		if (payment_cancle != null) {
			payment_cancle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel closes the screen only from the summary; from the way list it returns
					// to the summary instead.
					if (payment_lin_balance.isShown()) {
						getActivityUtil().close();
					} else {
						payment_pay.setVisibility(View.VISIBLE);
						payment_cancle
								.setBackgroundResource(R.drawable.bg_paymentcancle_selector);
						payment_lin_balance.setVisibility(View.VISIBLE);
						way_list_lin.setVisibility(View.GONE);
						payment_title.setText("订单支付");
					}
				}
			});

		}
	}

	/**
	 * Formats the amount for a pay type and adds the discount text in parentheses when there is
	 * one, so amount 18 with discount d gives ￥18.00(d). It needs mOrderInfo, so it is called only
	 * when an order was passed.
	 */
	protected String ZK(String pay) {
		String disCount = mOrderInfo.getDiscount(pay);
		return StringUtils.isNullorEmptyString(disCount) ? String.format("￥%.2f", mOrderInfo.getAmount(pay)) : String.format("￥%.2f(%s)", mOrderInfo.getAmount(pay), disCount);
	}

	PayWayAdapter adapter;

	/**
	 * Without an order the entries get empty price text, so the rows show titles only.
	 */
	private void getpaywaylist() {
		List<PayWayResult> list = new ArrayList<PayWayResult>();
		if (mOrderInfo != null) {
			list.add(new PayWayResult("微信支付",
					R.drawable.img_weixinpay, "推荐已安装微信的用户使用", ZK("微信")));
			list.add(new PayWayResult("支付宝钱包支付",
					R.drawable.zhifubao, "推荐已安装支付宝的用户使用", ZK("支付宝")));
			list.add(new PayWayResult("余额支付",
					R.drawable.img_yuepay, "推荐使用账户余额支付", ZK("余额")));
			list.add(new PayWayResult("现金支付",
					R.drawable.img_xianjinpay, "我已和师傅协商好现金支付", ZK("现金")));
		} else {
			list.add(new PayWayResult("微信支付",
					R.drawable.img_weixinpay, "推荐已安装微信的用户使用"));
			list.add(new PayWayResult("支付宝钱包支付",
					R.drawable.zhifubao, "推荐已安装支付宝的用户使用"));
			list.add(new PayWayResult("余额支付",
					R.drawable.img_yuepay, "推荐使用账户余额支付"));
			list.add(new PayWayResult("现金支付",
					R.drawable.img_xianjinpay, "我已和师傅协商好现金支付"));
		}
		// The adapter is created once with the plain constructor, so row check boxes stay hidden.
		// Later calls swap in the new list and refresh it.
		if (adapter == null) {
			adapter = new PayWayAdapter(this, list);
			adapter.setOnItemsClickListener(new PayWayAdapter.OnItemsClickListener() {
				@Override
				public void Onclick(PayWayResult result, int position) {
					// Rows are mapped back to a type key by their exact title text, so these
					// strings must match the titles built above.
					if (result.title.equals("余额支付")) {
						setPayType("余额");
					} else if (result.title.equals("微信支付")) {
						setPayType("微信");
					} else if (result.title.equals("现金支付")) {
						setPayType("现金");
					} else if (result.title.equals("支付宝钱包支付")) {
						setPayType("支付宝");
					} else if (result.title.equals("财付通支付")) {
						setPayType("财付通");
					}
				}
			});
			paymentway_list.setAdapter(adapter);
		} else {
			adapter.setItem(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Balance mode shows the password area and focuses it; any other type hides that area and the
	 * soft keyboard. In both cases the screen returns to the summary panel and the actual amount
	 * is recomputed for the new type.
	 */
	protected void setPayType(String type) {
		if (type.equals("余额")) {
			txt_payway.setText("余额支付");
			re_balance.setVisibility(View.VISIBLE);
			// 首次显示时延迟设置密码框尺寸
			if (!isInitPassView) {
				isInitPassView = true;
				// A 972 px window, for example, gives 952 px for the six boxes.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						passWordView.setPwdSize(mWidth - 20, 6);
					}
				}, 10);
			}

			passWordView.RequestFocus();
		} else {
			txt_payway.setText(type + "支付");
			re_balance.setVisibility(View.GONE);
			getActivityManager().hiddenInput();
		}
		// Must be set before the amount update below, which reads it.
		pay_type = type;
		payment_pay.setVisibility(View.VISIBLE);
		payment_cancle
				.setBackgroundResource(R.drawable.bg_paymentcancle_selector);
		payment_title.setText("订单支付");
		payment_lin_balance.setVisibility(View.VISIBLE);
		way_list_lin.setVisibility(View.GONE);
		payment_actual.setText(mOrderInfo == null ? ""
				: String.format("￥%.2f", mOrderInfo.getAmount(pay_type)));
	}

	@Override
	protected void onDestroy() {
		// Clears the cancel button's background resource before the base teardown.
		if (payment_cancle != null) {
			payment_cancle.setBackgroundResource(0);
		}
		super.onDestroy();
	}

	/**
	 * Starts the screen with only an amount and haspaypwd fixed at 0. Since no order is attached,
	 * onBeforeCreate falls back to ORDERMONEY.
	 */
	public static void open(Activity activity, long order_id, double o_money) {
		activity.startActivityForResult(new Intent(activity,
				PaymentActivity.class).putExtra(PAYMENTPAGE, order_id)
                .putExtra(ORDERMONEY, o_money).putExtra("haspaypwd", 0),
                REQUESTCODE);

	}

	/**
	 * The cast needs the order to be Serializable at run time; its paypwd value is passed as
	 * haspaypwd.
	 */
	public static void open(Activity activity, OrderResult order) {
		activity.startActivityForResult(new Intent(activity,
                        PaymentActivity.class)
						.putExtra(PAYMENTPAGE_ORDER, (Serializable) order)
						.putExtra("haspaypwd", order.paypwd),
				REQUESTCODE);
	}

	/**
	 * Same as the amount-only overload, except the caller supplies the haspaypwd value.
	 */
	public static void open(Activity activity, long order_id, double o_money, int pwd) {
		activity.startActivityForResult(new Intent(activity,
						PaymentActivity.class).putExtra(PAYMENTPAGE, order_id)
                .putExtra(ORDERMONEY, o_money).putExtra("haspaypwd", pwd),
				REQUESTCODE);

	}

	public static void weixinPay() {
	}

	/**
	 * Reacts to any returning activity, whatever its request or result code, and refocuses only if
	 * the password view is on screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 返回后延迟让密码框重新获取焦点
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if(passWordView.isShown()){
					passWordView.RequestFocus();
				}
			}
		},120);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
