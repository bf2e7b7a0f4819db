/*
 * Drives the main screen end to end on AppTestCase. Most tests start a logged-in run through
 * ready(), then work the map markers, the car label, the service items, the tip, text and voice
 * notes, an appointed washer, a reservation, ordering and the back key. Helpers read the latest
 * popup, the washer markers and the text views. Every wait goes through waitFor, which keeps the
 * main looper and the started services running. Where a test needs the order taken, it calls
 * ServiceService.accept(0), after which the app opens the order detail screen.
 */
package com.calneza.washcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.calneza.washcar.base.address.AddressResult;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.car.CarAddActivity;
import com.calneza.washcar.car.CarManagerActivity;
import com.calneza.washcar.car.brandinfo.CarBrandInfoActivity;
import com.calneza.washcar.car.modelinfo.CarModelInfoActivity;
import com.calneza.washcar.db.AddressDataHelper;
import com.calneza.washcar.order.apply.WaitingOrderActivtiy;
import com.calneza.washcar.order.detail.OrderDetailActivtiy;
import com.calneza.washcar.push.service.PushService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import service.ServiceService;

/** The main screen, from locating the device to ordering a wash and leaving. */
public class MainJobsTest extends AppTestCase {

	/** The main screen of a logged-in run, once located and offering the service items. */
	private CJLActivity ready() {
		CJLActivity main = mainLoggedIn();
		// An enabled submit button and a visible item row are the two signs the tests take for a
		// located screen with priced items; the tests tap items only after both hold.
		waitFor("the service items", () -> main.txt_submit.isEnabled() && main.txt_Service.getVisibility() == View.VISIBLE);
		return main;
	}

	private PopupWindow popup() {
		// The app's most recent popup, looked up again on each call, so it returns a newer popup
		// once one opens; tests keep their own reference to reach an older one.
		return shadowOf(app).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	private static BaiduMap map(CJLActivity main) {
		return ((MapView) main.mMap.getChildAt(0)).getMap();
	}

	/** The washers' markers on the map. */
	private static List<Marker> washers(CJLActivity main) {
		List<Marker> washers = new ArrayList<Marker>();
		// Markers whose "loc" extra is false are washers; a "loc" true marker and overlays without
		// that extra are skipped. Two washers plus one "loc" true marker give a list of 2.
		for (Overlay o : map(main).getOverlays())
			if (o.getExtraInfo() != null && o.getExtraInfo().containsKey("loc") && !o.getExtraInfo().getBoolean("loc"))
				washers.add((Marker) o);
		return washers;
	}

	private static void touch(View v, int action, float rawX, float rawY) {
		long now = SystemClock.uptimeMillis();
		// A one-pointer event with equal down and event times, dispatched straight to the view.
		MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
		v.dispatchTouchEvent(e);
	}

	/**
	 * Holds the talk button for the given real time (the recorder counts real seconds). There is no
	 * microphone here: with microphone, the test writes what one would record into the recorder's file.
	 */
	private void hold(CJLActivity main, View speak, long millis, boolean microphone, Runnable meanwhile) throws Exception {
		touch(speak, MotionEvent.ACTION_DOWN, 1, 1);
		long end = System.currentTimeMillis() + millis;
		if (microphone) {
			// Reached through the private fields audio and then mRecorder, after ACTION_DOWN has
			// started recording.
			MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(main.audioRecordUtil, "audio"), "mRecorder");
			try (FileOutputStream amr = new FileOutputStream(shadowOf(recorder).getOutputPath())) {
				// An AMR header makes the recorder's file non-empty; the no-microphone case below
				// shows that nothing is kept without it.
				amr.write("#!AMR\n".getBytes());
			}
		}
		if (meanwhile != null)
			meanwhile.run();
		// Polling through waitFor instead of sleeping keeps the main looper running while the
		// button is held.
		waitFor("the talk button held", () -> System.currentTimeMillis() > end);
		touch(speak, MotionEvent.ACTION_UP, 1, 1);
		host();
	}

	@Test
	public void locateMeShowsMyPlaceAndTheWashersNearby() {
		CJLActivity main = ready();
		// This is the address AppTestCase gives LocationClient.
		assertEquals("北京市东城区东长安街1号", text(main, R.id.location_address));
		assertEquals(116.404, Global.locationInfo.lng, 0);
		// the washers come with the timer's next look around (a tick during another request is skipped)
		waitFor("the washers nearby", () -> washers(main).size() == 2);
		List<Marker> washers = washers(main);
		// Tapping the first washer marker shows that washer's name and level in the map's info
		// view.
		map(main).clickMarker(washers.get(0));
		assertEquals("李师傅", text(main.mMap, R.id.txtName));
		assertEquals("金牌洗车工", text(main.mMap, R.id.txtLevel));
		// the my-location button brings my place back
		main.mMap.findViewById(R.id.btn_loc_peo).performClick();
		assertEquals("北京市东城区东长安街1号", text(main.mMap, R.id.location_address));
	}

