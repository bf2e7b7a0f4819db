/*
 * Builds a car-wash order on a map screen: the map shows the chosen location and nearby washers,
 * and the bottom panel gathers vehicle, service items, tip, a text or recorded note, a chosen
 * washer and a reservation time into the inner OrderApply draft. A location callback starts a
 * repeating timer that polls nearby washers. Choosing a vehicle triggers a service-item fetch,
 * whose result rebuilds the selected-items view and the price. Static state in Global
 * (locationInfo, SI_LIST, the current user's vehicles) is shared with other screens and is both
 * read and reset here. Views are bound in findViewById before setListener and setComponent, and
 * setComponent creates the recorder that the note popup and initOrderApply depend on.
 */
package com.calneza.washcar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseHandleDefine;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.common.pay.weixin.WeixinPayUtil;
import com.calneza.common.support.utils.ActivityManager;
import com.calneza.common.target.ActivityUtilClass;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.EditTextView;
import com.calneza.common.view.image.RoundAngleImageView;
import com.calneza.framework.base.FwApplication;
import com.calneza.framework.util.CustomToast;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.audio.AudioRecordUtil;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarMenuMainActivity;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.define.LocationInfo;
import com.calneza.washcar.base.dialog.ConfirmDialogBuilder;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.serviceitem.DefaultVhcSIResult;
import com.calneza.washcar.base.serviceitem.SIHelper;
import com.calneza.washcar.base.serviceitem.ServiceItemRequestParam;
import com.calneza.washcar.base.serviceitem.ServiceItemResult;
import com.calneza.washcar.base.serviceitem.ServiceItemResultBean;
import com.calneza.washcar.base.serviceitem.ServiceItemView;
import com.calneza.washcar.base.serviceitem.ServiceItemView.OnItemChoiceListener;
import com.calneza.washcar.base.user.carwash.CarwashareaParam;
import com.calneza.washcar.base.user.carwash.CarwashareaResult;
import com.calneza.washcar.base.user.carwash.CarwashareaResultBean;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.base.view.IntegerNumEditText;
import com.calneza.washcar.base.view.MarkView;
import com.calneza.washcar.base.view.MarkView.OnFillDataListener;
import com.calneza.washcar.base.view.MarkView.OnInitFinishedListener;
import com.calneza.washcar.base.view.ReservationDateView;
import com.calneza.washcar.car.CarAddActivity;
import com.calneza.washcar.choseappoint.NearbyCarWashAdapter;
import com.calneza.washcar.choseappoint.NearbyCarWashAdapter.onclick;
import com.calneza.washcar.cleanproject.CleanProjectActivity;
import com.calneza.washcar.db.AddressDataHelper;
import com.calneza.washcar.location.CJLLocationActivity;
import com.calneza.washcar.login.LoginActivity;
import com.calneza.washcar.maincaradapter.MainCarListAdapter;
import com.calneza.washcar.maincaradapter.MainCarListAdapter.OnItemsClickListener;
import com.calneza.washcar.map.CJLMapView;
import com.calneza.washcar.map.CJLMapView.InfoWindowCreator;
import com.calneza.washcar.map.CJLMapView.RequestLocationCallback;
import com.calneza.washcar.message.DiMsgDetailActivity;
import com.calneza.washcar.message.DiMsgResult;
import com.calneza.washcar.order.OrderApplyParam;
import com.calneza.washcar.order.OrderApplyResultBean;
import com.calneza.washcar.order.apply.OrderApplyHelper;
import com.calneza.washcar.order.apply.OrderApplyInfo;
import com.calneza.washcar.order.apply.WaitingOrderActivtiy;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.push.service.PushService;
import com.calneza.washcar.push.service.PushService.OnReceiveMessageCallback;
import com.calneza.washcar.push.service.PushServiceBind;
import com.calneza.washcar.push.service.PushServiceBind.ServiceCallback;
import com.calneza.washcar.view.CJLEditText;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener, so one onClick dispatches every bottom-panel control by
 * view id. Serializable is declared on the class itself, and the push callbacks build
 * notifications from currentActivity.
 */
@ActivityUtilClass(WashCarActivityUtil.class)
@ContentView(R.layout.activity_main_cjl)
public class CJLActivity extends WashCarMenuMainActivity implements OnClickListener, Serializable {

	private static final long serialVersionUID = 1747736903468265364L;
	/**
	 * onActivityResult tells results apart by these request codes, so they must differ from the
	 * other codes it checks: the waiting-screen code, the car-add code and 4095.
	 */
	protected static final int REQUEST_CODE_LOCATION = 18;
	protected static final int REQUEST_CODE_LOGIN = 35;

	/**
	 * Dim backdrop behind the popups: InfoPopupWindow shows it when a popup opens and hides it on
	 * dismiss. It may be null if the layout lacks the view.
	 */
	private View viewBg;

	/**
	 * 地图组件
	 */
	protected CJLMapView mMap;
	/**
	 * 我的位置
	 */
	Marker mLocMarker;
	/**
	 * 当前选中位置
	 */
	Marker mMarker;

	/**
	 * 用户头像
	 */
	protected ImageView txt_header;
	/**
	 * 备注按钮
	 */
	protected ImageView imgShaohua;
	/**
	 * 小费按钮
	 */
	protected ImageView imgTip;
	/**
	 * 指定洗车工按钮
	 */
	protected ImageView imgAppoint;
	/**
	 * 预约时间按钮
	 */
	protected ImageView imgSch;

	/**
	 * 车辆选择
	 */
	protected TextView txt_car;

	/**
	 * Checkable list over every item in Global.SI_LIST, built by initAllServiceMark. Its checked
	 * values replace the order's items when OK is pressed in the service popup.
	 */
	ServiceItemView allService;

	/**
	 * txt_Service shows the current selection (mServiceItems) on the main panel. allServiceMark is
	 * the view inside the service popup and stays null until that popup is first built.
	 */
	protected MarkView txt_Service;
	protected MarkView allServiceMark;

	/**
	 * 提示窗口
	 */
	protected LinearLayout infoRegion;
	/**
	 * 打赏提示
	 */
	protected TextView text_tip;
	/**
	 * 小费面板
	 */
	protected LinearLayout layoutTip;

	/**
	 * 订单金额
	 */
	protected TextView txt_price;
	/**
	 * Shows the total from getAmount, which is price plus tip.
	 */
	protected TextView txt_amount;

	/**
	 * 订单提交
	 */
	protected TextView txt_submit;

	/**
	 * 附言设置
	 */
	private TextView txt_Postscript;
	/**
	 * These note and tip widgets live in popups and are only assigned when showNotePop or
	 * setPostscriptOrTip first inflates its layout, so they are null until then.
	 */
	private TextView txt_speak;
	private CJLEditText edt_note;
	private View btnCancel;
	private IntegerNumEditText edtTip;
	/**
	 * 时间选择
	 */
	private TextView txt_reserveDate;

	/**
	 * 服务项目面板
	 */
	protected InfoPopupWindow pwService;
	/**
	 * Vehicle picker popup, sized to one third of the screen height in choiceVehicleInfo.
	 */
	protected InfoPopupWindow pwVehicle;

	/**
	 * One popup serves both tip entry and text note entry. setPostscriptOrTip rebinds its submit
	 * listener on every call so the captured isTip matches the current mode.
	 */
	private InfoPopupWindow pwPostscript;
	private InfoPopupWindow pwReservation;

	private View btnSubmit;
	private EditTextView edtPostscript;

	/**
	 * Date picker view that is reused on every reservation popup; initDate reloads it from the
	 * draft's date each time it is shown.
	 */
	ReservationDateView rdView;

	/**
	 * Vehicle-type picture next to the vehicle label. It is hidden whenever no vehicle is
	 * selected.
	 */
	private ImageView main_img_chebiao;

	/**
	 * Placeholder, empty-URL and failure image for washer avatars, with memory and disk caching.
	 * It is built in onBeforeCreate, so it is null before that runs.
	 */
	DisplayImageOptions options;
	/**
	 * Target size for the small avatar in the washer info window; nulled in innerDestory.
	 */
	ImageSize imageSize = new ImageSize(20, 20);

	/**
	 * Records, plays and attaches the voice note. It is created in initAudio from setComponent,
	 * and showPostscript, showNotePop and orderApply call it without a null check.
	 */
	AudioRecordUtil audioRecordUtil;

	WeixinPayUtil pay;
	/**
	 * Fetched in onBeforeCreate and used by both push-message callbacks to post system
	 * notifications.
	 */
	NotificationManager notificationManager;
	PushServiceBind mPushServiceBind;
	PushService mPushService;

	/**
	 * Drops references and clears every panel image so the drawables are released. It assumes
	 * findViewById has already bound all six image views.
	 */
	@Override
	protected void innerDestory() {
		imageSize = null;
		audioRecordUtil = null;
		orderApplyInfo = null;
		txt_header.setImageResource(0);
		imgTip.setImageResource(0);
		imgShaohua.setImageResource(0);
		imgAppoint.setImageResource(0);
		imgSch.setImageResource(0);
		main_img_chebiao.setImageResource(0);

	}

