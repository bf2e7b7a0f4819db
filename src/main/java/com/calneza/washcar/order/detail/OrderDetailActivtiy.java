/*
 * Shows one car-wash order, loaded by its id, and lets the user act on it. setComponent reads the
 * intent extras and calls getOrderInfo. That method runs an async request and hands the record to
 * setoderinfo, which repaints the views, starts a one-second elapsed-time ticker while the order
 * is still running, and calls checkStatus to pick the action buttons. Cancel, confirm-cancel,
 * complete, evaluate and complaint each send their own request and then call getOrderInfo again.
 * Payment goes out through PaymentActivity, comes back in onActivityResult, is routed by
 * OrderPay.pay to a channel chosen by the pay-type string, and is reported through
 * OrderPay.payBack. The complaint popup, the camera helper and the upload share sMapImg and
 * mImageAdapter.
 */
package com.calneza.washcar.order.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calneza.common.define.Constant.RequestType;
import com.calneza.common.framework.image.ImageResult;
import com.calneza.common.framework.image.ImageShowAdapter;
import com.calneza.common.framework.image.ImageUtil;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.common.media.camera.Photographs;
import com.calneza.common.media.camera.Photographs.OnTakePhotographsCompletionListener;
import com.calneza.common.media.camera.Photographs.Option;
import com.calneza.common.media.camera.Photographs.Option.OUTPUT;
import com.calneza.common.pay.alipay.AliPayOrderInfo;
import com.calneza.common.pay.alipay.AliPayUtil;
import com.calneza.common.pay.alipay.AliPayUtil.OnPayCallBack.PayState;
import com.calneza.common.pay.tenpay.TenPayOrderInfo;
import com.calneza.common.pay.tenpay.TenPayUtil;
import com.calneza.common.pay.weixin.WeixinPayCallBackActivity;
import com.calneza.common.pay.weixin.WeixinPayOption;
import com.calneza.common.pay.weixin.WeixinPayOrderInfo;
import com.calneza.common.pay.weixin.WeixinPayUtil;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.common.view.holder.NoScrollGridView;
import com.calneza.common.view.image.RoundAngleImageView;
import com.calneza.framework.base.FwActivityUtil;
import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;
import com.calneza.washcar.audio.service.PlayServiceBind;
import com.calneza.washcar.audio.service.PlayerService;
import com.calneza.washcar.base.WashCarActivityUtil.WcOnLoadRecordListener;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.dialog.LoadingProgressDialog;
import com.calneza.washcar.base.imageupload.ImgUploadHelper;
import com.calneza.washcar.base.imageupload.ImgUploadResult;
import com.calneza.washcar.base.imageupload.ImgUploadResultBean;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.serviceitem.ServiceItemView;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.util.DateUtil;
import com.calneza.washcar.base.util.ImageUrl;
import com.calneza.washcar.base.view.MarkView;
import com.calneza.washcar.base.view.MarkView.OnFillDataListener;
import com.calneza.washcar.order.OrderApplyParam;
import com.calneza.washcar.order.OrderCancleParam;
import com.calneza.washcar.order.OrderComplaintsResultBean;
import com.calneza.washcar.order.OrderEvaluateResult;
import com.calneza.washcar.order.OrderHelper;
import com.calneza.washcar.order.OrderParam;
import com.calneza.washcar.order.OrderPayBackRequestParam;
import com.calneza.washcar.order.OrderProgressResult;
import com.calneza.washcar.order.OrderResult;
import com.calneza.washcar.order.OrderResultBean;
import com.calneza.washcar.order.OrderSubResult;
import com.calneza.washcar.order.payment.PayFinishDialog;
import com.calneza.washcar.order.payment.PaymentActivity;
import com.calneza.washcar.order.payment.PaywaitingDialog;
import com.calneza.washcar.pay.AliPayResult;
import com.calneza.washcar.pay.AliPayResultBean;
import com.calneza.washcar.pay.PayHandleDefine;
import com.calneza.washcar.pay.PayHelper;
import com.calneza.washcar.pay.PayParam;
import com.calneza.washcar.pay.WeiXinResult;
import com.calneza.washcar.pay.WeiXinResultBean;
import com.calneza.washcar.view.ComplaintsView;
import com.calneza.washcar.view.EvalutionView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 * 订单详情
 */
@ContentView(R.layout.activtiy_order_detail)
public class OrderDetailActivtiy extends WashCarBaseActivity {
	/**
	 * Intent extra key for the order id, stored as a long; setComponent and onNewIntent read it
	 * back with a default of 0.
	 */
	public static final String PARAM_ORDER_INFO = "order_info";
	public static final String PARAM_ORDER_POSITION = "order_position";
	/**
	 * Boolean extra that only open2Pay sets; when it is true, setoderinfo starts payment as soon
	 * as the order has loaded.
	 */
	public static final String PARAM_ORDER_PAY = "pay";
	public static final String PAYPWDSET = "paypwdset";
	public static final int PAYPWDSETRECODE = 0X23;
	/**
	 * Request code used by open and open2Pay, so the calling activity can recognise this screen
	 * when it returns a result.
	 */
	public static final int REQUEST_CODE_ORDER_DETAIL = 4113;
	/**
	 * Id of the order shown; every request this screen sends is built from it, and onNewIntent
	 * replaces it.
	 */
	private long order_tid;

	private TextView txt_driver_name;
	private TextView orderdetail_code;
	private TextView txt_driverordercount;
	private TextView orderdetail_oderdate;
	private TextView order_status;
	private TextView order_status_detail;
	private TextView order_address_txt;
	private TextView order_payment;
	private TextView cost_detail;
	private ImageView detail_call;
	private ImageView img_header_right;
	private ImageView iv_attr;
	private MarkView detail_markline;
	private LinearLayout detail_lin_address;
	private LinearLayout detail_lin_orderstatus;
	private TextView order_num;
	private TextView order_nCount;
	private TextView oderdetail_shaohua;
	private TextView txt_reserve_date;
	private TextView o_pay_status_title;
	private TextView txt_order_finish;
	private EvalutionView evalution_view;
	private TextView txt_order_evalution;
	private ComplaintsView complaints_view;
	private ImageView iv_complaits;

	private TextView my_pingjia_content;
	private TextView my_pingjia_date;
	private LinearLayout my_pingjia_lin;
	private RatingBar my_ratingStar_pingjia;
	private TextView pingjia_content;
	private TextView pingjia_date;
	private LinearLayout pingjia_lin;
	private RatingBar ratingStar_pingjia;
	RatingBar starScore;

	/**
	 * Last record delivered to setoderinfo. It stays null until the first load succeeds, which is
	 * why every click handler checks it first.
	 */
	private OrderResult orderResult;
	int orderPosition;
	/**
	 * Placeholder view that InfoPopupWindow makes visible while a popup is shown and hides on
	 * dismiss; it is also the anchor passed to showAtLocation.
	 */
	private View showpopview;
	/**
	 * Service-item popup; choiceServiceItems builds it on first use and reuses it afterwards.
	 */
	protected InfoPopupWindow pwService;
	/**
	 * Complaint popup; showPopComplaints builds it on first use and reuses it afterwards.
	 */
	protected InfoPopupWindow popComplaints;
	protected MarkView allServiceMark;

	private View btnSubmit;
	private View btnCancel;
	private View btnComplaintsSubmit;
	private View btnComplaintsCancel;
	protected EditTextView edtComplaints;
	private NoScrollGridView grid_view_complaint;

	protected String photoFilePath;
	protected String photoFileName;
	/**
	 * Camera helper created in initImage; its completion callback puts the captured file into
	 * mImageAdapter and uploads it.
	 */
	Photographs photo;
	/**
	 * choicePhoto replaces this adapter each time the complaint popup opens, so images picked
	 * during an earlier opening are not kept here.
	 */
	ImageShowAdapter mImageAdapter;
	DisplayImageOptions options;
	private TextView shaolejuhua;
	private TextView orderdetail_haoshi;
	RoundAngleImageView avatar;
	/**
	 * Ticker that refreshes the elapsed-time text once a second while the order is neither
	 * finished nor cancelled; onPause and onDestroy stop it and onResume rebuilds it.
	 */
	private TimerTask task = null;
	private Timer timer = null;

