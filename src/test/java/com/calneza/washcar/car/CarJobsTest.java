/*
 * Runs the car screens end to end through the AppTestCase helpers. The flows covered are opening
 * 我的车辆 from the main menu, removing a car by long press, adding a car through the plate, brand,
 * model, colour and photo screens, editing a car, and the save checks of the form. Each child
 * screen is taken with next, and once finished it is passed to result together with its opener,
 * innermost first. Cars are checked both on screen and in the current user's cached vehicles list.
 */
package com.calneza.washcar.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calneza.common.media.camera.PhotoActivity;
import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.AppTestCase;
import com.calneza.washcar.CJLActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.car.brandinfo.CarBrandInfoActivity;
import com.calneza.washcar.car.color.CarColorActivity;
import com.calneza.washcar.car.modelinfo.CarModelInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** My cars (list, long-press delete) and adding or editing a car. */
public class CarJobsTest extends AppTestCase {
	/**
	 * Opens 我的车辆 and waits until the list shows the account's car, plate and colour separated by
	 * two spaces, so callers start from a loaded list.
	 */
	private CarManagerActivity myCars(CJLActivity main) {
		menu(main, "我的车辆");
		CarManagerActivity cars = next(CarManagerActivity.class);
		waitFor("the cars", () -> texts(cars).contains("京A12345  白色"));
		return cars;
	}

	/**
	 * The vehicles held on the current user in Global, checked alongside what the screen shows.
	 */
	private static List<VehicleInfo> cachedCars() {
		return Global.getInstance().getCurrentUser().Info.vehicles;
	}

	@Test
	public void myCarsListsTheCarsAndALongPressRemovesOne() {
		CJLActivity main = mainLoggedIn();
		CarManagerActivity cars = myCars(main);
		assertTrue(texts(cars).contains("大众帕萨特"));
		ListView list = cars.findViewById(R.id.lv_car);
		// Row 0 is the account's only car; the long press raises the confirmation that is found by
		// its text.
		list.getChildAt(0).performLongClick();
		dialog("确定要移除选中车辆吗").findViewById(R.id.positiveButton).performClick();
		waitFor("the car to go", () -> list.getCount() == 1); // the add row stays
		// The removal must empty the cached list and also raise Global.vehicleUpdated.
		assertTrue(cachedCars().isEmpty() && Global.vehicleUpdated);
		menu(main, "我的车辆"); // the server's list
		CarManagerActivity again = next(CarManagerActivity.class);
		waitFor("the cars", () -> ((ListView) again.findViewById(R.id.lv_car)).getAdapter() != null);
		// One row again means the car is gone on the server too, leaving only the add row.
		assertEquals(1, ((ListView) again.findViewById(R.id.lv_car)).getCount());
	}

