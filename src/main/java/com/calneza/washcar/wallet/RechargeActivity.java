/*
 * Runs an account top-up screen in one of two modes chosen by a boolean intent extra. In card mode
 * it sends a prepaid card number and password. In WeChat mode it loads amount options from the
 * server and pays through WeChat Pay or Alipay. Both modes end in recharge(BaseRequestParam),
 * which sends the recharge request asynchronously and, when the response has a record, shows a
 * success dialog that closes the screen with RESULT_OK. The inner OrderPay keeps the pay utilities
 * and the pending request between starting a payment and its callback, and onResume replays that
 * request when WeixinPayCallBackActivity reports success.
 */
package com.calneza.washcar.wallet;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.pay.alipay.AliPayOrderInfo;
import com.calneza.common.pay.alipay.AliPayUtil;
import com.calneza.common.pay.tenpay.TenPayOrderInfo;
import com.calneza.common.pay.tenpay.TenPayUtil;
import com.calneza.common.pay.weixin.WeixinPayCallBackActivity;
import com.calneza.common.pay.weixin.WeixinPayOption;
import com.calneza.common.pay.weixin.WeixinPayOrderInfo;
import com.calneza.common.pay.weixin.WeixinPayUtil;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.holder.NoScrollListView;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.view.MarkView;
import com.calneza.washcar.order.payment.PayWayAdapter;
import com.calneza.washcar.order.payment.PayWayResult;
import com.calneza.washcar.pay.AliPayResult;
import com.calneza.washcar.pay.AliPayResultBean;
import com.calneza.washcar.pay.PayHandleDefine;
import com.calneza.washcar.pay.PayHelper;
import com.calneza.washcar.pay.PayParam;
import com.calneza.washcar.recharge.RechargeAccountParam;
import com.calneza.washcar.recharge.RechargeHelper;
import com.calneza.washcar.recharge.RechargelogResultBean;
import com.calneza.washcar.recharge.WeiXinAmountResult;
import com.calneza.washcar.recharge.WeiXinAmountResultBean;
import com.calneza.washcar.wallet.weixinaccount.WeiXinAmountItemView;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends WashCarBaseActivity {

	/**
	 * Request code that open() passes to startActivityForResult, so the caller can match this
	 * screen's result.
	 */
	public static final int RECODE = 0x23;

	/**
	 * Result-intent extra key; it is set to "ok" only after a successful recharge.
	 */
	public static final String RECHARGESTATUS="status";

	/**
	 * Intent extra key for the mode flag: true selects card mode, false selects WeChat mode, and a
	 * missing extra falls back to true.
	 */
	public static final String TYPE = "type";

	private RelativeLayout relative_vcode;

	private RelativeLayout relative_outcode;

	private LinearLayout weixin_lin;

	private EditText recharge_vcode;

	private EditText edt_outcode;

	private TextView txt_confirm_recharge;

	/**
	 * Read in onBeforeCreate so that setComponent can already choose which rows to show.
	 */
	private boolean isrechargetype = true;

	private NoScrollListView paymentway_list;

	private TextView txt_weixinaccount;

	private MarkView weixinmarkview;

	/**
	 * Index of the selected pay way. init sets it to the entry built with seclected() (index 0,
	 * WeChat), and clicks update it.
	 */
	int selectPosition = -1;

	/**
	 * Amount box the user last checked. Its tag holds the amount key that OrderPay.pay parses.
	 * Only the choice callback assigns it, so it stays null until the user checks a box.
	 */
	private CheckBox cb_current=null;

	/**
	 * Amount of the current order in whole currency units, after the zero floor applied in pay.
	 */
	float payMoney;

	OrderPay payUti=new OrderPay();

	@Override
	public int onBeforeCreate() {
		// Must run before setComponent, which branches on this flag.
		isrechargetype = getIntent().getBooleanExtra(TYPE, true);
		return super.onBeforeCreate();
	}

	@Override
	public void setComponent(Bundle arg0) {
		setTitle(this.isrechargetype ? "充值卡充值" : "微信充值");
		// Card mode shows the card number and password rows. WeChat mode hides them and builds the
		// amount and pay-way views.
		if (isrechargetype) {
			weixin_lin.setVisibility(View.GONE);
			relative_outcode.setVisibility(View.VISIBLE);
			relative_vcode.setVisibility(View.VISIBLE);
			edt_outcode.setHint("请输入充值卡号");
			recharge_vcode.setHint("请输入充值卡密码");
		} else {
			relative_vcode.setVisibility(View.GONE);
			relative_outcode.setVisibility(View.GONE);
			weixin_lin.setVisibility(View.VISIBLE);
			init();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Dismisses a WeChat pay progress dialog that may still be open when the user returns from
		// the WeChat app.
		if(payUti!=null&&payUti.weixiPayUtil!=null){
			payUti.weixiPayUtil.hiddenPayProgressDialog();
		}
		// A static flag set by the WeChat callback screen. The stored order param is replayed so
		// the server records the top-up, and the flag is then reset so a later resume does not
		// recharge again.
		if(WeixinPayCallBackActivity.isWeixinPaySuccess){
			if(payUti!=null)
			recharge(payUti.paramOrderPayBack);
			WeixinPayCallBackActivity.initPayStatus();
		}
	}
	private void init() {
		getChargeInfo();
		List<PayWayResult> items = new ArrayList<PayWayResult>();
		items.add(new PayWayResult("微信支付",R.drawable.img_weixinpay,"仅支持微信4.2以上版本").setPayType("微信").seclected());
		items.add(new PayWayResult("支付宝钱包支付",R.drawable.zhifubao,"推荐支付宝用户使用").setPayType("支付宝"));
		final PayWayAdapter payWayAdapter = PayWayAdapter.init(currentActivity,items);
		// Finds the preselected entry; with the list built above, selectPosition becomes 0.
		int idx=0;
		for (PayWayResult pwr : items) {
			if (pwr.isSelect) {
				selectPosition=idx;
			}idx++;
		}
		payWayAdapter.setOnItemsClickListener(new PayWayAdapter.OnItemsClickListener() {
			@Override
			public void Onclick(PayWayResult result, int position) {
				// Clears the old entry before flagging the new one, so at most one item is marked
				// selected.
				payWayAdapter.getItem(selectPosition).isSelect=false;
				selectPosition=position;
				payWayAdapter.getItem(position).isSelect=true;
				payWayAdapter.notifyDataSetChanged();
			}
		});
		paymentway_list.setAdapter(payWayAdapter);
	}

	/**
	 * Loads the selectable amounts. With no network it shows a toast and returns, which leaves the
	 * amount view empty.
	 */
	private void getChargeInfo() {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		BaseRequestParam param = new RechargeAccountParam();
		BaseAsyncHanlder<WeiXinAmountResultBean> handle = new BaseAsyncHanlder<WeiXinAmountResultBean>(
				getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<WeiXinAmountResultBean>(
								getActivityUtil()) {

							@Override
							public WeiXinAmountResultBean load(
									BaseRequestParam arg0) {
								return RechargeHelper.getweixincharge(arg0);
							}

							@Override
							public void LoadRecordCompleted(
									WeiXinAmountResultBean bean) {
								super.LoadRecordCompleted(bean);
								// The amount view is filled only when the response carries
								// records.
								if (bean.hasRecord()) {
									initChargeMark(bean.getRecords());
								}
							}
						});
		handle.execute();
	}

	protected void initChargeMark(final List<WeiXinAmountResult> records) {
		// Posts the setup to the looper of the calling thread, which defers it until the current
		// message has been handled.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				weixinmarkview
						.init(new WeiXinAmountItemView(
								currentActivity,
								records,
								new MarkView.OnFillDataListener<WeiXinAmountResult>() {
									@Override
									public void dataBind(View v,
											WeiXinAmountResult data) {
										((CheckBox) v).setText(String.format(
												"￥%s", data.d_key));
										((CheckBox) v).setChecked(true);
										// Each box is shown checked as it is bound, and the price
										// text takes the value of whichever item was bound last.
										txt_weixinaccount.setText(String.format(
												"￥%s", data.d_value));
									}
								},
								new WeiXinAmountItemView.OnItemChoiceListener() {

									@Override
									public void choice(WeiXinAmountResult data,
											boolean isChecked, View v) {
										// Unchecking is ignored here. Checking a box unchecks the
										// previous one and makes it clickable again, which keeps
										// the choice to a single box.
										if (isChecked) {
											if (cb_current != null) {
												cb_current.setChecked(false);
												cb_current.setClickable(true);
											}
											cb_current = (CheckBox) v;
											// The tag carries d_key as a string. For example, a
											// tag of "50" becomes 50.0 in pay and 5000 hundredths
											// for WeChat.
											cb_current.setTag(data.d_key);
											txt_weixinaccount.setText(String.format("￥%s",data.d_value));
										}
									}
								}));
			}
		});

	}
	/**
	 * 获取控件
	 */
	@Override
	protected void findViewById() {
		relative_vcode = (RelativeLayout) findViewById(R.id.relative_vcode);
		relative_outcode = (RelativeLayout) findViewById(R.id.relative_outcode);
		txt_weixinaccount = (TextView) findViewById(R.id.txt_weixinaccount);
		weixinmarkview = (MarkView) findViewById(R.id.weixin_mark);
		weixin_lin = (LinearLayout) findViewById(R.id.weixin_lin);
		edt_outcode = (EditText) findViewById(R.id.edt_outcode);
		txt_confirm_recharge = (TextView) findViewById(R.id.txt_confirm_recharge);
		recharge_vcode = (EditText) findViewById(R.id.edt_vcode);
		paymentway_list = (NoScrollListView) findViewById(R.id.paymentway_list);
	}

	/**
	 * 设置监听
	 */
	@Override
	protected void setListener() {
		txt_confirm_recharge.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Card mode validates and submits the card. WeChat mode pays with the pay way at
				// selectPosition.
				recharge(isrechargetype);
			}
		});
	}

	protected void cardRecharge() {
		// Both fields must be non-empty before any request is sent.
		if (StringUtils.isNullorEmptyString(edt_outcode.getText().toString())) {
			showToast("充值卡号不能为空");
			return;
		}
		if (StringUtils.isNullorEmptyString(recharge_vcode.getText().toString())) {
			showToast("充值卡密码不能为空");
			return;
		}
		// The card number and password fill the first two fields, with pay type "充值卡" and an
		// amount of 0.00.
		BaseRequestParam param = new RechargeAccountParam(edt_outcode
				.getText().toString(), recharge_vcode.getText().toString(),
				"充值卡", 0.00, 0);

		recharge(param);
	}

	/**
	 * Shared by card recharge and by confirmation after a successful payment. With no network it
	 * stops after a toast.
	 */
	protected void recharge(BaseRequestParam param) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		BaseAsyncHanlder<RechargelogResultBean> handle = new BaseAsyncHanlder<RechargelogResultBean>(
				getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<RechargelogResultBean>(
								getActivityUtil()) {

							@Override
							public RechargelogResultBean load(
									BaseRequestParam arg0) {
								return RechargeHelper.recharge(arg0);
							}

							@Override
							public void LoadRecordCompleted(
									RechargelogResultBean bean) {
								super.LoadRecordCompleted(bean);
								// A response without a record shows no dialog, so the screen stays
								// open.
								if (bean.hasRecord()) {
									// Created before the dialog so the click listener can capture
									// it and return it with RESULT_OK.
									final Intent	intent=new Intent();
									new ConfirmDialogBuilder(RechargeActivity.this)
											.setTitle("充值成功")
											.setPositiveButton("确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															intent.putExtra(RECHARGESTATUS, "ok");
															getActivityUtil().close(Activity.RESULT_OK, intent);
														}
													}).create().show();
								}
							}
						});
		handle.execute();
	}

	protected void recharge(boolean isrechargetype) {
		if (isrechargetype) {
			cardRecharge();
		}else {
			// Reads the pay way through the adapter at selectPosition and passes its pay type
			// string ("微信" or "支付宝") to OrderPay.
			PayWayResult result=(PayWayResult) paymentway_list.getAdapter().getItem(selectPosition);
			payUti.pay(result.payType);
		}

	}

	public static void open(Activity activity, boolean isrechargetype) {

		activity.startActivityForResult(new Intent(activity,
				RechargeActivity.class).putExtra(TYPE, isrechargetype), RECODE);
	}

	class OrderPay{
		WeixinPayUtil weixiPayUtil;
		AliPayUtil alipay;
		RechargeAccountParam paramOrderPayBack;

		public void pay(String payType){
			// Returns without feedback when no amount box has been checked.
			if (cb_current == null || null == cb_current.getTag())
				return;

			float money=Float.parseFloat(cb_current.getTag().toString());
			// Order code made of the current milliseconds, "_" and Global.UID. The payment and the
			// later recharge request both use it.
			String code=System.currentTimeMillis()+"_"+Global.UID;

			// A zero amount is raised to 0.01, which Math.round(0.01*100) turns into 1 hundredth.
			if(money==0)money=(float) 0.01;
			payMoney=money;
			// Stored before the payment starts, because the Alipay callback and onResume replay
			// this param to record the top-up.
			paramOrderPayBack=new RechargeAccountParam(code, "", payType,  payMoney, 0);
			if ("微信".equals(payType)) {// 微信支付
				// Converts to hundredths with rounding, for example 12.5 becomes 1250.
				weixinPay(code,Math.round(payMoney*100));
			} else if ("支付宝".equals(payType)) {// 支付宝支付
				aliPay(code,payMoney);
			} else if ("财付通".equals(payType)) {// 财付通支付
				tenPay(code,Math.round(payMoney*100));
			} else if ("银联".equals(payType)) {// 银联支付
				unionPay(code,Math.round(payMoney*100));
			}
		}

		protected void aliPay(final String code,final float money) {
			if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
			
			 // Built once and reused. A Success callback sends the stored recharge param, and FAIL
			 // shows the result info.
			 if (alipay==null) {
				 alipay = new AliPayUtil(getActivity(),
							new AliPayUtil.OnPayCallBack() {

								@Override
								public void checkAccountIfExist(boolean isexist) {
								}

								@Override
								public void payReturnResult(
										AliPayUtil.OnPayCallBack.PayState payState,
										String resultInfo) {
									switch (payState) {
									case Success:
										RechargeActivity.this.recharge(paramOrderPayBack);
										break;
									case FAIL:
										getActivityUtil().alertMessage("支付失败",
												resultInfo, null);
										break;
									default:
										break;
									}
								}
							});
			}
		


			// Fetches the Alipay settings from the server before each order.
			BaseRequestParam param = new PayParam();
			BaseAsyncHanlder<AliPayResultBean> hanlder = new BaseAsyncHanlder<AliPayResultBean>(
					getActivityUtil().getTarget()).builder(
					param, new WashCarActivityUtil.WcOnLoadRecordListener<AliPayResultBean>(
							getActivityUtil()) {

						@Override
						public AliPayResultBean load(BaseRequestParam arg0) {
							return PayHelper.aliPay(arg0);
						}

						@Override
						public void LoadRecordCompleted(
								AliPayResultBean bean) {
							super.LoadRecordCompleted(bean);

							if (bean.hasRecord()) {
								AliPayResult result = bean.getSingleRecord();
								try {
									
								// The settings are written through static setters, so they apply
								// to every AliPayOrderInfo built afterwards.
								AliPayOrderInfo
										.setPARTNER(result.PARTNER);
								AliPayOrderInfo
										.setSELLER(result.SELLER);
								// '#' is replaced with '+' in both keys before they are used.
								AliPayOrderInfo.setRSA_PRIVATE(result.RSA_PRIVATE
										.replace("#", "+"));
								AliPayOrderInfo.setRSA_PUBLIC(result.RSA_PUBLIC
										.replace("#", "+"));
								AliPayOrderInfo.setNotify_url(result.notify_charge_url);

								AliPayOrderInfo orderinfo = new AliPayOrderInfo(
										code,
										money);
								orderinfo.setSubject("账户充值");
								orderinfo.setBody("账户充值");
								alipay.pay(orderinfo);
							} catch (Exception e) {
								alertError(e.getMessage());
							}
							}
						}
					});
			hanlder.execute();
		}

		protected void weixinPay(final String code,int money) {
			 // Amounts of zero or less are raised to 1 hundredth.
			 money = money <= 0 ? 1 : money;
				PayHandleDefine phd=new PayHandleDefine();
				final WeixinPayOption Option=new WeixinPayOption(phd,"wxsign");

				WeixinPayOrderInfo payOrderInfo=new WeixinPayOrderInfo("账户充值", null, null, code,money);
				// A new util is made on every call and kept in the field so that onResume can hide
				// its progress dialog.
				weixiPayUtil=new WeixinPayUtil(currentActivity, Option, new WeixinPayUtil.OnPayListener() {
					@Override
					public void payError(String err_code) {
						getActivityUtil().alertMessage(err_code, null,null);
					}
				});
				weixiPayUtil.pay(payOrderInfo);

		}
		protected void tenPay(final String code,int money) {
			 // Same floor of 1 hundredth as the WeChat path.
			 money = money <= 0 ? 1 : money;
			 TenPayUtil tenPayUitl=new TenPayUtil(currentActivity, new TenPayUtil.OnPayCallBack() {
				 @Override
				public String callServieGetTokenId(TenPayOrderInfo orderInfo) {
					return null;
				}
				@Override
				public void onPayReseult(String statusCode, String info, String resultInfo) {
				}
				 @Override
				public void onCancelinstallTenpayService() {

				}
			});
			 TenPayOrderInfo orderInfo=new TenPayOrderInfo(code, money, "账户充值", "账户充值");
			 tenPayUitl.pay(orderInfo);
		}
		protected void unionPay(final String code, int money) {

		}

	}





}
