/*
 * Shows a wash order request while it waits for a washer to accept it, and drives the wait with
 * one-second timer ticks. On start, orderInfo loads the request details and setApplyOrderInfo
 * fills the screen. Only after that does the timer start. Each tick advances the elapsed-seconds
 * counter and redraws the clock; every Global.WaitReceiving ticks it polls the server through
 * inform, and after Global.APPLY_TIEMOUT ticks it gives up. A poll that finds an order id opens
 * the order detail screen and closes this one, while a server-side automatic cancel or a user
 * cancel through orderCancel also ends the screen. The isCancel flag is shared by the cancel
 * request and the poll so that polling stops while a cancel is in flight.
 */
package com.calneza.washcar.order.apply;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.util.CustomToast;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.serviceitem.ServiceItemView;
import com.calneza.washcar.base.util.DateUtil;
import com.calneza.washcar.base.view.MarkView;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;

import java.io.Serializable;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 等待接单界面
 *
 */
@ContentView(R.layout.activity_waiting_order)
public class WaitingOrderActivtiy extends WashCarBaseActivity {

	/**
	 * Intent extra keys; callers pass either a whole OrderApplyInfo under PARAM_ORDER_APPLY or
	 * only its id under PARAM_ORDER_APPLY_ID, as the two open methods do.
	 */
	public static final String PARAM_ORDER_APPLY = "apply";
	public static final String PARAM_ORDER_APPLY_ID = "apply_id";
	public static final String PARAM_ORDER_FROM = "from";
	/**
	 * Request code used by both open methods; the caller gets RESULT_OK with the apply info or
	 * RESULT_CANCELED back from orderCancel.
	 */
	public static final int PARAM_ORDER_APPLY_WAIT = 0xc001;
	public static final int FROM_LIST = 1;
	public static final int FROM_CREATE = FROM_LIST + 1;
	/**
	 * FROM_LIST makes orderInfo seed the clock from the request's apply date; any other value,
	 * including the FROM_CREATE default, starts it at zero.
	 */
	private int from;

	DisplayImageOptions options;

	// 时间控件
	private TextView txt_time;
	// 确认控件
	private TextView txt_confirm;
	// 预约时间控件
	private TextView txt_reserve;
	private TextView txt_ts;

	private MarkView markLine;
	private TextView txt_shaohua;
	private TextView txt_amount;
	private TextView txt_address;
	private TextView txt_car_info;
	private ImageView iv_car;
	private TextView title;

	private OrderApplyInfo orderApplyInfo;
	private TextView txt_cancle;

	private Timer timer;
	/**
	 * Elapsed seconds, advanced by one on each timer tick; the clock text, the timeout check and
	 * the poll interval are all computed from it.
	 */
	private int count = 0;
	private boolean isContinue = true;

	/**
	 * Details loaded by orderInfo; null until that load succeeds, and informNum reads it, so
	 * nothing that calls informNum may run earlier. The timer is only started after it is set.
	 */
	private WashWaitingResult result;

	ImageSize imageSize = new ImageSize(320, 150);

	@Override
	public int onBeforeCreate() {
		// A full OrderApplyInfo wins; otherwise a bare one is built from the id extra, which
		// defaults to 0 when absent.
		Serializable obj = getIntent().getSerializableExtra(PARAM_ORDER_APPLY);
		if (obj != null) {
			orderApplyInfo = (OrderApplyInfo) obj;
		}

		// Stub, empty-URI and failed loads all show the default head image; bitmaps are cached in
		// memory and on disc as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.showImageOnFail(R.drawable.head_default).cacheInMemory(true)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true).build();

		if (orderApplyInfo == null) {
			orderApplyInfo = new OrderApplyInfo()
					.setApplyId(getIntent().getLongExtra(PARAM_ORDER_APPLY_ID,
							0));
		}
		from = getIntent().getIntExtra(PARAM_ORDER_FROM, FROM_CREATE);

		initImage(R.drawable.default_vhc_pic, 640, 310);

		return 0;
	}