	@Test
	public void withoutAFixTheMainScreenSaysSoAndWaitsForOne() {
		// No position is set before launch, so the first location attempt fails.
		LocationClient.setPosition(null);
		CJLActivity main = mainLoggedIn();
		waitForToast("未获取定位信息");
		assertTrue(washers(main).isEmpty());
		// Without a location, the order button stays disabled.
		assertFalse(main.txt_submit.isEnabled());
		// A fix given later reaches the same screen without a restart, and then the washers and
		// items load.
		LocationClient.setPosition(new BDLocation(39.915, 116.404, "北京市东城区东长安街1号", "北京市", "北京市", "东城区", "东长安街", "1号"));
		waitFor("the washers", () -> washers(main).size() == 2);
		waitFor("the service items", () -> main.txt_submit.isEnabled());
	}

	@Test
	public void pickTheCarResetsItsServiceItems() {
		CJLActivity main = ready();
		// Ticking 内饰清洁 next to the preselected 外观清洗 gives 25 + 30 = 55.
		tap(main.txt_Service, "内饰清洁");
		assertEquals("￥55.00", text(main, R.id.txt_price));
		main.findViewById(R.id.txt_car).performClick();
		host();
		ListView cars = popup().getContentView().findViewById(R.id.lv_car);
		assertEquals(1, cars.getCount());
		// Picking a car, even the current one, resets the items to the default, so the price falls
		// back to 25.
		tap(cars, "京A12345");
		waitFor("the car's items", () -> "￥25.00".equals(text(main, R.id.txt_price)));
		assertEquals("京A12345 大众 帕萨特 轿车 白色", text(main, R.id.txt_car));
	}

	@Test
	public void withNoCarTheCarLabelAddsOneForTheOrder() {
		CJLActivity main = ready();
		// the user removes the only car (menu → 我的车辆)
		menu(main, "我的车辆");
		CarManagerActivity cars = next(CarManagerActivity.class);
		ListView list = cars.findViewById(R.id.lv_car);
		waitFor("the cars", () -> list.getAdapter() != null);
		// Calls the long-click listener directly on the first row, which asks whether to remove
		// the car.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		tap(dialog("确定要移除选中车辆吗").getWindow().getDecorView(), "移除");
		waitFor("the car removed", () -> list.getAdapter().getCount() == 1); // the add footer stays
		cars.finish();
		main.findViewById(R.id.txt_car).performClick();
		// With no car, the car label opens the add screen instead of the car popup.
		CarAddActivity add = next(CarAddActivity.class);
		((TextView) add.findViewById(R.id.edt_v_code)).setText("AB678");
		add.findViewById(R.id.lin_car_model).performClick();
		CarBrandInfoActivity brand = next(CarBrandInfoActivity.class);
		waitFor("the brands", () -> withText(brand.getWindow().getDecorView(), "丰田") != null);
		tap(brand.getWindow().getDecorView(), "丰田");
		CarModelInfoActivity model = next(CarModelInfoActivity.class);
		waitFor("the models", () -> withText(model.getWindow().getDecorView(), "汉兰达") != null);
		tap(model.getWindow().getDecorView(), "汉兰达");
		// Results go back innermost first: the model to the brand screen, then the brand to the
		// add screen.
		result(brand, model);
		result(add, brand);
		add.findViewById(R.id.txt_submit).performClick();
		waitFor("the car saved", add::isFinishing);
		// The saved car's result reaches the main screen; the label ends in a space where the
		// unset colour would go.
		result(main, add);
		assertEquals("京AB678 丰田 汉兰达 SUV ", text(main, R.id.txt_car));
		// priced for an SUV
		waitFor("the car's items", () -> "￥30.00".equals(text(main, R.id.txt_price)));
	}

