/*
 * Tests the order detail screen and what it opens: the price popup, voice-note playback, dialing
 * the washer, the washer on a Baidu map, the progress steps with photos, and both cancel paths.
 * For the voice note, Robolectric's media player gets a 3 s clip for any source and records the
 * source's data at 100 ms, so the played URL can be matched. orderWithAVoiceNote holds the main
 * screen's talk button for wall-clock time while writing an AMR header into the recorder's output
 * file, then orders. map() and find() search the view tree depth-first for the first MapView.
 */
package com.calneza.washcar.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.calneza.common.framework.image.ImageShowActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.view.NoticeListView;
import com.calneza.washcar.order.OrderListActivtiy;
import com.calneza.washcar.order.OrderTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import service.ServiceService;

/** An order's detail, the washer on the map, the progress with photos, cancelling. */
public class OrderDetailJobsTest extends OrderTestCase {
	@Test
	public void theWaitingScreenOpensTheOrder_withTheWasherTheServicesAndThePrices_playsTheVoiceNote_andCallsTheWasher() throws Exception {
		List<String> played = new ArrayList<String>();
		// Each source gets a 3000 ms clip with no preparation delay. An event at 100 ms reads the
		// DataSource's dataSource field by reflection and stores it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> { // the device's media player: any source plays for 3 s
			MediaInfo sound = new MediaInfo(3000, 0);
			sound.scheduleEventAtOffset(100, (player, shadow) -> played.add(ReflectionHelpers.getField(source, "dataSource")));
			return sound;
		});
		OrderDetailActivtiy detail = orderWithAVoiceNote();
		assertTrue(texts(detail).containsAll(List.of("李师傅", " 126单", "外观清洗", "25.00", "北京市东城区东长安街1号")));
		detail.findViewById(R.id.cost_detail).performClick();
		// The popup writes the price with one decimal, "￥25.0", unlike the detail's "25.00".
		waitFor("the prices", () -> texts(shadowOf(app).getLatestPopupWindow().getContentView()).contains("外观清洗 ￥25.0"));

		detail.findViewById(R.id.iv_attr).performClick();
		waitFor("the voice note playing", () -> !played.isEmpty());
		assertTrue(played.get(0), played.get(0).matches("http://127\\.0\\.0\\.1:18090/upload/\\d+\\.amr"));

		detail.findViewById(R.id.detail_call).performClick();
		// Tapping call starts an ACTION_DIAL intent, which only fills in the washer's number,
		// rather than placing a call.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:13900000001", call.getDataString());
	}

	/**
	 * Orders with a voice note: the main screen's talk button is held for 3.3 s (the recorder counts real seconds),
	 * while the microphone (here the test) fills the recorder's file.
	 */
	OrderDetailActivtiy orderWithAVoiceNote() throws Exception {
		main = mainLoggedIn();
		main.findViewById(R.id.txt_shaohua).performClick();
		View speak = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txt_speak);
		// The deadline is taken before the press, so the wait below keeps the button down for at
		// least 3300 ms of wall-clock time.
		long end = System.currentTimeMillis() + 3300;
		touch(speak, MotionEvent.ACTION_DOWN);
		// The recorder is reached through the fields audioRecordUtil, audio and mRecorder by
		// reflection, so renaming any of them breaks this test only when it runs.
		MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(main, "audioRecordUtil"), "audio"), "mRecorder");
		// Writes the AMR magic header into the recorder's output path, so the recorded file exists
		// and is not empty.
		Files.write(Paths.get(shadowOf(recorder).getOutputPath()), "#!AMR\n".getBytes());
		waitFor("the talk button held", () -> System.currentTimeMillis() > end);
		touch(speak, MotionEvent.ACTION_UP);
		OrderDetailActivtiy detail = order();
		waitFor("the voice note", () -> detail.findViewById(R.id.iv_attr).isShown());
		return detail;
	}

	static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Down and up events carry the same fixed point (1, 1); only the action differs.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
	}

	@Test
	public void theMapShowsTheCarAndTheWasherComingNearer() throws Exception {
		OrderDetailActivtiy detail = order();
		detail.findViewById(R.id.detail_lin_address).performClick();
		CJLPositionActivity position = next(CJLPositionActivity.class);
		assertTrue(texts(position).contains("京A12345"));
		BaiduMap map = map(position);
		// Two overlays are expected, the car and the washer, with the washer's marker second, at
		// index 1.
		waitFor("the washer", () -> map.getOverlays().size() == 2);
		Marker washer = (Marker) map.getOverlays().get(1);
		// far is the washer's longitude distance from 116.404 before the button is pressed;
		// afterwards the distance must shrink.
		double far = Math.abs(washer.getPosition().longitude - 116.404);

		position.findViewById(R.id.btn_loc_peo2).performClick();
		waitFor("the washer nearer", () -> Math.abs(washer.getPosition().longitude - 116.404) < far);
		// Moving the washer must not add overlays, and the map centres on the washer at zoom 18;
		// the 1e-9 tolerance asks for the exact latitude.
		assertEquals(2, map.getOverlays().size());
		assertEquals(washer.getPosition().latitude, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(18f, map.getMapStatus().zoom, 0);
	}

	@Test
	public void theProgressListsTheStepsWithTheWashersPhotos() throws Exception {
		OrderDetailActivtiy detail = order();
		// The order is finished first, so the progress holds the finished step and the washer's
		// photos.
		ServiceService.finish(0);
		detail.findViewById(R.id.detail_lin_orderstatus).performClick();
		OrderStatusDetailActivity steps = next(OrderStatusDetailActivity.class);
		waitFor("the steps", () -> texts(steps).containsAll(List.of("洗车完成", "准备洗车", "已接单")));
		// Photo items appear only after loading, so findViewById may return null until then.
		waitFor("the photos", () -> steps.findViewById(R.id.ItemImage) != null);
		steps.findViewById(R.id.ItemImage).performClick();
		ImageShowActivity photo = next(ImageShowActivity.class);
		assertTrue(texts(photo).contains("图片详情"));
		ImageView image = (ImageView) photo.findViewById(R.id.iv_show);
		waitFor("the photo", () -> image.getDrawable() != null);
	}

	@Test
	public void askingToCancelWaitsForTheWasher() throws Exception {
		OrderDetailActivtiy detail = order();
		detail.findViewById(R.id.img_header_right).performClick();
		dialog("确认要申请取消订单吗?").findViewById(R.id.positiveButton).performClick();
		waitForToast("申请取消成功");
		waitFor("the request", () -> texts(detail).contains("申请取消"));
		// After the user asks to cancel, both the header's cancel button and the payment button
		// are hidden.
		assertFalse(detail.findViewById(R.id.img_header_right).isShown());
		assertFalse(detail.findViewById(R.id.order_payment).isShown());
	}

	@Test
	public void theWashersRequestToCancelIsConfirmed() throws Exception {
		apply().findViewById(R.id.txt_confirm).performClick();
		ServiceService.accept(0);
		// cancel(0) is the washer asking to cancel; the detail's payment button then reads 确认取消
		// and is what confirms it.
		ServiceService.cancel(0);
		menu(main, "我的洗车单");
		OrderListActivtiy list = next(OrderListActivtiy.class);
		waitFor("the order", () -> texts(list).contains("申请取消"));
		((NoticeListView) list.findViewById(R.id.lv_order)).getListView().getChildAt(0).performClick();
		OrderDetailActivtiy detail = next(OrderDetailActivtiy.class);
		waitFor("the washer's request", () -> texts(detail).contains("确认取消"));
		detail.findViewById(R.id.order_payment).performClick();
		dialog("确认要取消订单吗?").findViewById(R.id.positiveButton).performClick();
		waitForToast("订单取消成功");
		waitFor("the order cancelled", () -> texts(detail).contains("已取消"));
	}

	static BaiduMap map(Activity screen) {
		// If no MapView is in the tree, find returns null and this call throws a
		// NullPointerException.
		return find(screen.getWindow().getDecorView()).getMap();
	}

	static MapView find(View view) {
		if (view instanceof MapView)
			return (MapView) view;
		// The instanceof test in the loop condition lets leaf views skip the loop and return null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			if (find(((ViewGroup) view).getChildAt(i)) != null)
				return find(((ViewGroup) view).getChildAt(i));
		return null;
	}
}