	/**
	 * Draft-order wrapper around an OrderApplyInfo, the object handed to the waiting screen, plus
	 * the isAudio flag that lives only here. Several methods refresh panel widgets as a side
	 * effect, so they must run on the UI thread.
	 */
	class OrderApply {
		OrderApplyInfo orderApplyInfo;

		/**
		 * When true, the note is the voice recording: orderApply blanks the text note before
		 * sending and attaches the recording if one exists.
		 */
		boolean isAudio = true;// 语音优先

		public OrderApply() {
			super();
			orderApplyInfo = new OrderApplyInfo();
		}

		/**
		 * Wraps the given info without copying it, so later setters change the caller's object.
		 */
		public OrderApply(OrderApplyInfo applyInfo) {
			super();
			orderApplyInfo = applyInfo;
		}

		/**
		 * The attachment is stored in the info so that a draft returned from the waiting screen
		 * can hand it back to the recorder in initOrderApply.
		 */
		public FileAttachment getAudioAttachment() {
			return orderApplyInfo.fileAttachment;
		}

		public void setAudioAttachment(FileAttachment attr) {
			this.orderApplyInfo.fileAttachment = attr;
		}

		/**
		 * Resets the draft after a successful submit. Vehicle, service items and price are kept,
		 * while apply id, tip, note, audio mode, chosen washer and date are cleared, and each
		 * reset is followed by refreshing its own indicator.
		 */
		void init() {
			orderApplyInfo.apply_id = 0;
			orderApplyInfo.tip = 0D;
			showFee();
			orderApplyInfo.note = "";
			isAudio = true;
			showPostscript();
			orderApplyInfo.foruserid = 0;
			showAppoint();
			orderApplyInfo.date = null;
			showReserveDate();
		}

		/**
		 * Accumulates, so callers zero the price first; afterChoice does this before summing the
		 * checked items.
		 */
		void addPrice(double price) {
			this.orderApplyInfo.price += price;
		}

		/**
		 * Total shown to the user, for example price 30.0 and tip 5.0 give 35.0.
		 */
		double getAmount() {
			return this.orderApplyInfo.price + this.orderApplyInfo.tip;
		}

		void setServiceItemResult(List<ServiceItemResult> list) {
			this.orderApplyInfo.serviceItems = list;
		}

		/**
		 * Selects a vehicle and starts reloading its service items. The price is zeroed first
		 * because the items and price are rebuilt after the fetch. A null vehicle hides the logo
		 * and stops without fetching.
		 */
		void setDefualtVehicleInfo(VehicleInfo vehicle) {

			this.orderApplyInfo.vehicleInfo = vehicle;
			this.orderApplyInfo.price = 0D;
			// txt_car is null before findViewById runs. In that case nothing is drawn and no fetch
			// starts, even though the vehicle is already stored.
			if (this.orderApplyInfo.vehicleInfo == null || txt_car == null) {
				main_img_chebiao.setVisibility(View.GONE);
				return;
			}
			this.orderApplyInfo.v_tid = this.orderApplyInfo.vehicleInfo.v_tid;
			// The label joins code, brand, model, type and colour with single spaces; null fields
			// appear as the text "null" through StringBuilder.
			txt_car.setText(new StringBuilder(String.valueOf(this.orderApplyInfo.vehicleInfo.v_code)).append(" ").append(this.orderApplyInfo.vehicleInfo.v_brand)
					.append(" ").append(this.orderApplyInfo.vehicleInfo.v_model).append(" ").append(this.orderApplyInfo.vehicleInfo.v_type)
					.append(" ").append(this.orderApplyInfo.vehicleInfo.v_color).toString());
			main_img_chebiao.setVisibility(View.VISIBLE);
			// No size or options are passed. The listener puts the loaded bitmap into the logo
			// view and uses the given drawable as its fallback.
			ImageLoader.getInstance().loadImage(UrlUtil.format(Global.getInstance().getResourcesUrl(), this.orderApplyInfo.vehicleInfo.v_typepic),
					null, null, new AnimateFirstDisplayListener(CJLActivity.this.main_img_chebiao, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_scale_indicator));
			refreshVehicle();
		}

		/**
		 * Fetches service items through the VEHICLE path, whose completion calls refreshMarks.
		 * Without a vehicle nothing is requested.
		 */
		void refreshVehicle() {
			if (this.orderApplyInfo.vehicleInfo == null) {
				return;
			}
			CJLActivity.this.getServiceItems(FromEnum.VEHICLE);
		}

		/**
		 * Maps the vehicle's default services (useservice) onto the freshly loaded SI_LIST with
		 * ServiceItemResult.find and prepares each match with init for this vehicle. Defaults
		 * missing from the list are dropped. For example, defaults A and B with only B offered
		 * select [B], and if neither is offered the fallback below applies.
		 */
		void refreshMarks() {

			List<ServiceItemResult> serviceItmes = null;
			if (this.orderApplyInfo.vehicleInfo.useservice != null && Global.SI_LIST != null) {
				ServiceItemResult sr;
				for (DefaultVhcSIResult defaultVhcSIResult : this.orderApplyInfo.vehicleInfo.useservice) {
					sr = ServiceItemResult.find(Global.SI_LIST, defaultVhcSIResult.init());
					if (sr != null) {
						if (serviceItmes == null) {
							serviceItmes = new ArrayList<ServiceItemResult>();
						}
						serviceItmes.add(sr.init(this.orderApplyInfo.vehicleInfo));
					}

				}
			}
			// When nothing matched, the first offered item is selected so the order never starts
			// with an empty selection.
			if (serviceItmes == null) {
				serviceItmes = new ArrayList<ServiceItemResult>();
				serviceItmes.add(Global.SI_LIST.get(0).init(this.orderApplyInfo.vehicleInfo));
			}
			initServiceMark(serviceItmes);
		}

		public void setApplyId(long apply_id) {
			this.orderApplyInfo.apply_id = apply_id;
		}

		public long getApplyId() {
			return this.orderApplyInfo.apply_id;
		}

		public long getV_tid() {
			return this.orderApplyInfo.v_tid;
		}

		public void setV_tid(long v_tid) {
			this.orderApplyInfo.v_tid = v_tid;
		}

		public long getForuserid() {
			return this.orderApplyInfo.foruserid;
		}

		public void setForuserid(long foruserid) {
			this.orderApplyInfo.foruserid = foruserid;
		}

		public double getPrice() {
			return this.orderApplyInfo.price;
		}

		public void setPrice(double price) {
			this.orderApplyInfo.price = price;
		}

		public double getTip() {
			return this.orderApplyInfo.tip;
		}

		public void setTip(double tip) {
			this.orderApplyInfo.tip = tip;
		}

		public String getNote() {
			return this.orderApplyInfo.note;
		}

		public void setNote(String note) {
			this.orderApplyInfo.note = note;
		}

		public String getDate() {
			return this.orderApplyInfo.date;
		}

		public void setDate(String date) {
			this.orderApplyInfo.date = date;
		}

		public VehicleInfo getVehicleInfo() {
			return this.orderApplyInfo.vehicleInfo;
		}

		public void setVehicleInfo(VehicleInfo vehicleInfo) {
			this.orderApplyInfo.vehicleInfo = vehicleInfo;
		}

		public List<ServiceItemResult> getServiceItems() {
			return this.orderApplyInfo.serviceItems;
		}

		public void setServiceItems(List<ServiceItemResult> serviceItems) {
			this.orderApplyInfo.serviceItems = serviceItems;
		}

	}

	/**
	 * The single live draft. initOrderApply replaces it, so code must read it through this field
	 * rather than keep its own reference.
	 */
	OrderApply orderApplyInfo = new OrderApply();

	/**
	 * Restores a draft that comes back from the waiting screen, or starts a blank one when given
	 * null. A new wrapper always starts in audio mode. Refreshing the vehicle refetches its items,
	 * and that replaces the restored item list with the vehicle's defaults.
	 */
	protected void initOrderApply(OrderApplyInfo applyInfo) {
		if (applyInfo == null) {
			orderApplyInfo = new OrderApply();
		} else {
			orderApplyInfo = new OrderApply(applyInfo);
			// The apply id is cleared so that submitting the restored draft creates a new
			// application instead of reusing the old id.
			this.orderApplyInfo.setApplyId(0);
			// Hands the saved recording back to the recorder so hasAudio and the note icon reflect
			// it.
			audioRecordUtil.setFileAttachment(applyInfo.fileAttachment);
			showFee();
			showPostscript();
			showAppoint();
			showReserveDate();

			this.orderApplyInfo.refreshVehicle();
		}
	}

	/**
	 * After the user picks a new location, SI_LIST has just been refetched. This re-resolves the
	 * items already selected against the new list and drops those no longer offered. Example:
	 * selected A and C with only A offered leaves [A].
	 */
	void refreshMarksByChangeLoation() {
		List<ServiceItemResult> serviceItmes = null;
		if (this.orderApplyInfo.getVehicleInfo() != null && Global.SI_LIST != null && this.orderApplyInfo.getServiceItems() != null) {
			ServiceItemResult sr;
			for (ServiceItemResult defaultVhcSIResult : this.orderApplyInfo.getServiceItems()) {
				sr = ServiceItemResult.find(Global.SI_LIST, defaultVhcSIResult);
				if (sr != null) {
					if (serviceItmes == null) {
						serviceItmes = new ArrayList<ServiceItemResult>();
					}
					serviceItmes.add(sr.init(this.orderApplyInfo.getVehicleInfo()));
				}

			}
		}
		// As in refreshMarks, an empty result falls back to the first offered item.
		if (serviceItmes == null) {
			serviceItmes = new ArrayList<ServiceItemResult>();
			serviceItmes.add(Global.SI_LIST.get(0).init(this.orderApplyInfo.getVehicleInfo()));
		}
		initServiceMark(serviceItmes);
	}