	@Override
	protected void innerDestory() {
		iv_car.setImageDrawable(null);
		orderApplyInfo = null;

		imgTimeAnimation.setImageDrawable(null);
		super.innerDestory();
	}

	@Override
	protected void findViewById() {
		imgTimeAnimation = (ImageView) findViewById(R.id.imgTimeAnimation);
		txt_confirm = (TextView) findViewById(R.id.txt_confirm);
		txt_reserve = (TextView) findViewById(R.id.txt_reserve);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_ts = (TextView) findViewById(R.id.txt_ts);
		markLine = (MarkView) findViewById(R.id.markline);
		txt_shaohua = (TextView) findViewById(R.id.txt_shaohua);
		txt_amount = (TextView) findViewById(R.id.txt_amount);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_car_info = (TextView) findViewById(R.id.txt_car_info);
		iv_car = (ImageView) findViewById(R.id.iv_car);
		title = (TextView) findViewById(R.id.top_center_txt);
		txt_cancle = (TextView) findViewById(R.id.txt_resend);

	}

	/**
	 * Set when a cancel request starts and cleared only when the server refuses the cancel because
	 * the order was taken; while set, inform returns at once and its completion ignores results.
	 */
	boolean isCancel = false;

	@Override
	protected void setListener() {
		txt_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivityUtil().close();
			}
		});
		txt_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling needs confirmation; only the positive button sends the request, with
				// isRepeat false so the screen closes with RESULT_CANCELED.
				new ConfirmDialogBuilder(currentActivity)
						.setTitle("取消订单")
						.setMessage("是否取消订单")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										orderCancel(false);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
			}
		});
	}

	@Override
	public void setComponent(Bundle savedInstanceState) {
		title.setText("等待接单");
		txt_cancle.setText("取消");
		txt_cancle.setVisibility(View.VISIBLE);

		// The timer is not started here; orderInfo starts it through setApplyOrderInfo once the
		// details arrive.
		orderInfo();
	}

	/**
	 * Runs on the Timer thread once per second, so every UI change is posted with runOnUiThread. A
	 * java.util.TimerTask can be scheduled only once, so setApplyOrderInfo must not schedule it a
	 * second time.
	 */
	TimerTask task = new TimerTask() {
		public void run() {
			if (isContinue) {
				count = count + 1;
				// A timeout of 0 disables the check. With a timeout of 120 the alert appears when
				// count reaches 121; the timer is cancelled inside the posted runnable.
				if (Global.APPLY_TIEMOUT != 0
						&& Global.APPLY_TIEMOUT < count) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							getActivityUtil().alertMessage(
									"附近洗车工全忙,请重新申请", null,
									new FwActivityUtil.AlertDialogCallBack() {

										@Override
										public void confrimCallBack() {
											getActivityUtil()
													.close();
										}

										@Override
										public void cancelCallBack() {
										}
									});
							if (timer != null) {
								timer.cancel();
							}
						}
					});
				}
				// An interval of 0 disables polling; with an interval of 5, inform is posted on
				// ticks 5, 10, 15 and so on.
				if (Global.WaitReceiving != 0
						&& count % Global.WaitReceiving == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A poll posted just before onDestroy cancelled the timer finds the
							// order already cleared.
							if (!isFinishing())
								inform();
						}
					});
				}
				runOnUiThread(new Runnable() { // UI thread
					@Override
					public void run() {
						// Splits count into hours, minutes and seconds and drops leading zero
						// parts: 3725 gives "1:02'05''", 65 gives "01'05''", 5 gives "05''". Once
						// hours appear, minutes are always shown.
						int hour = count / 3600;
						int min = (int) ((count - hour * 3600) / 60);
						int sec = count - hour * 3600 - min * 60;
						String val = "";
						if (hour > 0) {
							val = val + hour;
						}
						if (val.length() > 0) {
							val = val + ":";
							val = val + String.format("%02d'", min);
						} else {
							if (min > 0) {
								val = val + String.format("%02d'", min);
							}
						}
						val = val + String.format("%02d''", sec);
						txt_time.setText(val);
					}
				});
			}
		}
	};

	/**
	 * Runs three animations together: a scale from nothing to full size about the centre over 1200
	 * ms, a fade from 0.1 to opaque starting 200 ms in, and a full turn every 1000 ms repeated
	 * without end (repeat count -1).
	 */
	protected void startImgAnimation() {
		AnimationSet animationSet = new AnimationSet(false);

		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f,
				1.0f, Animation.RELATIVE_TO_SELF, .5f,
				Animation.RELATIVE_TO_SELF, .5f);
		scaleAnimation.setDuration(1200);
		scaleAnimation.setInterpolator(new AccelerateInterpolator());
		animationSet.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
		alphaAnimation.setInterpolator(new LinearInterpolator());
		alphaAnimation.setStartOffset(200);
		alphaAnimation.setDuration(1000);
		animationSet.addAnimation(alphaAnimation);

		RotateAnimation rotateAnimation = new RotateAnimation(
				0.0f, 360,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f
				);

		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatMode(AnimationSet.RESTART);
		rotateAnimation.setRepeatCount(-1);
		animationSet.addAnimation(rotateAnimation);

		imgTimeAnimation.startAnimation(animationSet);
	}

	/**
	 * isRepeat chooses the close result: true returns RESULT_OK with the apply info for the
	 * caller, false returns RESULT_CANCELED.
	 */
	protected void orderCancel(final boolean isRepeat) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast(
					"网络不通");
			return;
		}

		BaseRequestParam param = new WashWaitingParam(orderApplyInfo.apply_id);
		new BaseAsyncHanlder<WashWaitingResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<WashWaitingResultBean>(
								getActivityUtil()) {
							@Override
							public WashWaitingResultBean load(
									BaseRequestParam requestParam) {
								return OrderApplyHelper.washcancle(requestParam);
							}

							@Override
							public void beforeLoadRecord() {
								super.beforeLoadRecord();
								// Raising isCancel here blocks polls from the moment the request
								// starts, not only after it answers.
								isCancel = true;
							}

							@Override
							public void LoadRecordError(
									WashWaitingResultBean bean) {
								// An error whose text contains "接单" (order taken) stops the timer,
								// resets isCancel and makes one more poll so inform can open the
								// order detail; any other error goes to the default handling.
								if (bean.toErrorString(activityUtil
										.getActivityManager().getActivity())
										.indexOf("接单") > -1) {
									if (timer != null) {
										timer.cancel();
									}
									isCancel = false;
									inform();
								}else{
									super.LoadRecordError(bean);
								}
							}

							@Override
							public void LoadRecordCompleted(
									WashWaitingResultBean bean) {
								super.LoadRecordCompleted(bean);
								if (isRepeat) {
									getActivityUtil()
											.close(Activity.RESULT_OK,
													new Intent()
															.putExtra(
																	PARAM_ORDER_APPLY,
																	orderApplyInfo));
								} else {
									getActivityUtil()
											.close(Activity.RESULT_CANCELED);
								}
							}
						}).execute();
	}

	/**
	 * Polls the request state once. Returns without a request while a cancel is in flight or the
	 * network is off; the isCancel check in the completion also drops a result that lands after a
	 * cancel began.
	 */
	protected void inform() {
		if (isCancel) {
			return;
		}

		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast(
					"网络不通");
			return;
		}
		WashWaitingParam param = new WashWaitingParam(orderApplyInfo.apply_id);
		new BaseAsyncHanlder<WashWaitingResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<WashWaitingResultBean>(
								getActivityUtil()) {
							@Override
							public WashWaitingResultBean load(
									BaseRequestParam requestParam) {
								return OrderApplyHelper.washwait(requestParam);
							}

							// Empty override that skips the base class pre-load step for these
							// background polls, whereas the cancel request calls super.
							@Override
							public void beforeLoadRecord() {
							}

							@Override
							public void LoadRecordError(
									WashWaitingResultBean bean) {
								// Only an error mentioning "自动取消" (automatic cancel) is acted on;
								// other poll errors are ignored and a later tick polls again.
								if (bean != null
										&& bean.toErrorString(currentActivity)
												.indexOf("自动取消") > -1) {
									if (timer != null) {
										timer.cancel();
									}
									// 系统已自动取消，提示后关闭界面
									getActivityUtil()
											.alertMessage(bean
													.toErrorString(currentActivity),
													null,
													new FwActivityUtil.AlertDialogCallBack() {

														@Override
														public void confrimCallBack() {
															getActivityUtil()
																	.close();
														}

														@Override
														public void cancelCallBack() {
														}
													});
								}
							}

							@Override
							public void LoadRecordCompleted(
									WashWaitingResultBean bean) {
								super.LoadRecordCompleted(bean);
								if (!isCancel && bean.hasRecord()) {
									WashWaitingResult result = bean
											.getSingleRecord();
									// order_id 0 means no washer has taken it yet, so only the
									// notified count getnum is shown; otherwise the order detail
									// opens and this screen closes.
									if (result.order_id == 0) {// 没查到
										informNum(result.getnum);
									} else {// 已经查到了 直接关闭当前界面，打开订单详情界面
										OrderDetailActivtiy.open(
												currentActivity,
												result.order_id, -1);
										// 可以关闭此界面
										getActivityUtil()
												.close();
									}
								}
							}
						}).execute();
	}

	/**
	 * Requires result to be set, since it reads oa_foruserid. With 0 it builds "已通知 N 位洗车工" with N
	 * in orange at 22 dip; any other value shows the fixed text for a designated washer.
	 */
	@SuppressWarnings("deprecation")
	void informNum(int num) {
		if (result.oa_foruserid == 0) {
			SpannableStringBuilder sbuilder = new SpannableStringBuilder(
					"已通知 ");
			SpannableString ss = new SpannableString("" + num);
			ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff9900")), 0,
					ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			ss.setSpan(new AbsoluteSizeSpan(22, true), 0, ss.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			sbuilder.append(ss);

			sbuilder.append(" 位洗车工\r\n请耐心等待接单");
			txt_ts.setText(sbuilder);
		} else {
			txt_ts.setText("已通知指定洗车工\r\n请耐心等待接单");
		}
		if (!txt_ts.isShown()) {
			txt_ts.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 订单详情
	 * 
	 */
	protected void orderInfo() {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast(
					"网络不通");
			return;
		}

		WashWaitingParam param = new WashWaitingParam(orderApplyInfo.apply_id);
		new BaseAsyncHanlder<WashWaitingResultBean>(getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<WashWaitingResultBean>(
								getActivityUtil()) {
							@Override
							public WashWaitingResultBean load(
									BaseRequestParam requestParam) {
								return OrderApplyHelper.washinfo(requestParam);
							}

							@Override
							public void LoadRecordCompleted(
									WashWaitingResultBean bean) {
								super.LoadRecordCompleted(bean);
								if (bean.hasRecord()) {
									result = bean.getSingleRecord();

									// Only for requests opened from the list is count seeded from
									// DateUtil.disDates on oa_apply_date, so the clock, timeout
									// and poll ticks continue from that value rather than from
									// zero.
									if (from == FROM_LIST) {
										count = DateUtil.GetInstance()
												.disDates(
														result.oa_apply_date);
									}
									setApplyOrderInfo();
								}
							}
						}).execute();
	}

	protected void initServiceMark(final List<OrderApplySubInfo> items) {
		// Posts the MarkView setup to run as a later message on the current thread's queue instead
		// of inside this callback.
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				markLine.init(new ServiceItemView(currentActivity,
						OrderApplySubInfo.convert(items),
						new MarkView.OnFillDataListener<ServiceItemResult>() {

							@Override
							public void dataBind(View v, ServiceItemResult data) {
								((CheckBox) v)
										.setText(String
												.format("%s", data.s_item));
								((CheckBox) v).setChecked(true);
							}
						}), new MarkView.OnInitFinishedListener() {
					@Override
					public void initFinished() {
						// The amount is set only after MarkView reports its setup finished. A tip
						// of 0 shows only the fee, e.g. a fee of 30 gives "￥30.00"; otherwise fee,
						// tip and getAmount() are each printed to two decimals as "a + b = c".
						if (result.oa_tip == 0) {
							txt_amount.setText(String.format("￥%.2f",
									result.oa_fee));
						} else {
							txt_amount
									.setText(String.format(
											"%.2f + %.2f = %.2f", result.oa_fee,
											result.oa_tip, result.getAmount()));
						}
					}
				});
			}
		});
	}

	ImageView imgTimeAnimation;

	// 设置数据
	private void setApplyOrderInfo() {
		if (result != null) {
			// Shows the initial notice with 0 notified washers until the first poll supplies
			// getnum.
			informNum(0);
			if (result.vehicle != null) {
				// Loads the vehicle picture from the resources base URL joined with v_pic, passing
				// no display options; AnimateFirstDisplayListener receives the result along with
				// default_vhc_pic.
				ImageLoader.getInstance()
						.loadImage(
								UrlUtil.format(Global.getInstance()
										.getResourcesUrl(),
										result.vehicle.v_pic), null, null,
								new AnimateFirstDisplayListener(iv_car,
										R.drawable.default_vhc_pic));
				txt_car_info.setText(String.format("%s %s %s",
						result.vehicle.v_code, result.vehicle.v_color,
						result.vehicle.v_brand + result.vehicle.v_model));
			}
			initServiceMark(result.sub);
			if (!StringUtils.isNullorEmptyString(result.oa_note)) {
				txt_shaohua.setText(result.oa_note);
				txt_shaohua.setVisibility(View.VISIBLE);
			} else {
				txt_shaohua.setVisibility(View.GONE);
			}
			txt_address.setText(result.oa_position);

			// oa_type above 0 marks a reservation and shows its date; the view is never hidden
			// here.
			if (result.oa_type > 0) {
				txt_reserve.setText("预约洗车：" + result.oa_reserve_date);
				txt_reserve.setVisibility(View.VISIBLE);
			}
			imgTimeAnimation.setVisibility(View.GONE);
			txt_time.setVisibility(View.GONE);

			// Starts ticking at once (delay 0), every 1000 ms at a fixed rate; this is the only
			// place the timer is created, so result is already set before any tick runs.
			timer = new Timer();
			timer.scheduleAtFixedRate(task, 0, 1000);
		}
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * The context must be an Activity, since it is cast to start for a result; the answer arrives
	 * with request code PARAM_ORDER_APPLY_WAIT.
	 */
	public static void open(Context context, OrderApplyInfo orderApplyInfo,
							int from) {
		((Activity) context).startActivityForResult(
				new Intent(context, WaitingOrderActivtiy.class).putExtra(
						WaitingOrderActivtiy.PARAM_ORDER_APPLY, orderApplyInfo)
						.putExtra(WaitingOrderActivtiy.PARAM_ORDER_FROM, from),
				PARAM_ORDER_APPLY_WAIT);
	}

	/**
	 * Passes only the id; onBeforeCreate then builds an OrderApplyInfo holding just that id.
	 */
	public static void open(Context context, long oa_tid,
							int from) {
		((Activity) context).startActivityForResult(
				new Intent(context, WaitingOrderActivtiy.class).putExtra(
						WaitingOrderActivtiy.PARAM_ORDER_APPLY_ID, oa_tid)
						.putExtra(WaitingOrderActivtiy.PARAM_ORDER_FROM, from),
				PARAM_ORDER_APPLY_WAIT);
	}
}
