package com.calneza.washcar;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.calneza.common.upgrade.VersionUpgrade;
import com.calneza.framework.user.UserInfo;
import com.calneza.framework.user.UserUtil;
import com.calneza.washcar.audio.service.PlayerService;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.map.CJLMapView;
import com.calneza.washcar.order.apply.WaitingOrderActivtiy;
import com.calneza.washcar.push.GetuiGlobal;
import com.calneza.washcar.push.service.PushService;
import com.calneza.washcar.setting.SettingActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import service.ServiceService;

/**
 * Runs the app as Android would under Robolectric (MainApp from the manifest, screens started by
 * the app are created by the host), against the backend stand-in on the APP_SERVICE_URL setting
 * and a device located in Beijing, where the stand-in's washers work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static boolean backendStarted;

	/** The seed's user (stubs/server/service/data.json). */
	protected static final String PHONE = "13800138000", PASSWORD = "123456";

	protected Application app;
	private final Map<String, Service> services = new HashMap<String, Service>();
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void startBackendAndDevice() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (!backendStarted) {
			ServiceService.start(app.getString(R.string.APP_SERVICE_URL));
			backendStarted = true;
		} else {
			ServiceService.reset();
		}
		LocationClient.setPosition(new BDLocation(39.915, 116.404, "北京市东城区东长安街1号", "北京市", "北京市", "东城区",
				"东长安街", "1号"));
		Robolectric.setupContentProvider(Media.class, "media");
		// the app's own services, created by the host when the app binds them
		for (Class<? extends Service> type : List.of(PushService.class, PlayerService.class)) {
			Intent intent = new Intent(app, type);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type),
					service(intent).onBind(intent));
		}
		// Android parcels the intent of a screen the app starts there and then: what the app changes
		// afterwards in the objects of its extras does not reach the new screen
		ShadowInstrumentation.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
			@Override
			public Instrumentation.ActivityResult onStartActivity(Intent intent) {
				if (intent.getExtras() != null) {
					Parcel parcel = Parcel.obtain();
					parcel.writeBundle(intent.getExtras());
					parcel.setDataPosition(0);
					intent.replaceExtras(parcel.readBundle(app.getClassLoader()));
					parcel.recycle();
				}
				return null;
			}
		});
	}

	/** The running instance of the service an intent names, created on first use as Android does. */
	private Service service(Intent intent) {
		String name = intent.getComponent().getClassName();
		if (!services.containsKey(name)) {
			try {
				services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create().get());
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
		}
		return services.get(name);
	}

	/** Runs the main looper for a moment, delivers the services the app started and ends the screens that finished. */
	protected void host() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null;)
			service(intent).onStartCommand(intent, 0, 1);
		for (ActivityController<?> screen : controllers.values())
			if (screen.get().isFinishing() && !screen.get().isDestroyed())
				screen.pause().stop().destroy();
	}

	/** The next test starts a new process: the app's statics as a new process has them. */
	@After
	public void endProcess() throws Exception {
		LocationClient.setPosition(null);
		WXAPIFactory.setWXAppInstalled(true);
		WXAPIFactory.setWXAppSupportAPI(true);
		GeoCoder.clearPlaces();
		CJLMapView.setDataInit(null);
		CJLMapView.setPosition(null);
		Field instance = Global.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Global.UID = 0;
		Global.APPLY_TIEMOUT = 0;
		Global.WaitReceiving = 0;
		Global.SI_LIST = null;
		Global.balance = 0;
		Global.hasPassword = false;
		Global.locationInfo = null;
		Global.vehicleUpdated = false;
		Global.isWorking = false;
		Global.isUpdateLocation = false;
		Global.getorder = 0;
		Media.files.clear();
		GetuiGlobal.onDestroy(app);
		GetuiGlobal.setReceiveCallback(null);
		GetuiGlobal.clientid = "";
		Field checking = VersionUpgrade.class.getDeclaredField("ischecking");
		checking.setAccessible(true);
		checking.set(null, false);
		SettingActivity.hasNewVersion = false;
	}

	/** Starts the app after an earlier run that logged in as the seed's user, up to its main screen. */
	protected CJLActivity mainLoggedIn() {
		return mainLoggedIn(PHONE);
	}

	/** As mainLoggedIn(), as another of the seed's users (same password). */
	protected CJLActivity mainLoggedIn(String phone) {
		Global.getInstance().setFirstLogin(app);
		UserUtil.getInstance(app).saveLoginInfo(new UserInfo<>(phone, PASSWORD));
		launch();
		CJLActivity main = next(CJLActivity.class);
		waitFor("the login", Global::isLogin);
		return main;
	}

	/** Starts the app after an earlier run that did not log in, up to its main screen. */
	protected CJLActivity mainLoggedOut() {
		Global.getInstance().setFirstLogin(app);
		launch();
		return next(CJLActivity.class);
	}

	/** Starts the app from the launcher and returns the launcher's screen. */
	protected Activity launch() {
		return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts and resumes the screen an intent names, as Android does. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T open(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			controllers.put(controller.get(), controller);
			host();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The user is back on a screen after the one it started has closed: Android resumes it. */
	protected void back(Activity screen) {
		controllers.get(screen).pause().resume();
		host();
	}

	/** Waits until the app starts a screen, checks that it is the expected one and opens it. */
	protected <T extends Activity> T next(Class<T> expected) {
		waitFor("a screen to start", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		if (!expected.getName().equals(intent.getComponent().getClassName()))
			fail("expected " + expected.getName() + " but " + intent.getComponent().getClassName() + " started");
		return open(intent);
	}

	/** Runs the main looper (letting its clock go on) until the condition holds, for 20 s at most. */
	protected void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			host();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Delivers the result of a screen the caller started for a result, once it has finished, as Android does. */
	protected void result(Activity caller, Activity finished) {
		if (!finished.isFinishing())
			fail(finished.getClass().getName() + " has not finished");
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		host();
	}

	/** Orders a wash from the main screen as it stands, once its service items have loaded; returns the waiting screen. */
	protected WaitingOrderActivtiy wash(CJLActivity main) {
		waitFor("the service items", () -> main.findViewById(R.id.txt_wash_car).isEnabled());
		main.findViewById(R.id.txt_wash_car).performClick();
		return next(WaitingOrderActivtiy.class);
	}

	/** Opens the main screen's left menu (its avatar) and taps the row. */
	protected void menu(CJLActivity main, String row) {
		main.findViewById(R.id.header_right).performClick();
		ListView list = main.findViewById(R.id.menu_list);
		for (int i = 0; i < list.getCount(); i++)
			if (row.equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.menu_title)).getText().toString()))
				list.performItemClick(null, i, 0);
	}

	/** Waits for the app's dialog with this title (the one showing last) and returns it. */
	protected Dialog dialog(String title) {
		waitFor("dialog " + title, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.title) != null
					&& title.equals(((TextView) d.findViewById(R.id.title)).getText().toString());
		});
		return ShadowDialog.getLatestDialog();
	}

	protected void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Taps the button with this text on the dialog showing last. */
	protected static void press(String button) {
		tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
	}

	/** Waits for the app's dialog showing the text and taps its positive button (确定). */
	protected void confirm(String text) {
		waitFor("a dialog " + text, () -> showing(text) != null);
		showing(text).findViewById(R.id.positiveButton).performClick();
		host();
	}

	private static Dialog showing(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && withText(d.getWindow().getDecorView(), text) != null)
				return d;
		return null;
	}

	/** Waits for the text on the screen, taps it and lets the app go on. */
	protected void click(Activity screen, String text) {
		waitFor(text + " on " + screen, () -> withText(screen.getWindow().getDecorView(), text) != null);
		tap(screen.getWindow().getDecorView(), text);
		host();
	}

	/** The texts of a screen's visible text views, in layout order. */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** The texts of a view tree's visible text views (a list row, a dialog's or a popup's view). */
	protected static List<String> texts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	/** The visible view of a screen (or popup) that shows this text. */
	protected static View withText(View root, String text) {
		if (root.getVisibility() != View.VISIBLE)
			return null;
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Taps the text shown in a screen (or popup): the click goes to the first clickable view holding it. */
	protected static void tap(View root, String text) {
		View view = withText(root, text);
		if (view == null)
			fail("no " + text + " shown");
		while (!view.isClickable() && view.getParent() instanceof View)
			view = (View) view.getParent();
		view.performClick();
	}

	/**
	 * Plays the device app (camera, gallery or crop) that a screen started for a picture: writes a
	 * small one where it asks (the gallery picks one of its own) and answers OK.
	 */
	protected void pictureApp(Activity caller) throws Exception {
		Intent request = shadowOf(app).getNextStartedActivity();
		Intent answer = new Intent();
		File file;
		if (Intent.ACTION_PICK.equals(request.getAction()))
			answer.setData(Media.add(file = new File(app.getCacheDir(), "gallery" + Media.files.size() + ".jpg")));
		else
			file = Media.file(request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		ImageIO.write(new BufferedImage(request.getIntExtra("outputX", 64), request.getIntExtra("outputY", 48),
				BufferedImage.TYPE_INT_RGB), "jpg", file);
		shadowOf(caller).receiveResult(request, Activity.RESULT_OK, answer);
		host();
	}

	/** The device's media store as the camera and the gallery use it: a content Uri stands for a picture file. */
	public static class Media extends ContentProvider {
		static final List<File> files = new ArrayList<File>();

		static Uri add(File file) {
			files.add(file);
			return Uri.parse("content://media/external/images/media/" + files.size());
		}

		static File file(Uri uri) {
			return "file".equals(uri.getScheme()) ? new File(uri.getPath()) : files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		}

		@Override
		public Bundle call(String method, String path, Bundle extras) { // scan_file, for a camera's file:// output
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
			return out;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { file(uri).getPath() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