	/**
	 * Taken from PARAM_ORDER_PAY. pay() clears it, so the automatic payment in setoderinfo fires
	 * at most once even though every refresh calls setoderinfo.
	 */
	boolean orderPay = false;
	
	/**
	 * Filled in by the PlayServiceBind callback once binding completes and null before that, so
	 * the audio click checks it before use.
	 */
	PlayerService mPlayerService;

	ImageSize imageSize = new ImageSize(60, 60);
	/**
	 * Amount last handed to a payment channel, in yuan; onResume reuses it to build the pay-back
	 * request when WeixinPayCallBackActivity reports success.
	 */
	public static float payMoney = 0;

	/**
	 * Starts the screen for a result only when the context is an Activity, since
	 * startActivityForResult needs one; any other context is ignored without a message.
	 */
	public static void open(Context context, long orderid, int position) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(
					createIntent(context, orderid, position),
					REQUEST_CODE_ORDER_DETAIL);
		}
	}

	/**
	 * Same as open, but the intent also carries PARAM_ORDER_PAY=true, so payment starts once the
	 * order has loaded.
	 */
	public static void open2Pay(Context context, long orderid, int position) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(
					createIntent(context, orderid, position)
							.putExtra(PARAM_ORDER_PAY, true),
					REQUEST_CODE_ORDER_DETAIL);
		}
	}

	public static Intent createIntent(Context context, long orderid,
			int position) {
		// With CLEAR_TOP plus SINGLE_TOP, an existing instance of this screen in the task is
		// brought to the top and gets the new id through onNewIntent, instead of a second copy
		// being stacked.
		Intent intent = new Intent(context, OrderDetailActivtiy.class)
				.putExtra(PARAM_ORDER_INFO, orderid)
				.putExtra(PARAM_ORDER_POSITION, position)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	@Override
	protected void innerDestory() {
		// Any exception from unbinding is swallowed, so the image resets below still run during
		// teardown.
		try {
			playServiceBind.unbindService(currentActivity);
		} catch (Exception e) {
		}
		// Setting resource 0 removes the drawables from these icons.
		detail_call.setImageResource(0);
		img_header_right.setImageResource(0);
		iv_attr.setImageResource(0);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Reached when createIntent's flags reuse this instance: id and position are replaced and
		// the order is reloaded, while orderPay keeps its earlier value.
		order_tid = intent.getLongExtra(PARAM_ORDER_INFO, 0);
		orderPosition = intent.getIntExtra(PARAM_ORDER_POSITION, 0);
		this.getOrderInfo();
	}

	/**
	 * Static flag set to true after a completion, an evaluation or a successful payment; nothing
	 * in this class sets it back to false.
	 */
	public static boolean DATAISCHANGE = false;
	PlayServiceBind playServiceBind;
	@Override
	public int onBeforeCreate() {
		// Runs before the views exist. It prepares the camera helper, creates the audio binder
		// whose callback fills mPlayerService, and builds avatar display options: head_default
		// while loading and for an empty or failed URI, memory and disc caching, rounded corners
		// of 20.
		initImage();
		playServiceBind = PlayServiceBind.newInstance(new PlayServiceBind.PlayerServiceCallback() {
			
			@Override
			public void setPlayService(PlayerService service) {
				mPlayerService = service;
			}
		});
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.showImageOnFail(R.drawable.head_default).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(20)).build();
		return 0;
	}
	
	protected void onRestart() {  
        super.onRestart();  
        // Binds the audio service again on every return to the screen, so that mPlayerService can
        // be filled once more.
        playServiceBind.bindService(currentActivity);  
    }
	
	protected void onStart() {  
		super.onStart();  
        playServiceBind.bindService(currentActivity);  
    }

	@Override
	protected void findViewById() {
		complaints_view = (ComplaintsView) findViewById(R.id.complaints_view);
		my_ratingStar_pingjia = (RatingBar) findViewById(R.id.my_ratingStar_pingjia);
		my_pingjia_content = (TextView) findViewById(R.id.my_pingjia_content);
		my_pingjia_date = (TextView) findViewById(R.id.my_pingjia_date);
		my_pingjia_lin = (LinearLayout) findViewById(R.id.my_pingjia_lin);

		ratingStar_pingjia = (RatingBar) findViewById(R.id.ratingStar_pingjia);
		pingjia_content = (TextView) findViewById(R.id.pingjia_content);
		pingjia_date = (TextView) findViewById(R.id.pingjia_date);
		pingjia_lin = (LinearLayout) findViewById(R.id.pingjia_lin);
		o_pay_status_title = (TextView) findViewById(R.id.o_pay_status_title);

		starScore = (RatingBar) findViewById(R.id.ratingStar);
		showpopview = findViewById(R.id.showpopview);
		cost_detail = (TextView) findViewById(R.id.cost_detail);
		shaolejuhua = (TextView) findViewById(R.id.shaolejuhua);
		orderdetail_haoshi = (TextView) findViewById(R.id.orderdetail_haoshi);
		avatar = (RoundAngleImageView) findViewById(R.id.img_headimg);
		detail_lin_address = (LinearLayout) findViewById(R.id.detail_lin_address);
		detail_lin_orderstatus = (LinearLayout) findViewById(R.id.detail_lin_orderstatus);
		detail_call = (ImageView) findViewById(R.id.detail_call);
		img_header_right = (ImageView) findViewById(R.id.img_header_right);
		detail_markline = (MarkView) findViewById(R.id.detail_markline);
		txt_driverordercount = (TextView) findViewById(R.id.txt_driverordercount);
		order_status = (TextView) findViewById(R.id.order_status);
		order_status_detail = (TextView) findViewById(R.id.order_status_detail);
		order_address_txt = (TextView) findViewById(R.id.order_address_txt);
		order_payment = (TextView) findViewById(R.id.order_payment);
		txt_driver_name = (TextView) findViewById(R.id.txt_driver_name);
		orderdetail_code = (TextView) findViewById(R.id.orderdetail_code);
		orderdetail_oderdate = (TextView) findViewById(R.id.orderdetail_oderdate);
		order_num = (TextView) findViewById(R.id.order_num);
		order_nCount = (TextView) findViewById(R.id.order_nCount);
		oderdetail_shaohua = (TextView) findViewById(R.id.oderdetail_shaohua);
		txt_order_finish = (TextView) findViewById(R.id.txt_order_finish);
		evalution_view = (EvalutionView) findViewById(R.id.evalution_view);
		txt_order_evalution = (TextView) findViewById(R.id.txt_order_evalution);
		iv_attr = (ImageView) findViewById(R.id.iv_attr);
		this.txt_reserve_date = (TextView) findViewById(R.id.txt_reserve_date);// 预约时间
		iv_complaits = (ImageView) findViewById(R.id.iv_complaits);
	}

	@Override
	protected void setListener() {
		// Opens the complaint popup; setoderinfo disables this icon once the loaded order already
		// carries a complaint.
		iv_complaits.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopComplaints();
			}
		});
		iv_attr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Plays the order's o_attr audio only after the order has loaded and the service
				// is bound; Global.isMainPlay is cleared before playback starts.
				if (orderResult != null && mPlayerService!=null) {
					Global.isMainPlay=false;
					mPlayerService.startPlayAudio(ImageUrl.getRealUrl(orderResult.o_attr));
				}
			}
		});
		cost_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the popup that lists the service items with their prices; it needs
				// orderResult.sub, so it waits for the first load.
				if (orderResult != null) {
					choiceServiceItems();
				}
			}
		});

		img_header_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					if (orderResult != null) {
						// checkStatus shows this icon only in the 准备洗车 status. After confirmation
						// and a network check, it sends OrderCancleParam through
						// OrderDetailHelper.ordercancle.
						new ConfirmDialogBuilder(OrderDetailActivtiy.this)
								.setTitle("确认要申请取消订单吗?")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										})
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													final DialogInterface dialog,
													int which) {
												if (!getActivityUtil()
														.checkOpenNetwork()) {
													CustomToast.getInstance(
															currentActivity)
															.showToast("网络不通");
												} else {
													BaseRequestParam param = new OrderCancleParam(
															order_tid);
													(new BaseAsyncHanlder<OrderDetailResultBean>(
															getActivityUtil()
																	.getTarget()))
															.builder(
																	param,
																	new WcOnLoadRecordListener<OrderDetailResultBean>(
																			getActivityUtil()) {
																		@Override
																		public OrderDetailResultBean load(
																				BaseRequestParam requestParam) {
																			return OrderDetailHelper
																					.ordercancle(requestParam);
																		}

																		@Override
																		public void LoadRecordCompleted(
																				OrderDetailResultBean bean) {
																			super.LoadRecordCompleted(bean);
																			// The toast, the reload and closing the dialog
																			// happen only when the returned message equals
																			// 申请取消成功 exactly; any other reply changes nothing
																			// here.
																			if (bean
																					.toString()
																					.equals("申请取消成功")) {
																				showToast(bean
																						.toString());
																				getOrderInfo();
																				dialog.dismiss();
																			}
																		}
																	}).execute();
												}
											}
										}).create().show();
					}
				}
			}
		});
		detail_lin_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					// Opens the position screen with the vehicle code, address, coordinates and
					// order id; the last flag is true only while the status is 准备洗车.
					CJLPositionActivity.open(OrderDetailActivtiy.this,
							orderResult.v_code, orderResult.o_position,
							orderResult.o_vhcLng, orderResult.o_vhcLat,
							orderResult.o_tid,
							"准备洗车".equals(orderResult.o_status));
				}
			}
		});
		detail_lin_orderstatus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					// Opens the full progress list; setoderinfo shows only its first entry in the
					// status row.
					OrderStatusDetailActivity.open(OrderDetailActivtiy.this,
							orderResult.o_tid, orderResult.progress);
				}
			}
		});
		detail_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					// ACTION_DIAL only opens the dialer with the number filled in and places no
					// call; nothing happens when phone_tel is null or empty.
					if (!StringUtils
							.isNullorEmptyString(orderResult.phone_tel)) {
						Intent intent = new Intent(
								Intent.ACTION_DIAL,
								Uri.parse("tel:"
										+ orderResult.phone_tel));
						startActivity(intent);
					}
				}
			}
		});
		order_payment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					// The button's caption picks the action. A caption of 立即支付 starts payment. The
					// caption 确认取消, which checkStatus writes, confirms a cancellation that someone
					// else requested.
					if (order_payment.getText().toString().equals("立即支付")) {
						pay();
					} else if (order_payment.getText().toString()
							.equals("确认取消")) {
						new ConfirmDialogBuilder(OrderDetailActivtiy.this)
								.setTitle("确认要取消订单吗?")
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();

											}
										})
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													final DialogInterface dialog,
													int which) {
												if (!getActivityUtil()
														.checkOpenNetwork()) {
													CustomToast.getInstance(
															currentActivity)
															.showToast("网络不通");
												} else {
													// Sends the same OrderCancleParam, but to
													// OrderDetailHelper.ordercancleconfirm. The refresh
													// and dialog close happen only when the reply equals
													// 订单确认取消成功.
													BaseRequestParam param = new OrderCancleParam(
															order_tid);
													(new BaseAsyncHanlder<OrderDetailResultBean>(
															getActivityUtil()
																	.getTarget()))
															.builder(
																	param,
																	new WcOnLoadRecordListener<OrderDetailResultBean>(
																			getActivityUtil()) {
																		@Override
																		public OrderDetailResultBean load(
																				BaseRequestParam requestParam) {
																			return OrderDetailHelper
																					.ordercancleconfirm(requestParam);
																		}

																		@Override
																		public void LoadRecordCompleted(
																				OrderDetailResultBean bean) {
																			super.LoadRecordCompleted(bean);
																			if (bean
																					.toString()
																					.equals("订单确认取消成功")) {
																				showToast("订单取消成功");
																				getOrderInfo();
																				dialog.dismiss();
																			}
																		}
																	}).execute();
												}
											}
										}).create().show();
					}

				}
			}
		});

		txt_order_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					// Shown by validateEvalution when the user has not evaluated yet and the order
					// is not 已支付. It opens PaymentActivity with o_money and at once submits
					// completion with the current note and score, without waiting for the payment
					// result.
					PaymentActivity.open(OrderDetailActivtiy.this, order_tid,
							orderResult.o_money);
					orderecomplete();
				}
			}
		});
		txt_order_evalution.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (orderResult != null) {
					// Shown only for a 已支付 order the user has not evaluated; sends the note and
					// score from evalution_view.
					orderevalution();
				}
			}
		});
	}

	protected void pay() {
		// Clearing the flag before opening PaymentActivity stops the next setoderinfo from opening
		// payment again. The chosen type and password come back in onActivityResult under
		// PaymentActivity.REQUESTCODE.
		if (orderPay) {
			orderPay = false;
		}
		PaymentActivity.open(this, orderResult);
	}

	@Override
	public void setComponent(Bundle arg0) {
		setTitle("订单详情");
		// Missing extras give id 0, position 0 and no automatic payment.
		order_tid = getIntent().getLongExtra(PARAM_ORDER_INFO, 0);
		orderPosition = getIntent().getIntExtra(PARAM_ORDER_POSITION, 0);
		orderPay = getIntent().getBooleanExtra(PARAM_ORDER_PAY, false);
		// All three rating bars get 5 stars in steps of 0.1, so a score such as 4.3 is drawn as a
		// partly filled star instead of being rounded to a half or whole star.
		starScore.setMax(5);
		starScore.setNumStars(5);
		starScore.setStepSize(0.1f);
		ratingStar_pingjia.setMax(5);
		ratingStar_pingjia.setNumStars(5);
		ratingStar_pingjia.setStepSize(0.1f);

		my_ratingStar_pingjia.setMax(5);
		my_ratingStar_pingjia.setNumStars(5);
		my_ratingStar_pingjia.setStepSize(0.1f);
		getOrderInfo();
	}

	/**
	 * Elapsed-time text last computed, either live by datePass or once, when setoderinfo finds a
	 * finished or cancelled order.
	 */
	String haoshi = "";

	/**
	 * Body of each timer tick, run on the UI thread: it recomputes the time since o_date with
	 * DateUtil.disDate and shows it.
	 */
	private void datePass() {
		if (orderResult != null) {
			haoshi = DateUtil.GetInstance().disDate(orderResult.o_date);
			orderdetail_haoshi.setText(haoshi);
		}
	}

	private void setoderinfo(OrderResult orderResult) {
		// Stores the record and repaints every view from it. It runs after every refresh, so most
		// toggles below set both the shown and the hidden state instead of relying on the layout's
		// defaults.
		this.orderResult = orderResult;
		if (orderResult != null) {
			// An existing complaint is shown and the complaint icon is switched to its pressed
			// image and disabled, so a second complaint cannot be started from this screen.
			if (orderResult.o_complaints != null) {
				complaints_view.setValues(orderResult.o_complaints);
				complaints_view.setVisibility(View.VISIBLE);
				iv_complaits.setImageResource(R.drawable.img_toushu_click);
				iv_complaits.setEnabled(false);
			} else {
				iv_complaits.setEnabled(true);
				complaints_view.setVisibility(View.GONE);
				iv_complaits.setImageResource(R.drawable.img_toushu);
			}

			// The audio icon is hidden when o_attr is null, empty or the literal "x"; any other
			// value shows it.
			if (StringUtils.isNullorEmptyString(orderResult.o_attr)
					|| orderResult.o_attr.equals("x")) {
				iv_attr.setVisibility(View.GONE);
			} else {
				iv_attr.setVisibility(View.VISIBLE);
			}

			// The reserve-date line appears only when o_type is 1, with the text 预约时间：followed by
			// o_reserve_date.
			if (orderResult.o_type == 1) {
				this.txt_reserve_date.setText(String.format("预约时间：%s",
						orderResult.o_reserve_date));
				this.txt_reserve_date.setVisibility(View.VISIBLE);
			} else {
				this.txt_reserve_date.setVisibility(View.GONE);
			}

			// Global.hasPassword is overwritten on every load: true when paypwd is positive, false
			// for zero or negative values.
			Global.hasPassword = orderResult.paypwd > 0;
			// The avatar URL is the resources base URL, a slash and the avatar path.
			loadImage(
					avatar,
					Global.getInstance().getResourcesUrl() + "/"
							+ orderResult.avatar);

			txt_driver_name.setText(orderResult.real_name);

			orderdetail_code.setText(orderResult.o_code);
			starScore.setRating(orderResult.user_score);
			initServiceMark(orderResult.sub);
			// Only the first progress entry is used, for the status line and, on a cancelled
			// order, as the end time; get(0) needs the list to have at least one entry.
			OrderProgressResult progress = orderResult.progress.get(0);
			txt_driverordercount.setText(" " + orderResult.C + "单");
			// These overwrite the values set a few lines above, so the code line ends up with the
			// 订单号: prefix.
			txt_driver_name.setText(orderResult.real_name);
			orderdetail_code.setText("订单号:" + orderResult.o_code);
			if (StringUtils.isNullorEmptyString(orderResult.o_note)) {
				shaolejuhua.setVisibility(View.GONE);
			} else {
				shaolejuhua.setVisibility(View.VISIBLE);
			}
			oderdetail_shaohua.setText(orderResult.o_note);
			orderdetail_oderdate.setText(orderResult.o_date);
			order_address_txt.setText(orderResult.o_position);
			order_status_detail.setText(progress.op_date + " "
					+ progress.real_name + " " + progress.op_status);
			// A 已完成 or 已支付 pay status replaces the pay button with a line made of pay type, 已支付
			// and pay date. Other statuses leave that line as it was.
			if ("已完成".equals(orderResult.o_pay_status)
					|| "已支付".equals(orderResult.o_pay_status)) {
				order_payment.setVisibility(View.GONE);
				o_pay_status_title.setVisibility(View.VISIBLE);
				o_pay_status_title.setText(orderResult.o_pay_type + "已支付"
						+ " " + orderResult.o_pay_date);
			}

			// The breakdown appears only when there is a tip. For example, o_money 30 and o_tip 5
			// show "30.00 服务费用+ 5.00小费", while order_nCount shows 30.00 for o_money alone.
			if (orderResult != null && orderResult.o_tip != 0) {
				order_num.setText(String.format("%.2f 服务费用+ %.2f小费",
						orderResult.o_money, orderResult.o_tip));
			} else {
				order_num.setVisibility(View.GONE);
			}
			order_nCount.setText(String.format("%.2f", orderResult.o_money));

			// Any earlier ticker is cancelled before the choice below, so repeated loads never
			// leave two timers updating the same text.
			if (timer != null) {
				timer.cancel();
			}
			timerIsRung = false;
			// A finished order shows a fixed duration from o_date to o_washend, and a cancelled
			// one from o_date to the first progress date. Any other status gets a live ticker that
			// starts at once and repeats every 1000 ms.
			if (orderResult.o_status.equals("洗车完成")
					|| orderResult.o_status.equals("已完成")) {
				haoshi = DateUtil.GetInstance().disDate(orderResult.o_date,
						orderResult.o_washend);
				orderdetail_haoshi.setText(haoshi);
			} else if (orderResult.o_status.equals("已取消")) {
				haoshi = DateUtil.GetInstance().disDate(orderResult.o_date,
						progress.op_date);
				orderdetail_haoshi.setText(haoshi);
			} else {
				timer = new Timer();
				task = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							public void run() {
								datePass();
							}
						});
					}
				};
				timerIsRung = true;
				timer.schedule(task, 0, 1000);
			}

			checkStatus(orderResult.o_status);
		}
		// Automatic payment for open2Pay; pay() clears orderPay, so later refreshes skip it.
		if (orderPay) {
			pay();
		}
	}

	/**
	 * True while the live ticker should run. onPause cancels and discards the Timer, and a
	 * cancelled java.util.Timer cannot be scheduled again, so onResume uses this flag to build a
	 * new one.
	 */
	boolean timerIsRung = false;

	protected void checkStatus(String status) {
		// Every action is hidden first, and the pay button, when it can be shown, takes priority
		// over all others. Otherwise 准备洗车 offers the cancel-request icon, 洗车完成 and 已完成 go to the
		// evaluation logic, and 申请取消 shows 确认取消 only when o_cancel is not the current Global.UID.
		order_status.setText(status);
		img_header_right.setVisibility(View.GONE);
		order_payment.setVisibility(View.GONE);
		evalution_view.setVisibility(View.GONE);
		txt_order_finish.setVisibility(View.GONE);
		txt_order_evalution.setVisibility(View.GONE);
		evalution_view.setVisibility(View.GONE);

		pingjia_lin.setVisibility(View.GONE);
		if (!setPayButtonVisable()) {// 支付按钮显示与否
			if ("准备洗车".equals(status)) {
				img_header_right.setVisibility(View.VISIBLE);
			} else if ("洗车完成".equals(status)) {
				validateEvalution();
			} else if ("申请取消".equals(status)
					&& orderResult.o_cancel != Global.UID) {
				order_payment.setText("确认取消");
				order_payment.setVisibility(View.VISIBLE);
			} else if ("已完成".equals(status)) {
				validateEvalution();
			}
		}
	}

	/**
	 * 验证评价
	 */
	protected void validateEvalution() {
		// Sorts the evaluations: one whose oe_userid equals Global.UID is the user's own, and any
		// other belongs to the other party. If several of the same kind exist, the last one in
		// list order is shown.
		boolean isHasSelf = false;
		boolean isHasOther = false;
		OrderEvaluateResult evaluate = null;
		OrderEvaluateResult myEvaluate = null;
		if (orderResult.evaluate != null && orderResult.evaluate.size() > 0) {
			for (int i = 0; i < orderResult.evaluate.size(); i++) {
				if (Global.UID == orderResult.evaluate.get(i).oe_userid) {// 当前用户的评价
					isHasSelf = true;
					myEvaluate = orderResult.evaluate.get(i);
				} else if (Global.UID != orderResult.evaluate.get(i).oe_userid) {// 当前订单的服务
					evaluate = orderResult.evaluate.get(i);
					isHasOther = true;
				}
			}
		}
		// The other party's review is shown read-only whenever one exists, whether or not the user
		// has reviewed too.
		if (isHasOther) {
			pingjia_lin.setVisibility(View.VISIBLE);
			if (evaluate != null) {
				pingjia_date.setText(evaluate.oe_time);
				pingjia_content.setText(evaluate.oe_note);
				ratingStar_pingjia.setRating(evaluate.oe_score);
			}
		}
		// With no own review, the input appears. On a 已支付 order it is submitted through
		// txt_order_evalution; otherwise through txt_order_finish, which also opens payment and
		// marks the order complete.
		if (!isHasSelf) {
			evalution_view.setVisibility(View.VISIBLE);
			if ("已支付".equals(orderResult.o_pay_status)) {
				txt_order_evalution.setVisibility(View.VISIBLE);
			} else {
				txt_order_finish.setVisibility(View.VISIBLE);
			}
		} else {
			// With an own review, the input and its button are hidden and the review is shown
			// read-only with date, text and score.
			evalution_view.setVisibility(View.GONE);
			txt_order_evalution.setVisibility(View.GONE);

			my_pingjia_lin.setVisibility(View.VISIBLE);
			if (myEvaluate != null) {
				my_pingjia_date.setText(myEvaluate.oe_time);
				my_pingjia_content.setText(myEvaluate.oe_note);
				my_ratingStar_pingjia.setRating(myEvaluate.oe_score);
			}
		}
	}

	protected boolean setPayButtonVisable() {
		// Payment is offered when o_status equals the canpay status that came with the record and
		// o_pay_status is null or not 已支付. For example, with o_status equal to canpay and pay
		// status 未支付 the button shows and the method returns true; with pay status 已支付 it is
		// hidden and false is returned.
		boolean payButtonVisible = false;
		if (orderResult.o_status.equals(orderResult.canpay)
				&& (StringUtils.isNull(orderResult.o_pay_status) || !"已支付"
						.equals(orderResult.o_pay_status))) {
			order_payment.setVisibility(View.VISIBLE);
			payButtonVisible = true;
		} else {
			order_payment.setVisibility(View.GONE);
		}
		return payButtonVisible;
	}

	private void getOrderInfo() {
		// With no network only a toast appears and the screen keeps its previous data. Otherwise
		// it sends a loading-type request for order_tid, and a returned record goes to
		// setoderinfo; a reply with no record changes nothing.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			BaseRequestParam param = new OrderDetailParam(order_tid);
			param.setRequestType(RequestType.REQUEST_LOADING);

			(new BaseAsyncHanlder<OrderDetailResultBean>(getActivityUtil()
					.getTarget()))
					.builder(
							param,
							new WcOnLoadRecordListener<OrderDetailResultBean>(
									getActivityUtil()) {
								@Override
								public OrderDetailResultBean load(
										BaseRequestParam requestParam) {
									return OrderDetailHelper
											.getoderinfo(requestParam);
								}

								@Override
								public void LoadRecordCompleted(
										OrderDetailResultBean bean) {
									super.LoadRecordCompleted(bean);
									if (bean.hasRecord()) {
										setoderinfo(bean.getSingleRecord());
									}
								}
							}).execute();
		}
	}

	/**
	 * 订单完成
	 */
	private void orderecomplete() {
		// Sends completion together with the note and score read from evalution_view at that
		// moment. The success toast, the reload and DATAISCHANGE follow whatever the returned
		// message says.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			BaseRequestParam param = new OrderDetailParam(order_tid,
					evalution_view.getNote(), evalution_view.getScore());
			param.setRequestType(RequestType.REQUEST_LOADING);

			(new BaseAsyncHanlder<OrderDetailResultBean>(getActivityUtil()
					.getTarget()))
					.builder(
							param,
							new WcOnLoadRecordListener<OrderDetailResultBean>(
									getActivityUtil()) {
								@Override
								public OrderDetailResultBean load(
										BaseRequestParam requestParam) {
									return OrderDetailHelper
											.orderecomplete(requestParam);
								}

								@Override
								public void LoadRecordCompleted(
										OrderDetailResultBean bean) {
									super.LoadRecordCompleted(bean);
									showToast("订单已完成并评价");
									getOrderInfo();
									DATAISCHANGE = true;
								}
							}).execute();
		}
	}

	/**
	 * 评价
	 */
	private void orderevalution() {
		// Same request shape as orderecomplete, but it is sent to OrderDetailHelper.orderevaluate
		// and the toast differs.
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			BaseRequestParam param = new OrderDetailParam(order_tid,
					evalution_view.getNote(), evalution_view.getScore());
			param.setRequestType(RequestType.REQUEST_LOADING);

			(new BaseAsyncHanlder<OrderDetailResultBean>(getActivityUtil()
					.getTarget()))
					.builder(
							param,
							new WcOnLoadRecordListener<OrderDetailResultBean>(
									getActivityUtil()) {
								@Override
								public OrderDetailResultBean load(
										BaseRequestParam requestParam) {
									return OrderDetailHelper
											.orderevaluate(requestParam);
								}

								@Override
								public void LoadRecordCompleted(
										OrderDetailResultBean bean) {
									super.LoadRecordCompleted(bean);
									showToast("评价成功");
									getOrderInfo();
									DATAISCHANGE = true;
								}
							}).execute();
		}
	}

	protected void initServiceMark(final List<OrderSubResult> items) {
		// A Handler made on the calling thread posts the init as a later message rather than
		// running it inline. Each sub item becomes a checked CheckBox showing s_item alone.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				detail_markline.init(new ServiceItemView(currentActivity,
						OrderDetailSubInfo.convert(items),
						new OnFillDataListener<ServiceItemResult>() {
							@Override
							public void dataBind(View v, ServiceItemResult data) {
								((CheckBox) v).setText(String.format("%s",
										data.s_item));
								((CheckBox) v).setChecked(true);
							}
						}));
			}
		});
	}

	protected void initServiceMarkdetail(final List<OrderSubResult> items) {
		// Like initServiceMark but with the price, so an item 洗车 priced 30 reads "洗车 ￥30". It does
		// nothing until choiceServiceItems has created allServiceMark.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (allServiceMark != null) {
					allServiceMark.init(new ServiceItemView(currentActivity,
							OrderDetailSubInfo.convert(items),
							new OnFillDataListener<ServiceItemResult>() {
								@Override
								public void dataBind(View v,
										ServiceItemResult data) {
									((CheckBox) v).setText(String.format(
											"%s ￥%s", data.s_item, data.s_price));
									((CheckBox) v).setChecked(true);
								}
							}));
				}
			}
		});
	}

	public void choiceServiceItems() {
		// The popup is built once from view_service_pop, with its submit and cancel buttons hidden
		// because it only displays. Its items come from orderResult.sub at that first build, so
		// later reloads do not change the list.
		if (pwService == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) layoutInflater.inflate(
					R.layout.view_service_pop, null);
			allServiceMark = ((MarkView) layout.findViewById(R.id.services));
			// The item area is given the screen width in pixels minus 40 as its total width.
			allServiceMark.setDefaultTotalWidth(getActivityUtil()
					.getActivityManager().getDisplayMetrics().widthPixels - 40);
			btnSubmit = layout.findViewById(R.id.btn_submit);
			btnCancel = layout.findViewById(R.id.btn_cancel);
			btnSubmit.setVisibility(View.GONE);
			btnCancel.setVisibility(View.GONE);
			initServiceMarkdetail(orderResult.sub);
			pwService = new InfoPopupWindow(layout, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			pwService.setOutsideTouchable(true);
		}
		// A popup that is already open is dismissed and shown again, so the anchor placeholder
		// stays in step with it.
		if (pwService.isShowing()) {
			pwService.dismiss();
		}
		pwService.showAtLocation(showpopview);
	}

	@Override
	protected void onDestroy() {
		(OrderDetailActivtiy.this).timerIsRung = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (iv_complaits != null) {
			iv_complaits.setImageResource(0);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Stops ticks while the screen is not visible; timerIsRung is left as it is, so onResume
		// knows to start a new Timer.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Hides the progress dialog left by the last weixinPay call when control returns to this
		// screen.
		if (payUti != null && payUti.weixiPayUtil != null) {
			payUti.weixiPayUtil.hiddenPayProgressDialog();
		}
		// WeixinPayCallBackActivity exposes success as a static flag. The pay-back is reported
		// with payMoney, and initPayStatus resets the flag so the same payment is reported only
		// once.
		if (WeixinPayCallBackActivity.isWeixinPaySuccess) {
			payUti.payBack(new OrderPayBackRequestParam(orderResult.o_code,
					"微信", payMoney));
			WeixinPayCallBackActivity.initPayStatus();
		}
		// Rebuilds the ticker that onPause stopped, firing at once and then every second.
		if (timerIsRung) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			task = new TimerTask() {
				@Override
				public void run() {
					runOnUiThread(new Runnable() {
						public void run() {
							datePass();
						}
					});
				}
			};
			timer.schedule(task, 0, 1000);
		}
		super.onResume();
	}

	/**
	 * 投诉
	 * 
	 */
	public void showPopComplaints() {
		// The popup is built once. Its cancel button only dismisses, and submit requires non-empty
		// text before it sends the complaint and dismisses.
		if (popComplaints == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) layoutInflater.inflate(
					R.layout.view_pop_complaits, null);

			edtComplaints = (EditTextView) layout
					.findViewById(R.id.edt_comlaints);
			grid_view_complaint = (NoScrollGridView) layout
					.findViewById(R.id.grid_view);
			btnComplaintsSubmit = layout.findViewById(R.id.btn_submit);
			btnComplaintsCancel = layout.findViewById(R.id.btn_cancel);
			btnComplaintsCancel.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					if (popComplaints != null) {
						popComplaints.dismiss();
					}
				}
			});

			popComplaints = new InfoPopupWindow(layout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popComplaints.setOutsideTouchable(true);
			btnComplaintsSubmit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (StringUtils.isEmptyString(edtComplaints.getText()
							.toString())) {
						showToast("请输入评价内容");
					} else {
						// Joins the image URLs with commas: items with URLs a.jpg and b.jpg give
						// "a.jpg,b.jpg". An item with no URL after a filled one leaves an empty
						// slot, as in "a.jpg,,b.jpg".
						StringBuilder sb = new StringBuilder();
						if (mImageAdapter != null) {
							for (ImageResult ir : mImageAdapter.getItems()) {
								if (sb.length() > 0) {
									sb.append(",");
								}
								if (!StringUtils.isNullorEmptyString(ir
										.getPhotoUrl())) {
									sb.append(ir.getPhotoUrl());
								}
							}
						}
						complaints(edtComplaints.getText().toString(),
								sb.toString());
						if (popComplaints != null) {
							popComplaints.dismiss();
						}
					}
				}
			});
		}

		// The icon toggles the popup. Each opening calls choicePhoto, which puts a new image
		// adapter into the grid.
		if (popComplaints.isShowing()) {
			popComplaints.dismiss();
		} else {
			popComplaints.showAtLocation(showpopview);
			choicePhoto(grid_view_complaint);
		}
	}

	private void complaints(String content, String pic) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			// Sends the order id, the complaint text and the comma-joined image URLs through
			// OrderHelper.orderComplaints, then toasts and reloads so the complaint view and the
			// disabled icon appear.
			BaseRequestParam param = new OrderApplyParam(order_tid, content,
					pic);

			(new BaseAsyncHanlder<OrderComplaintsResultBean>(getActivityUtil()
					.getTarget()))
					.builder(
							param,
							new WcOnLoadRecordListener<OrderComplaintsResultBean>(
									getActivityUtil()) {
								@Override
								public OrderComplaintsResultBean load(
										BaseRequestParam requestParam) {
									return OrderHelper
											.orderComplaints(requestParam);
								}

								@Override
								public void LoadRecordCompleted(
										OrderComplaintsResultBean bean) {
									super.LoadRecordCompleted(bean);
									showToast("投诉成功");
									getOrderInfo();
								}
							}).execute();
		}
	}

	protected void initImage() {
		// The camera helper is set to write to a file. The Bitmap form of onCompletion is left
		// empty, and only the sender form below is handled.
		photo = new Photographs(getActivity(),
				new Option().setOutput(OUTPUT.FILE));
		photo.setOnCompletionListener(new OnTakePhotographsCompletionListener() {

			@Override
			public void onCompletion(Photographs sender, Bitmap photo) {
			}

			@Override
			public void onCompletion(Photographs sender) {
				// Only captures that the grid's add click registered in sMapImg are handled. The
				// file goes into the recorded grid position, the grid refreshes and the upload
				// starts.
				if (sMapImg.containsKey(sender.getImageName())) {
					ImageResult im = new ImageResult(
							sender.getImageFullName());
					mImageAdapter.addItem(
							sMapImg.get(sender.getImageName()).intValue(), im);
					mImageAdapter.notifyDataSetChanged();
					upload(im, sender.getImageName(), sender.getImageFullName());
					System.gc();
				}

			}
		});

		initImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled, 620, 310);
	}

	/***
	 * @param im
	 *            返回参数
	 * @param fileName
	 *            文件名,包含后缀
	 * @param filePath
	 *            文件全路径
	 * 
	 */
	protected void upload(ImageResult im, String fileName, String filePath) {
		// Without a network only a toast appears, and nothing happens when the name or path is
		// null or empty. The request is a UserRequestParam with the file attached under the field
		// name "pic".
		if (!this.getActivityUtil().checkOpenNetwork()) {
			showToast("网络不通");
		} else {
			BaseRequestParam param = new UserRequestParam();
			if (!StringUtils.isNullorEmptyString(fileName)
					&& !StringUtils.isNullorEmptyString(filePath)) {
				ImageUtil.setFileSize(100);
				// Writes a copy scaled with 640 and 480, named with a "c" prefix in the same
				// folder. If that succeeds the copy is sent instead, so order_1.jpg goes out as
				// corder_1.jpg.
				if (ImageUtil.storePhotoInSD(filePath, 640F, 480F,
						"c" + im.getPhotoName(), im.getPhotoPath(), true)) {
					fileName = "c" + fileName;
					filePath = FileUtils.combine(im.getPhotoPath(), fileName);
				}
				param.addAttachment(new FileAttachment(fileName, filePath,
						"pic"));

				(new BaseAsyncHanlder<ImgUploadResultBean>(this
						.getActivityUtil().getTarget()))
						.builder(
								param,
								new WcOnLoadRecordListener<ImgUploadResultBean>(
										this.getActivityUtil()) {
									@Override
									public ImgUploadResultBean load(
											BaseRequestParam requestParam) {
										return ImgUploadHelper
												.upload(requestParam);
									}

									@Override
									public void LoadRecordCompleted(
											ImgUploadResultBean bean) {
										super.LoadRecordCompleted(bean);
										if (bean.hasRecord()) {
											ImgUploadResult result = bean
													.getSingleRecord();
											if (result.orgname != null
													&& result.orgname.length() > 0) {
												// Dropping orgname's first character undoes the "c"
												// prefix, so corder_1.jpg becomes the sMapImg key
												// order_1.jpg, and that grid item gets the server's
												// storename as its URL.
												String orgname = result.orgname
														.substring(1);
												if (sMapImg
														.containsKey(orgname)) {
													mImageAdapter
															.getItem(
																	sMapImg.get(
																			orgname)
																			.intValue())
															.setPhotoUrl(
																	result.storename);
												}
											}
										}
									}
								}).execute();
			}
		}
	}

	/**
	 * Maps a capture's file name to the grid position it was started from. The add click writes
	 * it, and both the capture callback and the upload reply read it.
	 */
	Map<String, Integer> sMapImg = new HashMap<String, Integer>();

	public void choicePhoto(final NoScrollGridView imgGrid) {
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				// A new adapter is built each time, with network loading off because the grid
				// shows local captures.
				mImageAdapter = new ImageShowAdapter(currentActivity, 1);
				mImageAdapter.setLoadNet(false);
				mImageAdapter
						.setAddItemClickListener(new ImageShowAdapter.onAddItemClickListener() {

							@Override
							public void onclick(ImageResult result, int position) {
								// Only an empty slot, one with no photo name, starts the camera.
								// The new file name comes from FileUtils.getFileName with "order"
								// and ".jpg" and is registered in sMapImg before capture.
								if (StringUtils.isNullorEmptyString(result
										.getPhotoName())) {
									String FileName = FileUtils.getFileName(
											"order", ".jpg");
									sMapImg.put(FileName, position);
									photo.setMediaFile(FileName);
									photo.takePhotographs();
								}
							}
						});
				mImageAdapter
						.setDelItemClickListener(new ImageShowAdapter.onDelItemClickListener() {

							@Override
							public void onclick(ImageResult result,
									final int position) {
								// Deleting asks for confirmation first; cancelling leaves the grid
								// as it was.
								new ConfirmDialogBuilder(currentActivity)
										.setTitle("删除")
										.setMessage("确认删除该图片")
										.setPositiveButton(
												"确认",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (sMapImg.size() > position) {
															sMapImg.values().remove(position);
														}
														// The confirmed item is removed from the adapter and
														// the grid is redrawn.
														mImageAdapter
																.removeItem(position);
														mImageAdapter
																.notifyDataSetChanged();
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
													}
												}).create().show();
							}
						});
				imgGrid.setAdapter(mImageAdapter);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 999) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(String.valueOf(resultCode));
			builder.show();
		}
		// Only RESULT_OK results are handled. Camera, album and crop codes go back to the
		// Photographs helper, which ends in the completion listener set in initImage.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
			case Photographs.CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE:
			case Photographs.CAPTURE_IMAGE_CROP_REQUEST_CODE:
				photo.onhandleActivityResultforCamera(requestCode, resultCode,
						data);
				break;
			case PaymentActivity.REQUESTCODE:
				if (resultCode == Activity.RESULT_OK &&
						requestCode == PaymentActivity.REQUESTCODE && 
						data != null) {
					// PaymentActivity returns the chosen type in o_paytype and the password in
					// o_password, and both are handed to OrderPay.pay.
					String pay_type = data.getStringExtra("o_paytype");
					String password = data.getStringExtra("o_password");
					payment(pay_type, password);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	//支付
	OrderPay payUti = new OrderPay();
	/**
	 * Holds the payment state. The alipay helper is reused across payments, weixiPayUtil is kept
	 * so onResume can hide its dialog, and paramOrderPayBack is built before a channel starts so
	 * the alipay success callback can report it.
	 */
	class OrderPay{
		AliPayUtil alipay;
		WeixinPayUtil weixiPayUtil ;
		OrderPayBackRequestParam paramOrderPayBack;

		public void pay(String payType, String payPwd) {
			// The pay-back request records getAmount(payType) plus o_tip as it is, without the
			// 0.01 substitution below.
			paramOrderPayBack = new OrderPayBackRequestParam(
					orderResult.o_code, payType, orderResult.getAmount(payType)
							+ orderResult.o_tip);
			float money = (float) (orderResult.getAmount(payType) + orderResult.o_tip);
			// A zero amount becomes 0.01, so a channel never receives zero.
			money = money == 0 ? 0.01f : money;
			payMoney = money;
			if ("微信".equals(payType)) {// 微信支付
				// weixinPay, tenPay and unionPay get whole cents: 12.5 yuan becomes
				// Math.round(1250.0f) = 1250. aliPay gets the yuan float. Any other type string,
				// cash and balance included, goes to the server-side payment with the password.
				weixinPay(orderResult.o_code, Math.round(payMoney * 100));
			} else if ("支付宝".equals(payType)) {
				aliPay(orderResult.o_code, payMoney);
			} else if ("财付通".equals(payType)) {
				tenPay(orderResult.o_code, Math.round(payMoney * 100));
			} else if ("银联".equals(payType)){
				unionPay(orderResult.o_code,Math.round(payMoney * 100));
			} else {// 现金/余额支付
				cashAndBalancePay(payType, payPwd);
			}
		}

		void payBack(OrderPayBackRequestParam param) {
			// A null request only shows a notice and sends nothing. Without a network, an alert
			// whose confirm closes the screen tells the user to check the order later.
			if (param == null) {
				getActivityUtil().alertMessage("订单已付款,支付状态已银行返回为准", "", null);
			} else if (!getActivityUtil().checkOpenNetwork()) {
				getActivityUtil().alertMessage("网络不通，请稍候查看订单状态", "",
						new FwActivityUtil.AlertDialogCallBack() {
							public void confrimCallBack() {
								getActivityUtil().close();
							}

							public void cancelCallBack() {
							}
						});
			} else {
				(new BaseAsyncHanlder<OrderResultBean>(
						getActivityUtil().getTarget()))
						.builder(
								param,
								new WcOnLoadRecordListener<OrderResultBean>(
										getActivityUtil()) {
									// One field holds first the waiting dialog and then the result
									// dialog, both as LoadingProgressDialog. Setting it to null
									// after dismissing is what lets the completion step create the
									// PayFinishDialog.
									LoadingProgressDialog dialog = null;

									@Override
									public OrderResultBean load(
											BaseRequestParam requestParam) {
										return OrderHelper
												.orderPayBack(requestParam);
									}

									@Override
									public void beforeLoadRecord() {
										if (dialog == null) {
											dialog = new PaywaitingDialog(currentActivity,
													R.style.loadingdialog);
										}
										// A failure to show the dialog is only logged, so the
										// request still proceeds.
										try {
											if (!dialog.isShowing()) {
											dialog.show();
											}
										} catch (Exception e) {
											LoggerUtils.Console(
													"showLoadingDialog",
													e.getMessage());
										}
									}

									@Override
									public void LoadRecordError(
											OrderResultBean bean) {
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
											dialog = null;
										}
										// On error the waiting dialog is closed and the server
										// message is shown in an alert before the base handling
										// runs.
										alertError(bean.toString());
										super.LoadRecordError(bean);
									}

									@Override
									public void LoadRecordCompleted(
											OrderResultBean bean) {
										super.LoadRecordCompleted(bean);
										if (dialog != null) {
											dialog.dismiss();
											dialog = null;
										}
										boolean isSuccess = false;
										if (dialog == null) {
											dialog = new PayFinishDialog(currentActivity,
													R.style.loadingdialog);
										}
										// Success is judged by the reply containing 支付成功 anywhere.
										// Only then are DATAISCHANGE set and the order reloaded,
										// and the result dialog shows either outcome.
										if (bean.toString().indexOf("支付成功") > -1) {
											isSuccess = true;
											DATAISCHANGE = true;
											getOrderInfo();
										}
										((PayFinishDialog)dialog).setResult(isSuccess);
										try {
											if (!dialog.isShowing()) {
											dialog.show();
											}
											// The result dialog closes itself after 1500 ms.
											new android.os.Handler()
													.postDelayed(
															new Runnable() {
																@Override
																public void run() {
																	if (dialog != null) {
																		dialog.dismiss();
																	}
																}
															}, 1500);
										} catch (Exception e) {
											LoggerUtils.Console(
													"showLoadingDialog",
													e.getMessage());
										}
									}
								}).execute();
			}
		}

		// 现金余额支付
		protected void cashAndBalancePay(String payType, String payPwd) {
			// Same dialog sequence as payBack, but the request is OrderParam(payType, order_tid,
			// payPwd) sent to OrderHelper.orderpay, and errors get no alert of their own here.
			if (!getActivityUtil().checkOpenNetwork()) {
				CustomToast.getInstance(currentActivity).showToast("网络不通");
			} else {
				BaseRequestParam param = new OrderParam(payType, order_tid,
						payPwd);

				(new BaseAsyncHanlder<OrderResultBean>(getActivityUtil()
						.getTarget()))
						.builder(
								param,
								new WcOnLoadRecordListener<OrderResultBean>(
										getActivityUtil()) {
									LoadingProgressDialog dialog = null;

									@Override
									public OrderResultBean load(
											BaseRequestParam requestParam) {
										return OrderHelper
												.orderpay(requestParam);
									}

									@Override
									public void beforeLoadRecord() {
										if (dialog == null) {
											dialog = new PaywaitingDialog(currentActivity,
													R.style.loadingdialog);
										}
										try {
											if (!dialog.isShowing()) {
											dialog.show();
											}
										} catch (Exception e) {
											LoggerUtils.Console(
													"showLoadingDialog",
													e.getMessage());
										}
									}

									@Override
									public void LoadRecordError(
											OrderResultBean bean) {
										if (dialog != null && dialog.isShowing()) {
											dialog.dismiss();
											dialog = null;
										}
										super.LoadRecordError(bean);
									}

									@Override
									public void LoadRecordCompleted(
											OrderResultBean bean) {
										super.LoadRecordCompleted(bean);
										if (dialog != null) {
											dialog.dismiss();
											dialog = null;
										}
										boolean isSuccess = false;
										if (dialog == null) {
											dialog = new PayFinishDialog(currentActivity,
													R.style.loadingdialog);
										}
										if (bean.toString().indexOf("支付成功") > -1) {
											isSuccess = true;
											DATAISCHANGE = true;
											getOrderInfo();
										}
										((PayFinishDialog)dialog).setResult(isSuccess);
										try {
											if (!dialog.isShowing()) {
											dialog.show();
											}
											new android.os.Handler()
													.postDelayed(
															new Runnable() {
																@Override
																public void run() {
																	if (dialog != null) {
																		dialog.dismiss();
																	}
																}
															}, 1500);
										} catch (Exception e) {
											LoggerUtils.Console(
													"showLoadingDialog",
													e.getMessage());
										}
									}
								}).execute();
			}

		}

		// 支付宝
		protected void aliPay(final String code, final float money) {
			// The helper is created once and reused. Its callback reports success through
			// payBack(paramOrderPayBack), alerts FAIL with the message, and ignores other states.
			if (!getActivityUtil().checkOpenNetwork()) {
				CustomToast.getInstance(currentActivity).showToast("网络不通");
			} else {
				if (alipay == null) {
					alipay = new AliPayUtil(getActivity(),
							new AliPayUtil.OnPayCallBack() {

								@Override
								public void checkAccountIfExist(boolean isexist) {
								}

								@Override
								public void payReturnResult(PayState payState,
										String meg) {
									switch (payState) {
									case Success:
										payBack(paramOrderPayBack);
										break;
									case FAIL:
										getActivityUtil().alertMessage(
												"支付失败", meg, null);
										break;
									default:
										break;
									}
								}
							});
				}
				// Before each payment the merchant settings are fetched through PayHelper.aliPay
				// and put into AliPayOrderInfo's static setters. Only then is the order built with
				// code and amount and passed to alipay.pay.
				BaseRequestParam param = new PayParam();
				(new BaseAsyncHanlder<AliPayResultBean>(
						getActivityUtil().getTarget()))
						.builder(
								param,
								new WcOnLoadRecordListener<AliPayResultBean>(
										getActivityUtil()) {
									@Override
									public AliPayResultBean load(
											BaseRequestParam requestParam) {
										return PayHelper.aliPay(requestParam);
									}

									@Override
									public void LoadRecordCompleted(
											AliPayResultBean bean) {
										super.LoadRecordCompleted(bean);
										if (bean.hasRecord()) {
											AliPayResult result = bean
													.getSingleRecord();
											try {
												AliPayOrderInfo
														.setPARTNER(result.PARTNER);
												AliPayOrderInfo
														.setSELLER(result.SELLER);
												AliPayOrderInfo
														.setRSA_PRIVATE(result.RSA_PRIVATE
																.replace("#",
																		"+"));
												AliPayOrderInfo
														.setRSA_PUBLIC(result.RSA_PUBLIC
																.replace("#",
																		"+"));
												AliPayOrderInfo
														.setNotify_url(result.notify_url);
												AliPayOrderInfo orderinfo = new AliPayOrderInfo(
														code, money);
												orderinfo
														.setSubject("洗车订单");
												orderinfo
														.setBody("洗车订单");
												alipay.pay(orderinfo);
											} catch (Exception ex) {
												// Any exception while configuring or paying, such as
												// replace on a null key, is shown as an alert
												// instead of ending the activity.
												alertError(ex.getMessage());
											}
										}
									}
								}).execute();
			}
		}

		// 微信
		protected void weixinPay(String code, int money) {
			// The amount is in cents and anything at or below zero becomes 1. A new WeixinPayUtil
			// is made for each payment, and success is picked up later in onResume.
			if (money <= 0) {
				money = 1;
			}
			PayHandleDefine phd = new PayHandleDefine();
			WeixinPayOption option = new WeixinPayOption(phd, "wxsign");

			WeixinPayOrderInfo payOrderInfo = new WeixinPayOrderInfo(
					"洗车订单", "洗车订单", null, code, money);

			weixiPayUtil = new WeixinPayUtil(currentActivity, option,
					new WeixinPayUtil.OnPayListener() {
						public void payError(String err_code) {
							// An error message containing 已支付 reloads the order instead of showing
							// an alert; any other code is alerted as it is.
							if (!StringUtils.isNull(err_code)
									&& err_code.indexOf("已支付") > -1) {
								getOrderInfo();
							} else {
								getActivityUtil().alertMessage(err_code,
										null, null);
							}
						}
					});
			weixiPayUtil.pay(payOrderInfo);
		}

		// 财付通
		protected void tenPay(String code, int money) {
			// The amount is in cents, raised to at least 1, and the order info carries the code,
			// the amount and two fixed texts.
			if (money <= 0) {
				money = 1;
			}
			TenPayUtil tenPayUitl = new TenPayUtil(currentActivity,
					new TenPayUtil.OnPayCallBack() {
						@Override
						public String callServieGetTokenId(
								TenPayOrderInfo orderInfo) {
							return null;
						}

						@Override
						public void onPayReseult(String statusCode,
								String info, String result) {

						}

						@Override
						public void onCancelinstallTenpayService() {

						}

					});
			// 调用财付通支付
			TenPayOrderInfo orderInfo = new TenPayOrderInfo(code, money,
					"洗车订单", "订单");
			tenPayUitl.pay(orderInfo);
		}
		
		protected void unionPay(String code,int money){
			
		}
	}
		
	private void payment(String pay_type, String password) {
		// Entry point from onActivityResult; the type string decides the channel inside
		// OrderPay.pay.
		payUti.pay(pay_type, password);
	}
	
	private void wxSign(String sign) {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
		} else {
			BaseRequestParam param = new PayParam(sign);
			(new BaseAsyncHanlder<WeiXinResultBean>(getActivityUtil()
					.getTarget())).builder(param,
					new WcOnLoadRecordListener<WeiXinResultBean>(
							getActivityUtil()) {
						@Override
						public WeiXinResultBean load(
								BaseRequestParam requestParam) {
							return PayHelper.wxsign(requestParam);
						}

						@Override
						public void LoadRecordCompleted(WeiXinResultBean bean) {
							super.LoadRecordCompleted(bean);
							if (bean.hasRecord()) {
								WeiXinResult result = bean.getSingleRecord();
							}
						}
					}).execute();
		}
	}

	protected class InfoPopupWindow extends PopupWindow {

		/**
		 * Focusable, with an empty BitmapDrawable background so touches outside the popup dismiss
		 * it. The input mode is required and resize is set for the keyboard, so the complaint text
		 * field can be edited inside the popup.
		 */
		public InfoPopupWindow(LinearLayout layout, int fillParent, int wrapContent) {
			super(layout, fillParent, wrapContent);
			this.setFocusable(true);
			this.setOutsideTouchable(true);
			this.setBackgroundDrawable(new BitmapDrawable());
			this.setInputMethodMode(INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		public void dismiss() {
			// Every dismissal, whether from a button, an outside touch or a re-show, hides the
			// placeholder as well.
			if (showpopview != null) {
				showpopview.setVisibility(View.GONE);
			}
			super.dismiss();
		}

		public void showAtLocation(View parent) {
			// Always shown at the bottom of the given parent with zero offsets, and the
			// placeholder is made visible first.
			if (showpopview != null) {
				showpopview.setVisibility(View.VISIBLE);
			}
			super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}
	}
}
