/*
 * Tests the complaint popup on an order's detail screen. complaint() opens the popup from the
 * detail and returns its content view. photo() taps the grid's last entry, the blank add slot,
 * goes through the camera screen, and delivers the camera's result back to the detail. The first
 * test adds a photo, deletes it with a long press, and adds another. After the upload it submits
 * text, then checks the shown complaint, the disabled complaint button and the full-screen photo.
 * The second test shows that empty text is refused.
 */
package com.calneza.washcar.order.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.calneza.common.framework.image.ImageShowActivity;
import com.calneza.common.media.camera.PhotoActivity;
import com.calneza.washcar.R;
import com.calneza.washcar.order.OrderTestCase;

import org.junit.Test;

/** Complain about an order, with photos from the camera. */
public class ComplaintJobsTest extends OrderTestCase {
	@Test
	public void aComplaintWithAPhoto_aPhotoTakenByMistakeIsRemoved() throws Exception {
		OrderDetailActivtiy detail = order();
		View complaint = complaint(detail);
		GridView photos = complaint.findViewById(R.id.grid_view);
		photo(detail, photos);
		// The grid counts the blank add slot too, so one photo gives two entries and deleting it
		// leaves one.
		waitFor("the photo", () -> photos.getAdapter().getCount() == 2);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.ItemImage).performLongClick();
		confirm("确认删除该图片");
		waitFor("the photo removed", () -> photos.getAdapter().getCount() == 1);

		photo(detail, photos);
		// Submitting waits until the first image in the detail's mImageAdapter has a photo URL,
		// the test's sign that the photo was sent.
		waitFor("the photo sent", () -> detail.mImageAdapter.getItem(0).getPhotoUrl() != null);
		((EditText) complaint.findViewById(R.id.edt_comlaints)).setText("车没洗干净");
		complaint.findViewById(R.id.btn_submit).performClick();
		waitForToast("投诉成功");
		waitFor("the complaint", () -> texts(detail).containsAll(java.util.List.of("张先生投诉李师傅", "车没洗干净", "尚未处理")));
		// Once a complaint is filed, its button is disabled; the second test shows it stays
		// enabled after a refused submit.
		assertFalse(detail.findViewById(R.id.iv_complaits).isEnabled());
		GridView shown = detail.findViewById(R.id.imageGrid);
		// Only the kept photo is shown with the complaint, not the deleted one.
		assertEquals(1, shown.getAdapter().getCount());
		shown.getAdapter().getView(0, null, shown).findViewById(R.id.ItemImage).performClick();
		assertTrue(next(ImageShowActivity.class).getIntent().hasExtra("param_filePath"));
	}

	@Test
	public void aComplaintNeedsItsText() throws Exception {
		OrderDetailActivtiy detail = order();
		complaint(detail).findViewById(R.id.btn_submit).performClick();
		waitForToast("请输入评价内容");
		assertTrue(detail.findViewById(R.id.iv_complaits).isEnabled());
	}

	View complaint(OrderDetailActivtiy detail) {
		detail.findViewById(R.id.iv_complaits).performClick();
		host();
		return shadowOf(app).getLatestPopupWindow().getContentView();
	}

	/** Taps the blank slot: the camera (the device's app) takes a photo. */
	void photo(OrderDetailActivtiy detail, GridView photos) throws Exception {
		// count - 1 is always the blank slot; with one photo already in the grid, that is index 1.
		photos.getAdapter().getView(photos.getAdapter().getCount() - 1, null, photos).findViewById(R.id.ItemImage).performClick();
		PhotoActivity camera = next(PhotoActivity.class);
		pictureApp(camera);
		result(detail, camera);
	}
}