	@Test
	public void aNewCarTakesThePlateWheelsABrandModelColourAndAPhoto() throws Exception {
		CarManagerActivity cars = myCars(mainLoggedIn());
		tap(cars.getWindow().getDecorView(), "添加车辆");
		CarAddActivity add = next(CarAddActivity.class);
		assertEquals("京", ((TextView) add.findViewById(R.id.txt_cp)).getText().toString()); // the located province
		// Tapping the plate prefix opens a wheel dialog; setting lpn_2nd to item 1 gives the
		// prefix 京B, as the saved row 京B12345 later confirms.
		add.findViewById(R.id.txt_cp).performClick();
		Dialog lpn = ShadowDialog.getLatestDialog();
		((WheelView) lpn.findViewById(R.id.lpn_2nd)).setCurrentItem(1);
		tap(lpn.getWindow().getDecorView(), "确定");
		((TextView) add.findViewById(R.id.edt_v_code)).setText("12345");

		add.findViewById(R.id.lin_car_model).performClick();
		CarBrandInfoActivity brand = next(CarBrandInfoActivity.class);
		waitFor("the brands", () -> texts(brand).contains("大众"));
		// From index 2, letter headings are interleaved with the brands sorted under them: A, B,
		// D, F.
		assertEquals(List.of("A", "奥迪", "B", "宝马", "本田", "D", "大众", "F", "丰田"), texts(brand).subList(2, 11));
		tap(brand.getWindow().getDecorView(), "大众");
		CarModelInfoActivity model = next(CarModelInfoActivity.class);
		waitFor("the models", () -> texts(model).contains("途观"));
		tap(model.getWindow().getDecorView(), "途观");
		// Results go back innermost first, the model screen to the brand screen and then the brand
		// screen to the add screen, as a real back stack would return.
		result(brand, model);
		result(add, brand);

		add.findViewById(R.id.lin_color).performClick();
		CarColorActivity color = next(CarColorActivity.class);
		waitFor("the colours", () -> texts(color).contains("黑色"));
		tap(color.getWindow().getDecorView(), "黑色");
		result(add, color);

		add.findViewById(R.id.iv_pic).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // 从相机设置
		PhotoActivity photo = next(PhotoActivity.class);
		pictureApp(photo); // the camera
		result(add, photo);
		pictureApp(add); // the crop
		// The latest dialog after the crop is the upload progress, and its closing is taken as the
		// upload having finished.
		Dialog uploading = ShadowDialog.getLatestDialog();
		waitFor("the upload", () -> !uploading.isShowing());

		tap(add.getWindow().getDecorView(), "保存");
		// Saving finishes the add screen, and result then gives the car list its outcome.
		waitFor("the car saved", add::isFinishing);
		result(cars, add);
		assertTrue(texts(cars).contains("京B12345  黑色"));
		// The new car is the second cached entry, after 京A12345.
		VehicleInfo car = cachedCars().get(1);
		assertEquals("大众 途观 SUV", car.v_brand + " " + car.v_model + " " + car.v_type);
		// The assertion message is v_pic itself, so a failure shows the stored path.
		assertTrue(car.v_pic, car.v_pic.startsWith("upload/"));
	}

	@Test
	public void editingACarReplacesItsRow() {
		CarManagerActivity cars = myCars(mainLoggedIn());
		ListView list = cars.findViewById(R.id.lv_car);
		// performItemClick with row 0's view and id opens that car for editing, as a tap would.
		list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
		CarAddActivity edit = next(CarAddActivity.class);
		// The form comes filled in: the plate is split into the prefix 京A and the digits 12345,
		// and the model is shown as brand, model and type.
		assertEquals(List.of("修改车辆信息", "车牌号", "京A", "12345", "车型", "大众 帕萨特 轿车", "颜色", "白色"), texts(edit).subList(1, 9));
		((TextView) edit.findViewById(R.id.edt_v_code)).setText("54321");
		tap(edit.getWindow().getDecorView(), "保存");
		waitFor("the car saved", edit::isFinishing);
		result(cars, edit);
		// The edited row replaces the old one in place, with no extra row and the add row still
		// last.
		assertEquals(List.of("京A54321  白色", "大众帕萨特", "添加车辆"), texts(cars).subList(2, 5));
		assertEquals("京A54321", cachedCars().get(0).v_code);
	}

	@Test
	public void aCarNeedsAPlateOfFiveCharactersAndAModel() {
		CarManagerActivity cars = myCars(mainLoggedIn());
		tap(cars.getWindow().getDecorView(), "添加车辆");
		CarAddActivity add = next(CarAddActivity.class);
		TextView plate = add.findViewById(R.id.edt_v_code);
		// Each pair is a typed plate and the toast it must raise: the empty and four-character
		// plates fail the plate check, while five characters pass it and fail on the model, since
		// none was picked.
		for (String[] typed : new String[][] { { "", "请正确输入牌号" }, { "1234", "请正确输入牌号" }, { "12345", "请输入车型" } }) {
			plate.setText(typed[0]);
			// Clearing the toast record before each tap makes the latest toast the one this save
			// raised.
			ShadowToast.reset();
			tap(add.getWindow().getDecorView(), "保存");
			host();
			assertEquals(typed[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the three saves finished the screen.
		assertFalse(add.isFinishing());
	}
}