	@Test
	public void serviceItemsArePricedForTheCarAndOneStaysTicked() {
		CJLActivity main = ready();
		// Takes 外观清洗 and the two texts after it in layout order, so the items must appear in this
		// order.
		assertEquals(List.of("外观清洗", "内饰清洁", "打蜡"), texts(main).subList(texts(main).indexOf("外观清洗"), texts(main).indexOf("外观清洗") + 3));
		// Prices for this car are 外观清洗 25, 内饰清洁 30 and 打蜡 50. With 外观清洗 preselected, ticking 打蜡
		// gives 75.
		tap(main.txt_Service, "打蜡");
		assertEquals("￥75.00", text(main, R.id.txt_price));
		assertEquals("￥75.00", text(main, R.id.txt_amount));
		tap(main.txt_Service, "外观清洗");
		assertEquals("￥50.00", text(main, R.id.txt_price));
		// Unticking the last ticked item is refused with a toast, and the box stays ticked.
		tap(main.txt_Service, "打蜡");
		assertEquals("必须选择一个服务项目", ShadowToast.getTextOfLatestToast());
		assertTrue(((CheckBox) withText(main.txt_Service, "打蜡")).isChecked());
		assertEquals("￥50.00", text(main, R.id.txt_price));
		// a tap on the row opens all the items, ticked as chosen; the choice needs one
		main.txt_Service.performClick();
		host();
		View all = popup().getContentView();
		assertTrue(popup().isShowing());
		// In the popup, unticking 打蜡 leaves no item, so 确定 brings up a confirmation instead of
		// closing the popup.
		tap(all, "打蜡");
		tap(all, "确定");
		confirm("至少选择一个服务项目");
		tap(all, "内饰清洁");
		tap(all, "打蜡");
		// 内饰清洁 plus 打蜡 gives 30 + 50 = 80 once the popup closes.
		tap(all, "确定");
		assertFalse(popup().isShowing());
		host();
		assertEquals("￥80.00", text(main, R.id.txt_price));
	}