	/**
	 * Turns all order controls on or off together. It is disabled at start and on location change,
	 * and enabled only by initServiceMark once service items exist.
	 */
	protected void canApplyOrder(final boolean enable) {

		// A Handler made on the calling thread posts the change, so it runs after the current
		// message; callers here are on the UI thread.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				CJLActivity.this.txt_Service.setClickable(enable);
				CJLActivity.this.imgTip.setClickable(enable);
				CJLActivity.this.imgShaohua.setClickable(enable);
				CJLActivity.this.imgAppoint.setClickable(enable);
				CJLActivity.this.imgSch.setClickable(enable);
				CJLActivity.this.txt_submit.setClickable(enable);
				CJLActivity.this.txt_submit.setEnabled(enable);
			}
		});

	}

	/**
	 * Runs before the layout is set: it prepares the notification service and the avatar image
	 * options used later by the map info window.
	 */
	@Override
	public int onBeforeCreate() {
		Log.v("CJL:", "CJL_onBeforeCreate");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default).showImageOnFail(R.drawable.head_default).cacheInMemory(true).cacheOnDisc(true)
				.build();
		return 0;
	}

	@Override
	public boolean onAfterCreate() {
		// Binds the push service. Once it is connected, a message callback is installed that turns
		// incoming messages into system notifications. Notification ids come from the current time
		// cast to int, so messages posted at different milliseconds do not replace one another.
		mPushServiceBind = PushServiceBind.newInstance(new ServiceCallback() {
			@Override
			public void setService(PushService service) {
				mPushService = service;
				mPushService.setMsgCallBack(new OnReceiveMessageCallback() {

					@Override
					public void receiveMessage(String data) {
						// Plain-text messages become a notification with no content intent, so it
						// opens no screen.
						try {
							Notification notifier = new Notification.Builder(currentActivity).setSmallIcon(R.drawable.ic_logo2).setTicker(data)
									.setDefaults(Notification.DEFAULT_SOUND).setWhen(System.currentTimeMillis()).setAutoCancel(true)
									.setContentTitle("消息提醒").setContentText(data).getNotification();
							if (notifier != null) {
								notificationManager.notify((int) System.currentTimeMillis(), notifier);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void receiveMessage(DiMsgResult data) {
						try {
							Intent intent = null;
							PendingIntent contentIndent = null;
							Notification notifier = null;

							// Only two message types produce a notification; any other type builds
							// nothing. For order messages the content must parse as an order id;
							// otherwise the content is shown as a toast and no notification is
							// posted.
							if ("订单".equals(data.type)) {
								long order_id = 0l;
								try {
									order_id = Long.parseLong(data.content);
								} catch (Exception e) {
									CustomToast.getInstance(currentActivity).showToast(data.content);
									return;
								}
								intent = OrderDetailActivtiy.createIntent(currentActivity, order_id, -1);
								// msg_id is used as the request code with FLAG_UPDATE_CURRENT, so
								// each message id keeps its own PendingIntent and a repeated id
								// updates the extras of the existing one.
								contentIndent = PendingIntent.getActivity(currentActivity, data.msg_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								notifier = new Notification.Builder(currentActivity).setContentIntent(contentIndent).setSmallIcon(R.drawable.ic_logo2)
										.setTicker(data.title).setDefaults(Notification.DEFAULT_SOUND).setWhen(System.currentTimeMillis())
										.setAutoCancel(true).setContentTitle("订单提醒").setContentText(data.title).getNotification();

							} else if ("消息".equals(data.type)) {
								intent = DiMsgDetailActivity.createIntent(currentActivity, data.msg_id);
								contentIndent = PendingIntent.getActivity(currentActivity, data.msg_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								notifier = new Notification.Builder(currentActivity).setContentIntent(contentIndent).setSmallIcon(R.drawable.ic_logo2)
										.setTicker(data.title).setDefaults(Notification.DEFAULT_SOUND).setWhen(System.currentTimeMillis())
										.setAutoCancel(true).setContentTitle("消息提醒").setContentText(data.title).getNotification();

							}

							if (notifier != null) {
								notificationManager.notify((int) System.currentTimeMillis(), notifier);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		});
		// Bound on the application context; onDestroy unbinds with the same context, which the
		// binding must match.
		mPushServiceBind.bindService(getApplicationContext());
		return false;
	}

	/**
	 * timer polls nearby washers. isStartFindNeaby records whether polling is active so that
	 * onPause stops it and onResume restarts it only once.
	 */
	Timer timer;
	boolean isStartFindNeaby = false;

	/**
	 * Runs findNearBy immediately and then every delayMillis (10 s). TimerTask runs on a
	 * background thread, so each tick moves to the UI thread because findNearBy touches views and
	 * starts an async request.
	 */
	protected void startTimerNearBy() {
		isStartFindNeaby = true;
		// Any earlier timer is cancelled first so two polling loops never run at once.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						findNearBy(false);
					}
				});

			}
		}, 0, delayMillis);
	}

	/**
	 * Sets the coordinate type before any location request, attaches the info-window creator, and
	 * asks for a single location fix that drives the rest of the startup.
	 */
	protected void initMap() {
		LocationInfo.setCoorType(LocationInfo.CoorType.bd09ll);
		mMap.setMainMap(true);
		mMap.setClickLocationCallback(new RequestLocationCallback() {
			@Override
			public void location(CJLMapView v, LocationInfo info) {
			}
		});
		mMap.setInfoWindowCreator(creator);

		mMap.onceRequestLocation(true, onceRequestLocationCallback);

	}

	/**
	 * The first fix becomes Global.locationInfo, which findNearBy, getServiceItems and orderApply
	 * all require. It then seeds the map, draws the markers centred on the location and starts
	 * polling.
	 */
	RequestLocationCallback onceRequestLocationCallback = new RequestLocationCallback() {
		@Override
		public void location(CJLMapView v, LocationInfo info) {
			Global.locationInfo = info;
			CJLMapView.setDataInit(info);
			setData2Map(true);
			startTimerNearBy();
			// If getServiceItems was skipped earlier because no location existed, it is retried
			// now through the vehicle path.
			if(requestServiceItems) orderApplyInfo.refreshVehicle();
		}
	};

	/**
	 * Inflates each info-window layout once and keeps it in fields, so later calls only refill
	 * text and images on the same views.
	 */
	InfoWindowCreator creator = new InfoWindowCreator() {
		View location_View;
		TextView location_vhc;
		TextView location_addr;

		@Override
		public View setLocationInfoWindow(LocationInfo locInfo) {
			if (location_View == null) {
				LayoutInflater inflater = (LayoutInflater) CJLActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				location_View = inflater.inflate(R.layout.map_location_info_view, null);
				location_vhc = (TextView) location_View.findViewById(R.id.location_vhc);
				location_addr = (TextView) location_View.findViewById(R.id.location_address);
				// Tapping the location window opens the location picker (handled as
				// REQUEST_CODE_LOCATION) for logged-in users, and the login screen otherwise.
				location_View.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						if (Global.isLogin()) {
							Intent intent = new Intent(currentActivity, CJLLocationActivity.class);
							startActivityForResult(intent, REQUEST_CODE_LOCATION);
						} else
							startActivityForResult(new Intent(currentActivity, LoginActivity.class).putExtra("fromMain", 1),
									REQUEST_CODE_LOGIN);
					}
				});
			}
			// The place name is preferred; the address is used when StringUtils.isNull reports the
			// name as empty.
			if (StringUtils.isNull(locInfo.name))
				location_addr.setText(String.format("%s", locInfo.address));
			else
				location_addr.setText(String.format("%s", locInfo.name));
			return location_View;
		}

		View mark_View;
		RoundAngleImageView mark_avatar;
		TextView mark_txtName;
		TextView mark_txtLevel;
		ImageView mark_chkcollect;

		// Window for a washer marker showing name, level and avatar; tapping it hides the window.
		// The collect button is always hidden, and its icon reflects isCollect at bind time.
		@Override
		public View setMarkInfoWindow(final CarwashareaResult info) {
			if (mark_View == null) {
				LayoutInflater inflater = (LayoutInflater) CJLActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				mark_View = inflater.inflate(R.layout.map_mark_info_view, null);
				mark_txtName = (TextView) mark_View.findViewById(R.id.txtName);
				mark_txtLevel = (TextView) mark_View.findViewById(R.id.txtLevel);
				mark_avatar = (RoundAngleImageView) mark_View.findViewById(R.id.avatar);
				mark_chkcollect = (ImageView) mark_View.findViewById(R.id.chkcollect);
				mark_View.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						mMap.hiddenInfoWindow();
					}
				});
			}
			if (info != null) {
				if (mark_txtName != null) {
					mark_txtName.setText(String.format("%s", info.real_name));
				}
				if (mark_txtLevel != null) {
					mark_txtLevel.setText(String.format("%s", info.level));
				}
				if (mark_chkcollect != null) {
					mark_chkcollect.setVisibility(View.GONE);
					mark_chkcollect.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Flips collect locally between 0 and 1 and shows a toast chosen by
							// the new state; nothing is sent anywhere.
							info.collect = info.collect > 0 ? 0 : 1;
							CustomToast.getInstance(currentActivity).showShortToast(info.isCollect() ? "取消" : "收藏");
						}
					});
					mark_chkcollect.setImageResource(info.isCollect() ? R.drawable.main_appoint_checked_bg_selector
							: R.drawable.main_appoint_bg_selector);
				}
				if (mark_avatar != null) {
					String urlImg = UrlUtil.format(Global.getInstance().getResourcesUrl(), info.avatar);
					ImageLoader.getInstance().loadImage(urlImg, imageSize, options,
							new AnimateFirstDisplayListener(mark_avatar, R.drawable.head_default));
				}
			}
			return mark_View;
		}
	};

	/**
	 * Order controls stay disabled until service items load. The location check runs only outside
	 * debug builds, and the version check and recorder setup come before the map.
	 */
	@Override
	public void setComponent(Bundle arg0) {

		canApplyOrder(false);
		if (!BaseHandleDefine.isDebugger())
			checkLocation();
		((FwApplication) getApplication()).checkVersion(currentActivity);// 检查更新

		initAudio();
		initMap();
		// Fallback: if no location callback has arrived 3 s after setup, the one-shot location
		// request is issued again.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (Global.locationInfo == null)
					mMap.onceRequestLocation(true, onceRequestLocationCallback);
			}
		}, 3000);
	}

	/**
	 * All panel controls share this activity's onClick, which applies the login gate before
	 * anything else.
	 */
	@Override
	protected void setListener() {

		txt_header.setOnClickListener(this);
		txt_car.setOnClickListener(this);
		txt_Service.setOnClickListener(this);

		imgTip.setOnClickListener(this);
		imgShaohua.setOnClickListener(this);
		imgAppoint.setOnClickListener(this);
		imgSch.setOnClickListener(this);

		txt_submit.setOnClickListener(this);
		// The location button shows the location window and recentres on it at zoom level 16.0. It
		// does nothing until CJLMapView has a location.
		mMap.setLocationClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CJLMapView.getLocationInfo() != null) {
					mMap.showInfoWindow(CJLMapView.getLocationInfo(), creator);
					mMap.setCenterPoint(new LatLng(CJLMapView.getLocationInfo().lat, CJLMapView.getLocationInfo().lng), 16.0F);
				}
			}
		});
	}

	/**
	 * Tells getServiceItems which caller started it, which selects the follow-up on success and
	 * decides whether a failure clears the item list.
	 */
	enum FromEnum {
		DEFAULT, VEHICLE, SERVICE,LOCATION
	}

	/**
	 * Every control first requires login and sends logged-out users to the login screen. Ids not
	 * listed in the switch are ignored.
	 */
	@Override
	public void onClick(View v) {
		if (!Global.isLogin()) {
			startActivityForResult(new Intent(currentActivity, LoginActivity.class).putExtra("fromMain", 1), REQUEST_CODE_LOGIN);
		} else {
			switch (v.getId()) {
			case R.id.header_right:
				OpenLeftMenu();
				break;
			case R.id.txt_car:
				choiceVehicleInfo();
				break;
			case R.id.txt_tip:
				setPostscriptOrTip(true);
				break;

			case R.id.txt_shaohua:
				showNotePop();
				break;

			case R.id.txt_appoint:
				// true makes findNearBy open the washer picker once fresh results arrive, instead
				// of showing possibly stale data.
				findNearBy(true);
				break;
			case R.id.txt_sch:
				setReservationDate();
				break;
			case R.id.txt_wash_car:
				orderApply();
				break;
			case R.id.services:
				choiceServiceItems();
				break;
			}
		}
	}

	public void showServiceInfo(View v) {
		CleanProjectActivity.open(currentActivity);
	}

	/**
	 * Binds only views in the main layout. Popup widgets are found later when each popup is
	 * inflated.
	 */
	@Override
	protected void findViewById() {
		viewBg = findViewById(R.id.myView);

		mMap = (CJLMapView) findViewById(R.id.map_view);

		txt_header = (ImageView) findViewById(R.id.header_right);

		imgTip = (ImageView) findViewById(R.id.txt_tip);
		imgShaohua = (ImageView) findViewById(R.id.txt_shaohua);
		imgAppoint = (ImageView) findViewById(R.id.txt_appoint);
		imgSch = (ImageView) findViewById(R.id.txt_sch);
		layoutTip = (LinearLayout) findViewById(R.id.layout_tip);
		infoRegion = (LinearLayout) findViewById(R.id.infoRegion);

		txt_Postscript = (TextView) findViewById(R.id.txt_shaohua_info);
		txt_reserveDate = (TextView) findViewById(R.id.txt_reserve_date);

		txt_price = (TextView) findViewById(R.id.txt_price);
		text_tip = (TextView) findViewById(R.id.text_tip);
		txt_amount = (TextView) findViewById(R.id.txt_amount);

		txt_submit = (TextView) findViewById(R.id.txt_wash_car);
		// services
		txt_Service = (MarkView) findViewById(R.id.services);
		txt_car = (TextView) findViewById(R.id.txt_car);

		main_img_chebiao = (ImageView) findViewById(R.id.main_img_chebiao);

	}

	/**
	 * Stops polling and releases the recorder, map and push binding before the framework teardown.
	 */
	@Override
	protected void onDestroy() {
		if (timer != null)
			timer.cancel();
		if (audioRecordUtil != null) {
			audioRecordUtil.onDestroy();
		}

		if (mMap != null)
			mMap.onDestroy();
		// Called unconditionally, so it relies on onAfterCreate having created the binding.
		mPushServiceBind.unbindService(getApplicationContext());

		super.onDestroy();
	}

	/**
	 * Pauses the map and stops polling. The timer is nulled so onResume builds a new one, since a
	 * cancelled Timer cannot be rescheduled.
	 */
	@Override
	protected void onPause() {
		if (mMap != null)
			mMap.onPause();
		// 取消定义的定时器
		if (isStartFindNeaby) {
			// The flag is cleared together with the timer so onResume knows it has to restart
			// polling.
			isStartFindNeaby = false;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		super.onPause();
	}

	/**
	 * Restarts polling and resumes the map.
	 */
	@Override
	protected void onResume() {
		// 启动周边发现
		if (!isStartFindNeaby)
			startTimerNearBy();
		if (mMap != null)
			mMap.onResume();

		// Vehicles are reloaded when another screen has set Global.vehicleUpdated or when no
		// vehicle is selected yet; initvehicleInfoList clears the flag.
		if (Global.isLogin() && (Global.vehicleUpdated || orderApplyInfo.getVehicleInfo() == null)) {

			initvehicleInfoList();
		}
		super.onResume();
	}

	/**
	 * Back asks for confirmation. Exiting stops push delivery and closes through the activity
	 * util; cancel only dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
		new ConfirmDialogBuilder(currentActivity).setTitle("退出" + getString(R.string.app_name))
				.setPositiveButton("退出", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Push is stopped before the screen closes.
						PushService.stopPush(currentActivity);
						CJLActivity.this.getActivityUtil().close();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				}).create().show();
	}

	/**
	 * Redraws the two markers, removing the old ones first so only one set exists. When the chosen
	 * location equals the device position exactly, a single my-location marker with an info window
	 * is drawn. Otherwise the chosen location gets a different marker with the info window, and
	 * the device position gets a plain my-location marker.
	 */
	protected void setData2Map(boolean following) {
		if (mMarker != null)
			mMarker.remove();
		if (mLocMarker != null)
			mLocMarker.remove();
		// Doubles are compared exactly, so only identical coordinates count as the same point.
		if (CJLMapView.getLocationInfo().lat == CJLMapView.getPosition().lat && CJLMapView.getLocationInfo().lng == CJLMapView.getPosition().lng) {
			mMarker = mMap.setMarker(R.drawable.my_location, CJLMapView.getLocationInfo(), creator);
		} else {
			mMarker = mMap.setMarker(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomin_prj_left_pressed_night, CJLMapView.getLocationInfo(), creator);
			mLocMarker = mMap.setMarker(R.drawable.my_location, CJLMapView.getPosition());
		}
		// Centres the map on the chosen location only when asked.
		if (following) {
			mMap.setCenterPoint(CJLMapView.getLocationInfo().lat, CJLMapView.getLocationInfo().lng);
		}
	}

	/**
	 * Dispatches results by request code. Location: resets the area-dependent state and refetches
	 * items. Login: reloads vehicles and refreshes the push client id. Waiting screen: restores
	 * the returned draft. Car add: replaces the user's vehicle list with the new car alone. 4095:
	 * reloads vehicles. Any other code goes to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == REQUEST_CODE_LOCATION) {
			if (resultCode == RESULT_OK) {
				// Ordering stays disabled until the refetched items rebuild the selection through
				// initServiceMark.
				canApplyOrder(false);
				if (orderApplyInfo.getForuserid() > 0) {
					orderApplyInfo.setForuserid(0);
					showAppoint();
				}
				// A washer chosen in the old area is cleared, and the cached service list and
				// washer results are dropped because they belong to the previous location.
				Global.SI_LIST = null;
				nearByCarWash = null;
				// The picked location becomes the global one before redrawing, polling and
				// fetching, because those steps read it.
				Global.locationInfo = CJLMapView.getLocationInfo();
				setData2Map(true);
				startTimerNearBy();

				getServiceItems(FromEnum.LOCATION);

			}
		} else if (requestCode == REQUEST_CODE_LOGIN) {
			// After login the user's vehicles are available, so the default vehicle is selected,
			// which also starts an item fetch.
			initvehicleInfoList();
			if (mPushService != null)
				mPushService.updateClientId();
		}
		// 编辑订单返回
		else if (requestCode == WaitingOrderActivtiy.PARAM_ORDER_APPLY_WAIT) {
			// The waiting screen returns the draft under the "apply" extra; without that extra
			// nothing changes.
			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (data.hasExtra("apply"))
						initOrderApply((OrderApplyInfo) data.getSerializableExtra("apply"));
				}
			}
		}
		// 新加车返回
		else if (requestCode == CarAddActivity.REQUEST_CODE_CAR_ADD && resultCode == RESULT_OK) {
			VehicleInfo result = (VehicleInfo) data.getSerializableExtra("car_add");
			// The new car becomes the only entry in the list, and selecting it starts its item
			// fetch.
			Global.getInstance().getCurrentUser().Info.vehicles = new ArrayList<VehicleInfo>();
			Global.getInstance().getCurrentUser().Info.vehicles.add(result);
			initvehicleInfoList();
		}
		// 车辆录入返回
		else if (requestCode == 4095) {
			// Reloads the vehicle list; the selection logic below picks the default or first
			// vehicle again.
			initvehicleInfoList();
		}

		else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Selects the first vehicle marked default, or else the first in the list, and clears
	 * Global.vehicleUpdated. Without a user, user info, vehicle list or any vehicles, the current
	 * selection is left unchanged. Selecting a vehicle starts a service-item fetch through
	 * setDefualtVehicleInfo.
	 */
	protected void initvehicleInfoList() {
		if (Global.getInstance().getCurrentUser() != null && Global.getInstance().getCurrentUser().Info != null
				&& Global.getInstance().getCurrentUser().Info.vehicles != null) {

			// The flag is cleared before selection so onResume does not reload again.
			if (Global.vehicleUpdated)
				Global.vehicleUpdated = false;

			List<VehicleInfo> items = Global.getInstance().getCurrentUser().Info.vehicles;

			// Example: vehicles [X, Y(default)] selects Y; [X, Y] with no default selects X.
			if (items.size() > 0) {
				boolean hasDefault = false;
				for (VehicleInfo vehicleInfo : items) {
					if (vehicleInfo.isDefault()) {
						hasDefault = true;
						orderApplyInfo.setDefualtVehicleInfo(vehicleInfo);
						break;
					}
				}
				if (!hasDefault) {
					orderApplyInfo.setDefualtVehicleInfo(items.get(0));
				}
				return;
			}
		}

	}

	/**
	 * Opens the shared tip and text-note popup. The layout is inflated once, but the dismiss and
	 * submit listeners are reattached on every call so that submit acts in the current mode. In
	 * tip mode only the number field is visible; in note mode only the text field.
	 */
	protected void setPostscriptOrTip(final boolean isTip) {
		if (pwPostscript == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_shaohua_pop, null);

			btnSubmit = layout.findViewById(R.id.txt_ok);
			btnCancel = layout.findViewById(R.id.btnCancel);
			edtPostscript = (EditTextView) layout.findViewById(R.id.edt_shaohua);
			edtTip = (IntegerNumEditText) layout.findViewById(R.id.edt_tip);

			pwPostscript = new InfoPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pwPostscript.dismiss();
				}
			});
		}

		// Closing the popup by any path hides the soft keyboard.
		pwPostscript.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
				ActivityManager.hiddenInput(getActivity());
			}
		});
		// Submit stores the entered value and refreshes its indicator, then closes the popup.
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isTip) {
					// The integer entry becomes a double, for example 5 becomes 5.0, and showFee
					// then shows it with two decimals.
					orderApplyInfo.setTip(1D * (Integer) edtTip.getNum());
					showFee();
				} else {
					orderApplyInfo.setNote(edtPostscript.getText().toString());
					showPostscript();
				}
				pwPostscript.dismiss();
			}
		});
		// A popup that is already open is closed first so showAtLocation is not called on a
		// showing window.
		if (pwPostscript.isShowing())
			pwPostscript.dismiss();

		// Tip mode: the minimum is 0 and the field starts at the current tip truncated to an int,
		// for example 7.9 shows as 7.
		if (isTip) {
			edtTip.setMinnum(0);
			edtTip.setFocusable(true);
			edtTip.setVisibility(View.VISIBLE);
			edtTip.setNum((int) orderApplyInfo.getTip());

			edtPostscript.setVisibility(View.GONE);
		} else {
			edtTip.setVisibility(View.GONE);

			edtPostscript.setText(StringUtils.isNull(orderApplyInfo.getNote()) ? "" : orderApplyInfo.getNote());
			edtPostscript.setFocusable(true);
			edtPostscript.setVisibility(View.VISIBLE);
		}
		pwPostscript.showAtLocation(txt_submit);
	}

	/**
	 * Bottom-anchored popup used for every panel picker. It is focusable and closes on outside
	 * touches, resizes for the soft keyboard, and toggles the dim backdrop as it shows and hides.
	 */
	protected class InfoPopupWindow extends PopupWindow {

		public InfoPopupWindow(LinearLayout layout, int fillParent, int wrapContent) {
			super(layout, fillParent, wrapContent);
			this.setFocusable(true);
			// 点击区域，销毁提示框
			this.setOutsideTouchable(true);

			// An empty background is set because on older platform versions a PopupWindow without
			// a background does not close on outside touches.
			this.setBackgroundDrawable(new BitmapDrawable());
			// The input method is allowed and the layout resizes, so the note and tip fields stay
			// visible above the keyboard.
			setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		public void dismiss() {
			// The backdrop is hidden on every dismissal, including outside touches, which also go
			// through dismiss.
			if (viewBg != null)
				viewBg.setVisibility(View.GONE);
			super.dismiss();
		}

		public void showAtLocation(View parent) {
			if (viewBg != null)
				viewBg.setVisibility(View.VISIBLE);
			// Always placed at the bottom of the parent's window with no offset; the anchor view
			// only identifies that window.
			super.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		}

	}

	/**
	 * Refreshes the tip icon, tip panel, price and total from the draft. The tip panel appears
	 * only when the tip is above zero. Example: price 25 and tip 5 show 25.00, 5.00 and 30.00
	 * after the currency sign.
	 */
	protected void showFee() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				imgTip.setImageResource(orderApplyInfo.getTip() > 0 ? R.drawable.main_tip_checked_bg_selector : R.drawable.main_tip_bg_selector);
			}
		});

		// These text updates run immediately, while the icon change above waits on the posted
		// message.
		layoutTip.setVisibility(orderApplyInfo.getTip() > 0 ? View.VISIBLE : View.GONE);
		text_tip.setText(String.format("\uffe5%.2f", orderApplyInfo.getTip()));
		txt_price.setText(String.format("\uffe5%.2f", orderApplyInfo.getPrice()));
		txt_amount.setText(String.format("\uffe5%.2f", orderApplyInfo.getAmount()));
	}

	/**
	 * The note icon is filled when a note exists for the current mode: a recording in audio mode,
	 * or non-empty text otherwise.
	 */
	protected void showPostscript() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				boolean noNote = false;
				if (orderApplyInfo.isAudio) {
					noNote = audioRecordUtil.hasAudio() ? false : true;
				} else {
					noNote = StringUtils.isNullorEmptyString(orderApplyInfo.getNote());
				}
				imgShaohua.setImageResource(noNote ? R.drawable.main_shaohua_bg_selector : R.drawable.main_shaohua_checked_bg_selector);
			}
		});
	}

	/**
	 * The reservation icon is filled whenever a date is set; cancelling the picker sets it back to
	 * null.
	 */
	protected void showReserveDate() {
		new Handler().post(new Runnable() {

			@Override
			public void run() {
				imgSch.setImageResource(orderApplyInfo.getDate() != null ? R.drawable.main_sch_checked_bg_selector : R.drawable.main_sch_bg_selector);
			}
		});
	}

	/**
	 * Opens the date picker, building it on first use. Confirm stores the picker's date-time
	 * string and cancel clears it; both refresh the icon and close the popup.
	 */
	protected void setReservationDate() {
		if (pwReservation == null) {

			rdView = new ReservationDateView(getActivity());
			rdView.setOnDialogListener(new ReservationDateView.OnDialogListener() {
				@Override
				public void confirm(ReservationDateView v) {
					orderApplyInfo.setDate(v.getDateTime());
					if (pwReservation != null)
						pwReservation.dismiss();
					showReserveDate();
				}

				@Override
				public void cancel(View v) {
					orderApplyInfo.setDate(null);
					showReserveDate();
					if (pwReservation != null)
						pwReservation.dismiss();
				}
			});

			// The ReservationDateView itself is passed as the popup layout, so it must be a
			// LinearLayout.
			pwReservation = new InfoPopupWindow(rdView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		}

		// Replaces any earlier dismiss listener with one that does nothing.
		pwReservation.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});

		if (pwReservation.isShowing())
			pwReservation.dismiss();

		// The picker is reinitialised from the draft's date on each show, so an earlier
		// unconfirmed choice is not kept.
		rdView.initDate(orderApplyInfo.getDate(), 7);

		pwReservation.showAtLocation(txt_submit);
	}

	/**
	 * Submits the draft. It checks in turn the network, vehicle, at least one service item and a
	 * known location, and each failure shows a toast and stops. On success it saves the map
	 * location to the address database, records the vehicle type's chosen services as the user's
	 * defaults, opens the waiting screen with the apply id, then resets the draft and deletes the
	 * recording.
	 */
	protected void orderApply() {
		if (!getActivityUtil().checkOpenNetwork()) {
			CustomToast.getInstance(currentActivity).showToast("网络不通");
			return;
		}
		if (orderApplyInfo.getVehicleInfo() == null) {
			CustomToast.getInstance(currentActivity).showToast("请选择要洗的车辆");
			return;
		}
		if (orderApplyInfo.getServiceItems() == null || orderApplyInfo.getServiceItems().size() < 1) {
			CustomToast.getInstance(currentActivity).showToast("请至少选择一个服务项目");
			return;
		}

		if (Global.locationInfo == null) {
			CustomToast.getInstance(currentActivity).showToast("请先确认车辆位置");
			return;
		}

		// In audio mode the typed text is blanked so only the recording serves as the note.
		if (orderApplyInfo.isAudio)
			orderApplyInfo.setNote("");
		// The items sent are the ones currently checked in mServiceItems, not the list stored when
		// the view was built.
		orderApplyInfo.setServiceItems(mServiceItems.getValues());
		BaseRequestParam param = new OrderApplyParam(orderApplyInfo.getV_tid(), orderApplyInfo.getDate(), orderApplyInfo.getNote(),
				orderApplyInfo.getTip(), orderApplyInfo.getForuserid(), orderApplyInfo.getServiceItems());

		// The recording is attached only in audio mode and only if one exists; it is also stored
		// in the draft so a later edit can restore it.
		if (orderApplyInfo.isAudio && audioRecordUtil.hasAudio()) {
			orderApplyInfo.setAudioAttachment(audioRecordUtil.getAudioAttachment());
			param.addAttachment(audioRecordUtil.getAudioAttachment());
		}
		new BaseAsyncHanlder<OrderApplyResultBean>(getActivityUtil().getTarget()).builder(param,
				new WashCarActivityUtil.WcOnLoadRecordListener<OrderApplyResultBean>(getActivityUtil()) {

					@Override
					public OrderApplyResultBean load(BaseRequestParam requestParam) {
						return OrderApplyHelper.orderapply(requestParam);
					}

					@Override
					public void LoadRecordCompleted(OrderApplyResultBean bean) {
						// Nothing below runs unless the response carries a record.
						super.LoadRecordCompleted(bean);
						if (bean.hasRecord()) {

							// The address is saved with the location's address text in both the
							// name and address arguments.
							if (CJLMapView.getLocationInfo() != null) {
								AddressDataHelper dbHelper = new AddressDataHelper(currentActivity);
								AddressResult address = new AddressResult(CJLMapView.getLocationInfo().lng, CJLMapView.getLocationInfo().lat,
										CJLMapView.getLocationInfo().address, CJLMapView.getLocationInfo().address);
								address.province = CJLMapView.getLocationInfo().province;
								address.city = CJLMapView.getLocationInfo().city;
								address.district = CJLMapView.getLocationInfo().district;
								address.street = CJLMapView.getLocationInfo().street;
								address.streetNumber = CJLMapView.getLocationInfo().streetNumber;
								dbHelper.SaveAddressResult(address);
								dbHelper.Close();
							}
							// 更新系统默认值
							Global.getInstance().getCurrentUser().Info.setServiceDefault(orderApplyInfo.getV_tid(),
									orderApplyInfo.getServiceItems());

							// The apply id is stored before the waiting screen opens so that
							// screen receives it with the draft.
							orderApplyInfo.setApplyId(bean.getSingleRecord().apply_id);
							WaitingOrderActivtiy.open(currentActivity, orderApplyInfo.orderApplyInfo, WaitingOrderActivtiy.FROM_CREATE);
							// init keeps vehicle and items so the next order starts from the same
							// selection.
							orderApplyInfo.init();
							audioRecordUtil.delete();
						}

					}
				}).execute();

	}

	/**
	 * Switches the note popup between voice and text. The toggle label and icon point to the other
	 * mode. Voice mode shows the record control and shows play only when a recording exists. Text
	 * mode shows the edit box and focuses it, and the focus listener then raises the keyboard.
	 */
	protected void selectNoteType(boolean type_IsAudio) {

		if (type_IsAudio) {
			// Voice mode: the edit box loses focus so the keyboard is hidden.
			txt_change.setText("文字");
			txt_change.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.to_text), null, null, null);
			txt_speak.setVisibility(View.VISIBLE);
			edt_note.setVisibility(View.GONE);
			if (audioRecordUtil.hasAudio()) {
				iv_play.setVisibility(View.VISIBLE);
			} else {
				iv_play.setVisibility(View.GONE);
			}
			edt_note.clearFocus();

		} else {

			txt_change.setText("语音");
			txt_change.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.to_speak), null, null, null);
			txt_speak.setVisibility(View.GONE);
			iv_play.setVisibility(View.GONE);
			edt_note.setVisibility(View.VISIBLE);
			edt_note.requestFocus();
		}

	}

	private ImageView iv_note_delete;
	private InfoPopupWindow note_pop;
	private ImageView iv_play;

	/**
	 * Opens the note popup, building it and its listeners once. The recorder is bound to the speak
	 * control. Closing the popup stores the typed text as the note even in voice mode, and
	 * orderApply later blanks it when audio mode is on.
	 */
	public void showNotePop() {
		if (note_pop == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_note_pop, null);
			txt_speak = (TextView) layout.findViewById(R.id.txt_speak);
			txt_change = (TextView) layout.findViewById(R.id.txt_note_change);
			edt_note = (CJLEditText) layout.findViewById(R.id.edt_note);
			iv_note_delete = (ImageView) layout.findViewById(R.id.iv_note_delete);
			iv_play = (ImageView) layout.findViewById(R.id.iv_play);
			note_pop = new InfoPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			// The recorder is bound to the speak control here, so recording only becomes possible
			// once the popup has been built.
			audioRecordUtil.setRecordView(txt_speak);

			note_pop.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					ActivityManager.hiddenInput(getActivity());
					orderApplyInfo.setNote(edt_note.getText().toString());
					showPostscript();
					if (audioRecordUtil.hasAudio()) {
						showPostscript();
					}
				}
			});
			// The keyboard follows the edit box's focus, which selectNoteType changes when
			// switching modes.
			edt_note.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (!hasFocus) {
						inputMgr.hideSoftInputFromWindow(edt_note.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						inputMgr.showSoftInput(edt_note, InputMethodManager.SHOW_IMPLICIT);
					}
				}
			});
			// Typing Enter is treated as "done": the newline is removed and the popup closes.
			edt_note.addTextChangedListener(new TextWatcher() {
				private int selectionStart;
				private int selectionEnd;

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// The character before the cursor is removed. Example: "wash\n" with the
					// cursor at 5 deletes range 4 to 5 and leaves "wash". Setting the text again
					// re-runs this watcher, but the text no longer ends with a newline, so it does
					// not repeat.
					selectionStart = edt_note.getSelectionStart();
					selectionEnd = edt_note.getSelectionEnd();

					// 回车键结束输入并关闭弹窗
					if (s.toString().endsWith("\n")) {
						s.delete(selectionStart - 1, selectionEnd);
						int tempSelection = selectionEnd;
						edt_note.setText(s);
						edt_note.setSelection(tempSelection);
						note_pop.dismiss();
					}
				}
			});
			// Flips the draft's note mode and updates the popup to match.
			txt_change.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					orderApplyInfo.isAudio = !orderApplyInfo.isAudio;
					selectNoteType(orderApplyInfo.isAudio);

				}
			});
			// Delete acts on the visible mode: text mode clears the text, voice mode deletes the
			// recording and hides play. The popup then closes, and the dismiss listener refreshes
			// the icon.
			iv_note_delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (edt_note.isShown()) {
						edt_note.setText("");
					} else {
						if (audioRecordUtil.hasAudio())
							audioRecordUtil.delete();
						iv_play.setVisibility(View.GONE);
					}
					note_pop.dismiss();
				}
			});

			iv_play.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Playback starts only if a recording exists; the playback callbacks from
					// initAudio animate the button.
					if (audioRecordUtil.hasAudio()) {
						audioRecordUtil.play();
					}
				}
			});
		}
		// The popup always opens in the draft's current mode.
		selectNoteType(orderApplyInfo.isAudio);
		note_pop.showAtLocation(txt_submit);
	}

	/**
	 * Poll period for nearby washers: 10,000 ms.
	 */
	int delayMillis = 1000 * 10;
	/**
	 * Latest nearby-washer results. Null means none were found or the last request failed, and
	 * choiceAppoint refuses to open while it is null.
	 */
	List<CarwashareaResult> nearByCarWash = null;

	// 附近发现
	protected void findNearBy(final boolean isClick) {
		// Polling does nothing until a location is known. It also skips while the activity util
		// reports a request in progress, so timer ticks do not pile up requests.
		if (Global.locationInfo == null)
			return;
		if (getActivityUtil().isExecute()) {
			return;
		}
		BaseRequestParam param = new CarwashareaParam();
		new BaseAsyncHanlder<CarwashareaResultBean>(getActivityUtil().getTarget()).builder(param,
				new WashCarActivityUtil.WcOnLoadRecordListener<CarwashareaResultBean>(getActivityUtil()) {

					@Override
					public CarwashareaResultBean load(BaseRequestParam requestParam) {
						return OrderApplyHelper.carwasharea(requestParam);
					}

					@Override
					public void beforeLoadRecord() {
					}

					// On failure the results are dropped and the map markers are cleared by
					// passing null.
					@Override
					public void LoadRecordError(CarwashareaResultBean bean) {
						nearByCarWash = null;
						mMap.addMarks(nearByCarWash);
					}

					// Replaces the results, which are null when empty, and updates the picker
					// adapter. The adapter is created once with a click handler that selects the
					// washer and closes the picker; later results only swap its items. The chosen
					// washer is marked, a visible picker is refreshed, and the map markers are
					// redrawn.
					@Override
					public void LoadRecordCompleted(CarwashareaResultBean bean) {
						super.LoadRecordCompleted(bean);
						nearByCarWash = null;
						if (bean.hasRecord()) {
							nearByCarWash = bean.getRecords();
						}
						if (nearbyCarAdapter == null) {
							nearbyCarAdapter = new NearbyCarWashAdapter(currentActivity, nearByCarWash);
							nearbyCarAdapter.initImage(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_btn_zoom_out_disabled, new ImageSize(60, 60));
							nearbyCarAdapter.setOnItemsClickListener(new onclick() {

								@Override
								public void Onclick(CarwashareaResult result, int position) {
									pwNearbyCarWash.dismiss();
									orderApplyInfo.setForuserid((int) result.user_id);
									showAppoint();
								}
							});
						} else
							nearbyCarAdapter.setItem(nearByCarWash);
						// The chosen washer id is passed so the adapter can mark it.
						nearbyCarAdapter.setAppiontId(orderApplyInfo.getForuserid());
						if (pwNearbyCarWash != null && pwNearbyCarWash.isShowing())
							nearbyCarAdapter.notifyDataSetChanged();
						// Opened only when the user asked through the appoint button, after fresh
						// data has arrived.
						mMap.addMarks(nearByCarWash);
						if (isClick)
							choiceAppoint();
					}
				}).execute();
	}

	/**
	 * Blocks a second fetch while one is running. It is set in beforeLoadRecord and cleared on
	 * both success and failure.
	 */
	boolean isgetServiceItems = false;
	/**
	 * Remembers a fetch skipped for lack of location. The first location callback then retries
	 * through the vehicle path, whatever the original caller was.
	 */
	boolean requestServiceItems = false;

	/**
	 * Loads the offered service items into Global.SI_LIST and then runs the follow-up chosen by
	 * from. Calls made while a fetch runs, or while the network is down, are dropped without a
	 * retry.
	 */
	protected synchronized void getServiceItems(final FromEnum from) {
		if (isgetServiceItems) {
			return;
		}
		// Without a location the request is deferred rather than sent.
		if (Global.locationInfo == null) {
			requestServiceItems = true;
			return;
		}
		// The flag is cleared here, after the location check, so only a request skipped for a
		// missing location is retried.
		if (!getActivityUtil().checkOpenNetwork()) {
			return;
		}

		if (requestServiceItems)
			requestServiceItems = false;

		BaseRequestParam param = new ServiceItemRequestParam();
		new BaseAsyncHanlder<ServiceItemResultBean>(getActivityUtil().getTarget()).builder(param,
				new WashCarActivityUtil.WcOnLoadRecordListener<ServiceItemResultBean>(getActivityUtil()) {
					@Override
					public void beforeLoadRecord() {
						isgetServiceItems = true;
					}

					@Override
					public ServiceItemResultBean load(BaseRequestParam requestParam) {
						return SIHelper.getService(requestParam);
					}

					// A failure from the vehicle or location path clears the list and hides the
					// selection; initServiceMark(null) also zeroes the price. A failure from the
					// default or service path keeps the old list and skips the base error
					// handling.
					@Override
					public void LoadRecordError(ServiceItemResultBean bean) {

						isgetServiceItems = false;
						switch (from) {
						case VEHICLE:
						case LOCATION:
							Global.SI_LIST = null;
							initServiceMark(null);
							super.LoadRecordError(bean);
							break;
						default:
							break;
						}
					}

					// With records, SI_LIST is replaced and the follow-up depends on the caller:
					// default reloads vehicles when logged in, vehicle applies its defaults,
					// service fills the popup list, and location re-resolves the current
					// selection. With no records, SI_LIST and the selection stay as they were.
					@Override
					public void LoadRecordCompleted(ServiceItemResultBean bean) {
						isgetServiceItems = false;
						super.LoadRecordCompleted(bean);
						if (bean.hasRecord()) {
							Global.SI_LIST = bean.getRecords();

							switch (from) {
							case DEFAULT:
								if (Global.isLogin())
									initvehicleInfoList();
								break;
							case VEHICLE:
								orderApplyInfo.refreshMarks();
								break;
							case SERVICE:
								initAllServiceMark();
								break;
							case LOCATION:
								refreshMarksByChangeLoation();
								break;
							}
						}
					}
				}).execute();

	}

	/**
	 * Rebuilds the selected-items view. The price is zeroed first. With no items or no service
	 * list, the view is hidden and a zero price is shown, and ordering is not re-enabled.
	 * Otherwise ordering is enabled and a view over every offered item is built, with the given
	 * items pre-selected.
	 */
	protected void initServiceMark(List<ServiceItemResult> items) {

		orderApplyInfo.setPrice(0D);
		if (items == null || items.size() == 0 || Global.SI_LIST == null) {

			txt_Service.setVisibility(View.GONE);
			showFee();
			return;
		} else {
			canApplyOrder(true);
			orderApplyInfo.setServiceItemResult(items);
			// Each offered item is prepared for the current vehicle with init before it is shown.
			List<ServiceItemResult> list = new ArrayList<ServiceItemResult>();
			for (ServiceItemResult r : Global.SI_LIST) {
				list.add(r.init(orderApplyInfo.getVehicleInfo()));
			}

			// Rows are checked when the item is in the current selection.
			mServiceItems = new ServiceItemView(currentActivity, list, new OnFillDataListener<ServiceItemResult>() {

				@Override
				public void dataBind(View v, ServiceItemResult data) {

					((CheckBox) v).setText(String.format("%s", data.s_item));
					boolean checked = mServiceItems.includeValues(data);

					((CheckBox) v).setChecked(checked);
				}
			}, new OnItemChoiceListener() {
				// Refuses to uncheck the last selected item: with one item selected, 1 - 1 = 0, so
				// the box is re-checked, a toast is shown and true is returned.
				@Override
				public boolean beforeChoice(View v, ServiceItemResult data, boolean isChecked) {

					if (!isChecked && mServiceItems.getValues().size() - 1 <= 0) {
						CustomToast.getInstance(currentActivity).showShortToast("必须选择一个服务项目");
						((CheckBox) v).setChecked(true);
						return true;
					}
					return false;
				}

				// After any change the price is recomputed as the sum of all checked items, for
				// example 20 and 15 give 35, and the panel is refreshed.
				@Override
				public void afterChoice(View v, ServiceItemResult data, boolean isChecked) {
					orderApplyInfo.setPrice(0D);
					for (ServiceItemResult d : mServiceItems.getValues())
						orderApplyInfo.addPrice(d.getPrice());
					showFee();
				}
			});
			// Pre-selects the given items before the view is attached.
			mServiceItems.setSelectItems(items);

			// Attaching the view is posted so it runs after the current message.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					txt_Service.setVisibility(View.VISIBLE);
					txt_Service.init(mServiceItems);
				}
			});

		}

	}

	/**
	 * The current selection view. orderApply reads its values, and the service popup uses it to
	 * pre-check rows.
	 */
	ServiceItemView mServiceItems;

	/**
	 * Variant that shows only the given items, all checked. It adds each item's price as its row
	 * is bound and shows the fee once MarkView reports that initialisation has finished.
	 */
	protected void initServiceMark_old(List<ServiceItemResult> items) {

		orderApplyInfo.setPrice(0D);
		if (items == null || items.size() == 0) {

			txt_Service.setVisibility(View.GONE);
			showFee();
			return;
		} else {
			canApplyOrder(true);
			orderApplyInfo.setServiceItemResult(items);

			mServiceItems = new ServiceItemView(currentActivity, items, new OnFillDataListener<ServiceItemResult>() {

				@Override
				public void dataBind(View v, ServiceItemResult data) {

					((CheckBox) v).setText(String.format("%s", data.s_item));
					// The price grows once per bound row, so it is correct only if each row is
					// bound exactly once after the reset above.
					orderApplyInfo.addPrice(data.getPrice());

					((CheckBox) v).setChecked(true);
				}
			});

			new Handler().post(new Runnable() {

				@Override
				public void run() {
					txt_Service.setVisibility(View.VISIBLE);
					txt_Service.init(mServiceItems, new OnInitFinishedListener() {
						@Override
						public void initFinished() {
							showFee();
						}
					});
				}
			});

		}

	}

	/**
	 * Opens the vehicle picker, or the add-car screen when the user has no vehicles. The list
	 * adapter is created once and later refreshed with the current vehicles. Picking a vehicle
	 * closes the popup and selects it, which starts its item fetch. Each open also triggers a
	 * nearby-washer refresh.
	 */
	public void choiceVehicleInfo() {
		if (Global.getInstance().getCurrentUser() != null && Global.getInstance().getCurrentUser().Info != null
				&& (Global.getInstance().getCurrentUser().Info.vehicles == null
						|| Global.getInstance().getCurrentUser().Info.vehicles.size() < 1)) {
			// 无车辆
			CarAddActivity.open(currentActivity);
			return;
		}

		// Reached only when the check above found vehicles or no user info.
		List<VehicleInfo> items = Global.getInstance().getCurrentUser().Info.vehicles;

		if (pwVehicle == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_main_car_pop, null);

			// Height is one third of the screen height in pixels.
			pwVehicle = new InfoPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					getActivityManager().getDisplayMetrics().heightPixels / 3);

		}

		// The adapter is looked up on every call because the vehicle list may have changed since
		// the popup was built.
		final ListView lv_car = (ListView) pwVehicle.getContentView().findViewById(R.id.lv_car);
		if (lv_car != null) {
			if (lv_car.getAdapter() == null) {
				MainCarListAdapter adapter = new MainCarListAdapter(currentActivity, items);
				adapter.setOnItemsClickListener(new OnItemsClickListener() {
					@Override
					public void Onclick(VehicleInfo result, int position) {
						pwVehicle.dismiss();
						orderApplyInfo.setDefualtVehicleInfo(result);
					}
				});
				lv_car.setAdapter(adapter);
			} else {
				((MainCarListAdapter) lv_car.getAdapter()).setItem(items);
				((MainCarListAdapter) lv_car.getAdapter()).notifyDataSetChanged();
			}
		}

		if (pwVehicle.isShowing())
			pwVehicle.dismiss();
		findNearBy(false);
		pwVehicle.showAtLocation(txt_submit);
	}

	/**
	 * Opens the full service list. OK applies the checked items: each is bound to the current
	 * vehicle and initServiceMark rebuilds the selection, while an empty choice shows an alert and
	 * keeps the popup open. If no service list is loaded, the SERVICE fetch fills the popup when
	 * it completes; otherwise it is filled immediately.
	 */
	public void choiceServiceItems() {
		if (pwService == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_service_pop, null);

			allServiceMark = (MarkView) layout.findViewById(R.id.services);
			final View btnSubmit = layout.findViewById(R.id.txt_ok);
			btnCancel = layout.findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pwService.dismiss();
				}
			});
			pwService = new InfoPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pwService.setOutsideTouchable(true);

			// Nothing happens on OK until initAllServiceMark has created allService.
			btnSubmit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (allService != null) {

						if (allService.getValues().size() > 0) {
							for (ServiceItemResult sr : allService.getValues()) {
								sr.setVhcModel(orderApplyInfo.getVehicleInfo());
							}
							initServiceMark(allService.getValues());
							pwService.dismiss();
						} else {
							getActivityUtil().alertMessage("至少选择一个服务项目", null, null);
						}
					}

				}
			});
		}


		if (pwService.isShowing())
			pwService.dismiss();

		// The popup is shown right away; when a fetch is needed its rows appear only after the
		// response arrives.
		if (!Global.hasServiceItems()) {
			getServiceItems(FromEnum.SERVICE);
		} else {
			initAllServiceMark();
		}
		pwService.showAtLocation(txt_submit);
	}

	/**
	 * Builds a checkable list of every item in SI_LIST. Rows are pre-checked when they are in the
	 * current selection, and none are checked before any selection exists.
	 */
	protected void initAllServiceMark() {
		allService = ServiceItemView.checkableServiceItemView(currentActivity, Global.SI_LIST, new OnFillDataListener<ServiceItemResult>() {

			@Override
			public void dataBind(View v, ServiceItemResult data) {

				((CheckBox) v).setText(String.format("%s", data.s_item));
				boolean checked = mServiceItems != null && mServiceItems.includeValues(data);

				((CheckBox) v).setChecked(checked);
			}
		});
		// The popup view exists only after choiceServiceItems has built it; its init is posted so
		// it runs after the current message.
		if (allServiceMark != null) {
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					allServiceMark.init(allService);

				}
			});
		}
	}

	/**
	 * Washer picker popup, sized to half the screen height; nearbyCarAdapter is created by
	 * findNearBy's first successful response.
	 */
	InfoPopupWindow pwNearbyCarWash;
	NearbyCarWashAdapter nearbyCarAdapter = null;

	/**
	 * Opens the washer picker. It refuses with a toast while no nearby results exist. The bottom
	 * button clears the chosen washer, where 0 means none. The list uses the adapter that
	 * findNearBy created.
	 */
	public void choiceAppoint() {
		if (nearByCarWash == null) {
			CustomToast.getInstance(currentActivity).showToast("附近未发现洗车工,请稍候再指定");
			return;
		}
		if (pwNearbyCarWash == null) {
			LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_main_addpoint_pop, null);
			final View txt_submit = layout.findViewById(R.id.txt_ok);

			ListView lv_car = (ListView) layout.findViewById(R.id.lv_car);

			pwNearbyCarWash = new InfoPopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					getActivityManager().getDisplayMetrics().heightPixels / 2);
			// This local txt_submit is the popup's button; the field of the same name is still
			// used below as the anchor.
			txt_submit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					pwNearbyCarWash.dismiss();
					orderApplyInfo.setForuserid(0);
					showAppoint();
				}
			});
			// The adapter is attached only when the popup is first built; later results reach it
			// through setItem in findNearBy.
			lv_car.setAdapter(nearbyCarAdapter);

		}
		// Refresh so the chosen-washer mark matches the draft.
		if (nearbyCarAdapter != null)
			nearbyCarAdapter.notifyDataSetChanged();

		if (pwNearbyCarWash.isShowing())
			pwNearbyCarWash.dismiss();

		pwNearbyCarWash.showAtLocation(txt_submit);
	}

	/**
	 * A washer id above zero means a washer is chosen, and the icon switches to its filled state.
	 */
	public void showAppoint() {
		imgAppoint.setImageResource(orderApplyInfo.getForuserid() > 0 ? R.drawable.main_appoint_checked_bg_selector : R.drawable.main_appoint_bg_selector);
	}

	private TextView txt_change;

	/**
	 * Creates the recorder sized to the screen. When a recording finishes, the note popup closes
	 * and an attachment named "attr" is created, and the play button is shown only if a recording
	 * exists. Playback callbacks animate the play button.
	 */
	protected void initAudio() {
		audioRecordUtil = new AudioRecordUtil(getActivity(), getActivityManager().getDisplayMetrics().widthPixels,
				getActivityManager().getDisplayMetrics().heightPixels, new AudioRecordUtil.AudioRecordUtilCallback() {

					@Override
					public void afterRecordCompletion(AudioRecordUtil util, boolean hasRecord) {
						if (hasRecord) {
							if (note_pop != null) {
								note_pop.dismiss();
							}
							util.createAttachment("attr");
						}
						if (iv_play != null) {
							iv_play.setVisibility(hasRecord ? View.VISIBLE : View.GONE);
						}
					}
				});
		// The recording is always written to the same file name, so each new recording replaces
		// the previous one.
		audioRecordUtil.setAmrMediaFile("attr.amr");
		audioRecordUtil.setPlayRecordCallback(new AudioRecordUtil.PlayRecordCallback() {
			// idx cycles through 1, 2, 0, 1 and so on, one step per playback tick, and is shown as
			// the play image's level.
			int idx = 0;

			@Override
			public void onPlaying(int second) {
				// 播放动画帧在 0..2 之间循环
				if (++idx > 2)
					idx = 0;
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						iv_play.setImageLevel(idx);
					}
				});
			}

			// Completion restores the play drawable; onPlay swaps it for the wave drawable that
			// the level animation steps through.
			@Override
			public void onPlayCompletion() {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						iv_play.setImageResource(R.drawable.play_selector);
					}
				});
			}

			@Override
			public void onPlay() {
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						iv_play.setImageResource(R.drawable.play_wave);
					}
				});
			}
		});
	}
}