	@Test
	public void aTipAddsToTheTotal() {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_tip).performClick();
		PopupWindow tip = popup();
		View add = tip.getContentView().findViewById(R.id.iv_product_num_add);
		// Five taps of the plus button make a tip of 5, so the amount is 25 + 5 = 30 while the
		// item price stays 25.
		for (int i = 0; i < 5; i++)
			add.performClick();
		tip.getContentView().findViewById(R.id.txt_ok).performClick();
		assertFalse(tip.isShowing());
		assertEquals("￥5.00", text(main, R.id.text_tip));
		assertEquals("￥25.00", text(main, R.id.txt_price));
		assertEquals("￥30.00", text(main, R.id.txt_amount));
		// the items' popup keeps its own 确定 once the tip's popup has opened again
		main.txt_Service.performClick();
		host();
		popup().dismiss();
		main.findViewById(R.id.txt_tip).performClick();
		// The tip popup is reached through the old reference; the items popup opened after it must
		// still apply its own 确定.
		tip.getContentView().findViewById(R.id.txt_ok).performClick();
		main.txt_Service.performClick();
		host();
		View all = popup().getContentView();
		// Adding 内饰清洁 to 外观清洗 gives 25 + 30 = 55.
		tap(all, "内饰清洁");
		tap(all, "确定");
		assertFalse(popup().isShowing());
		host();
		assertEquals("￥55.00", text(main, R.id.txt_price));
	}

	@Test
	public void aTextNoteGoesWithTheOrder() {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_shaohua).performClick();
		PopupWindow note = popup();
		TextView change = note.getContentView().findViewById(R.id.txt_note_change);
		assertEquals("文字", change.getText().toString()); // voice first
		change.performClick();
		EditText edit = note.getContentView().findViewById(R.id.edt_note);
		edit.setText("钥匙在门卫");
		edit.setSelection(edit.length());
		edit.getText().insert(edit.getSelectionStart(), "\n"); // Enter ends the note
		assertFalse(note.isShowing());
		main.txt_submit.performClick();
		WaitingOrderActivtiy waiting = next(WaitingOrderActivtiy.class);
		waitFor("the note", () -> texts(waiting).contains("钥匙在门卫"));
	}

	@Test
	public void aVoiceNoteIsRecordedWhileHeldAndGoesAsAttachmentAttr() throws Exception {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_shaohua).performClick();
		PopupWindow note = popup();
		View speak = note.getContentView().findViewById(R.id.txt_speak);
		assertEquals(View.VISIBLE, speak.getVisibility());
		// 3.3 s with a written file is long enough for the note to be kept.
		hold(main, speak, 3300, true, null);
		assertTrue(main.audioRecordUtil.hasAudio());
		// The recording is attached under the column name attr.
		assertEquals("attr", main.audioRecordUtil.getAudioAttachment().getColumnName());
		assertFalse(note.isShowing());
		main.txt_submit.performClick();
		next(WaitingOrderActivtiy.class);
		ServiceService.accept(0);
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		// After the order is accepted, the detail screen shows the attachment view.
		waitFor("the voice note", () -> detail.findViewById(R.id.iv_attr).getVisibility() == View.VISIBLE);
	}

	@Test
	public void aVoiceNoteTooShortOrReleasedOnThePopupIsNotKept() throws Exception {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_shaohua).performClick();
		View speak = popup().getContentView().findViewById(R.id.txt_speak);
		// Robolectric's recorder writes no file: without a microphone nothing is kept
		hold(main, speak, 3300, false, null);
		assertFalse(main.audioRecordUtil.hasAudio());
		// 1.2 s with a file is too short, so the recording popup switches to its too-short view.
		hold(main, speak, 1200, true, null);
		PopupWindow recording = popup();
		// idle() runs pending work without moving the clock, so the popup is checked before it
		// closes.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, recording.getContentView().findViewById(R.id.pop_pop_talkmin).getVisibility());
		waitFor("the recording popup closed", () -> !recording.isShowing());
		assertFalse(main.audioRecordUtil.hasAudio());
		// sliding onto the recording popup and letting go there cancels
		View screen = main.getWindow().getDecorView();
		// Moving to the centre of the screen puts the finger over the recording popup before
		// release.
		hold(main, speak, 3300, true, () -> touch(speak, MotionEvent.ACTION_MOVE, screen.getWidth() / 2f, screen.getHeight() / 2f));
		assertFalse(main.audioRecordUtil.hasAudio());
		assertFalse(recording.isShowing());
	}

	@Test
	public void anAppointedWasherIsTheOneNotifiedAndAccepts() throws Exception {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_appoint).performClick();
		waitFor("the washers nearby", () -> popup() != null && popup().isShowing());
		ListView washers = popup().getContentView().findViewById(R.id.lv_car);
		assertEquals(2, washers.getCount());
		host();
		tap(washers, "王师傅");
		// 12 is the user id the backend gives 王师傅.
		assertEquals(12, main.orderApplyInfo.getForuserid());
		main.txt_submit.performClick();
		WaitingOrderActivtiy waiting = next(WaitingOrderActivtiy.class);
		waitFor("the notice", () -> texts(waiting).contains("已通知指定洗车工\r\n请耐心等待接单"));
		ServiceService.accept(0);
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		waitFor("the washer", () -> texts(detail).contains("王师傅"));
	}

	@Test
	public void aReservedTimeGoesWithTheOrderAndCancelClearsIt() {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_sch).performClick();
		// Cancel leaves no date on the order.
		popup().getContentView().findViewById(R.id.txt_cancel).performClick();
		assertNull(main.orderApplyInfo.getDate());
		main.findViewById(R.id.txt_sch).performClick();
		popup().getContentView().findViewById(R.id.txt_submit).performClick();
		String date = main.orderApplyInfo.getDate();
		// Submit stores the picked time as yyyy-MM-dd HH:mm, which the waiting screen later shows
		// after 预约洗车：.
		assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		main.txt_submit.performClick();
		WaitingOrderActivtiy waiting = next(WaitingOrderActivtiy.class);
		waitFor("the reservation", () -> texts(waiting).contains("预约洗车：" + date));
	}

	@Test
	public void orderAWashSavesThePlaceAndOpensTheWaitingScreen() {
		CJLActivity main = ready();
		main.findViewById(R.id.txt_tip).performClick();
		popup().getContentView().findViewById(R.id.iv_product_num_add).performClick();
		popup().getContentView().findViewById(R.id.txt_ok).performClick();
		main.txt_submit.performClick();
		WaitingOrderActivtiy waiting = next(WaitingOrderActivtiy.class);
		// The order line shows the item price plus the one-unit tip: 25.00 + 1.00 = 26.00.
		waitFor("the order", () -> texts(waiting).containsAll(List.of("京A12345 白色 大众帕萨特", "北京市东城区东长安街1号", "外观清洗",
				"25.00 + 1.00 = 26.00")));
		// the place goes to the history; the tip is reset for the next order
		AddressDataHelper history = new AddressDataHelper(app);
		List<AddressResult> places = history.GetAddressList();
		history.Close();
		assertEquals("北京市东城区东长安街1号", places.get(0).ca_address);
		// After the order, the tip is back to 0 and the amount back to the plain 25.
		assertEquals(0, main.orderApplyInfo.getTip(), 0);
		assertEquals("￥25.00", text(main, R.id.txt_amount));
	}

	@Test
	public void theOrderChecksTheNetworkAndTheWashersFirst() {
		// no washer works near this device
		LocationClient.setPosition(new BDLocation(31.23, 121.47, "上海市黄浦区人民大道200号", "上海市", "上海市", "黄浦区", "人民大道", "200号"));
		CJLActivity main = ready();
		main.findViewById(R.id.txt_appoint).performClick();
		// Appointing with no washers nearby only gives a toast.
		waitForToast("附近未发现洗车工,请稍候再指定");
		// Dropping the active network makes the order stop at its first check, so no screen
		// starts.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		main.txt_submit.performClick();
		waitForToast("网络不通");
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void backAsksAndExitsTheApp() {
		CJLActivity main = ready();
		main.onBackPressed();
		dialog("退出小厮洗车");
		press("取消");
		assertFalse(main.isFinishing());
		main.onBackPressed();
		press("退出");
		assertTrue(main.isFinishing());
		// Exiting also stops PushService.
		assertEquals(new ComponentName(app, PushService.class), shadowOf(app).getNextStoppedService().getComponent());
	}
}
