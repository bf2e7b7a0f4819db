/*
 * Runs the add-or-edit vehicle form: it reads an optional VehicleInfo and list position from the
 * launching intent, fills the form, and collects plate prefix, plate body, colour, brand/model and
 * a photo. The colour and brand pickers report back through onActivityResult, which writes into
 * vehicleInfo and the labels. The photo is captured or picked through Photographs, decoded for
 * display, then uploaded; the returned store name lands in vehicleInfo.v_pic. submit validates the
 * form, sends vehicleInfo to VehicleHelper.vehicleedit, and on a returned record closes with
 * RESULT_OK, the record and the original position. setComponent dereferences vehicleInfo, so it
 * relies on onAfterCreate having set it first.
 */
package com.calneza.washcar.car;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.calneza.common.framework.image.ImageUtil;
import com.calneza.common.handle.BaseAsyncHanlder;
import com.calneza.common.handle.BaseRequestParam;
import com.calneza.common.handle.fileupload.FileAttachment;
import com.calneza.common.media.camera.Photographs;
import com.calneza.common.target.ContentView;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.StringUtils;
import com.calneza.framework.util.UrlUtil;
import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarActivityUtil;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.carbrand.CarBrandResult;
import com.calneza.washcar.base.carcolor.CarColorResult;
import com.calneza.washcar.base.carmodel.CarModelResult;
import com.calneza.washcar.base.define.Global;
import com.calneza.washcar.base.image.AnimateFirstDisplayListener;
import com.calneza.washcar.base.imageupload.ImgUploadHelper;
import com.calneza.washcar.base.imageupload.ImgUploadResult;
import com.calneza.washcar.base.imageupload.ImgUploadResultBean;
import com.calneza.washcar.base.user.UserRequestParam;
import com.calneza.washcar.base.vehicle.VehicleHelper;
import com.calneza.washcar.base.vehicle.VehicleInfo;
import com.calneza.washcar.base.vehicle.VehicleInfoRequestParam;
import com.calneza.washcar.base.vehicle.VehicleInfoResultBean;
import com.calneza.washcar.base.view.LpnDialog;
import com.calneza.washcar.car.brandinfo.CarBrandInfoActivity;
import com.calneza.washcar.car.color.CarColorActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_car_add)
public class CarAddActivity extends WashCarBaseActivity {
	/**
	 * Request code under which the caller's onActivityResult receives this screen's result.
	 */
	public final static int REQUEST_CODE_CAR_ADD = 0x1012;
	private LinearLayout lin_color, lin_car_model;

	/**
	 * Extras keys used both to read the launching intent and to build the result intent, so
	 * callers read the record and position back under the same names.
	 */
	public static final String PARAM_CAR_ADD = "car_add";
	public static final String PARAM_CAR_ADD_POSITION = "position";

	private TextView txt_color, txt_modelinfo, edt_v_code, txt_cp;
	private ImageView iv_v_pic;
	private TextView txt_submit;
	private VehicleInfo vehicleInfo;
	/**
	 * Stays -1 when no position extra was given, and is handed back unchanged in the result.
	 */
	private int position = -1;

	/**
	 * The cast requires an Activity context; any other Context throws ClassCastException.
	 */
	public static void open(Context context) {
		Intent _intent = new Intent(context, CarAddActivity.class);

		((Activity) context).startActivityForResult(_intent,
				REQUEST_CODE_CAR_ADD);
	}

	@Override
	public boolean onAfterCreate() {
		Log.i("wert", "onAfterCreate");

		vehicleInfo = (VehicleInfo) getIntent().getSerializableExtra(
				PARAM_CAR_ADD);
		// With no record passed in, a fresh VehicleInfo with v_tid -1 is used, and that v_tid is
		// what submit sends for a new vehicle.
		if (vehicleInfo == null) {
			vehicleInfo = new VehicleInfo();
			vehicleInfo.v_tid = -1;
		}
		position = getIntent().getIntExtra(PARAM_CAR_ADD_POSITION, -1);

		initImage();

		return super.onAfterCreate();
	}

	@Override
	protected void findViewById() {
		lin_color = (LinearLayout) this.findViewById(R.id.lin_color);
		txt_modelinfo = (TextView) this.findViewById(R.id.txt_modelinfo);
		edt_v_code = (TextView) this.findViewById(R.id.edt_v_code);
		txt_color = (TextView) this.findViewById(R.id.txt_color);
		iv_v_pic = (ImageView) this.findViewById(R.id.iv_pic);
		txt_submit = (TextView) this.findViewById(R.id.txt_submit);
		txt_cp = (TextView) this.findViewById(R.id.txt_cp);
		lin_car_model = (LinearLayout) this.findViewById(R.id.lin_car_model);
	}

	@Override
	protected void setListener() {
		lin_color.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CarColorActivity.open(CarAddActivity.this);
			}
		});

		lin_car_model.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CarBrandInfoActivity.open(CarAddActivity.this);

			}
		});

		iv_v_pic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						CarAddActivity.this.currentActivity);
				// Item index 0 takes a camera photo and index 1 opens the album; both are skipped
				// if photo has not been created.
				builder.setTitle("设置头像").setIcon(
						android.R.drawable.ic_dialog_info);
				builder.setItems(new String[] { "从相机设置", "从相册设置" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								switch (which) {
								case 0:
									if (photo != null) {
										String fileName = FileUtils
												.getFileName("vhc_", ".jpg");
										photo.setMediaFile(fileName);
										// The 320 by 160 size has the same 2:1 ratio set by
										// setAspect in initImage.
										photo.takePhotographs(320, 160);
									}
									break;
								case 1:
									if (photo != null) {
										photo.openImageAlbum(320, 160);
									}
									break;
								}
							}
						})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).show();

			}
		});

		txt_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();

			}
		});

		txt_cp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built once and reused; it offers the prefixes that getCpArea put
				// into list.
				if (lpn == null) {
					lpn = LpnDialog.AlertDialog(currentActivity, list,
							new LpnDialog.OnSelectedListener() {

								@Override
								public void onSelected(View view, String _1st,
										String _2nd) {
									// The prefix is the two selected parts joined, e.g. "京" and
									// "A" give "京A"; submit later reads it back from txt_cp's
									// text.
									code = _1st + _2nd;
									txt_cp.setText(code);
								}

								@Override
								public void onNothingSelected() {

								}
							});
				}
				lpn.show(v, txt_cp.getText().toString());
			}
		});

	}

	private LpnDialog lpn;
	private String code;
	/**
	 * Parallel to cpName: the same index pairs a one-character abbreviation with its region name,
	 * 34 entries each.
	 */
	private final static String cp[] = { "京", "沪", "津", "渝", "黑", "吉", "辽",
			"蒙", "冀", "新", "甘", "青", "陕", "宁", "豫", "鲁", "晋", "皖", "鄂",
			"湘", "苏", "川", "黔", "滇", "桂", "藏", "浙", "赣", "粤", "闽", "台",
			"琼", "港", "澳" };

	private final static String cpName[] = { "北京", "上海", "天津", "重庆", "黑龙江",
			"吉林", "辽宁", "内蒙古", "河北", "新疆", "甘肃", "青海", "陕西", "宁夏", "河南",
			"山东", "山西", "安徽", "湖北", "湖南", "江苏", "四川", "贵州", "云南", "广西",
			"西藏", "浙江", "江西", "广东", "福建", "台湾", "海南", "香港", "澳门" };

	/**
	 * Prefix choices for LpnDialog, filled by getCpArea.
	 */
	List<String> list = new ArrayList<String>();
	VehicleInfo saveinfo = null;

	@Override
	public void setComponent(Bundle savedInstanceState) {
		Log.i("wert", "setComponent");
		String url = UrlUtil.format(Global.getInstance().getResourcesUrl(),
				vehicleInfo.v_pic);
		ImageLoader.getInstance().loadImage(url, null, null,
				new AnimateFirstDisplayListener(iv_v_pic,
						R.drawable.default_vhc_pic));

		// An empty plate means add mode; the prefix is preselected from the located province, and
		// the label keeps its text when no name matches.
		if (StringUtils.isNullorEmptyString(vehicleInfo.v_code)) {
			setTitle("添加车辆信息");
			String temp = getCpByName(Global.getInstance().locationInfo.province);
			if (!StringUtils.isEmptyString(temp)) {
				txt_cp.setText(temp);
			}
		} else {
			setTitle("修改车辆信息");

			// Edit mode splits the plate after two characters, e.g. "京A12345" gives prefix "京A"
			// and body "12345"; with two or fewer characters code stays null and txt_cp gets null.
			if (vehicleInfo.v_code != null && vehicleInfo.v_code.length() > 2) {
				code = vehicleInfo.v_code.substring(0, 2);
				edt_v_code.setText(vehicleInfo.v_code.substring(2,
						vehicleInfo.v_code.length()));
			}

			txt_cp.setText(code);
			txt_modelinfo.setText(vehicleInfo.v_brand + " "
					+ vehicleInfo.v_model + " " + vehicleInfo.v_type);
			txt_color.setText(vehicleInfo.v_color);
		}
		getCpArea();
	}

	/**
	 * Scans cpName in order and returns the cp entry at the first name contained in pro, e.g.
	 * "广东省" contains "广东" at index 28 and returns "粤"; a null pro or no match returns "".
	 */
	private final String getCpByName(String pro) {
		if (!StringUtils.isNull(pro)) {

			int idx = 0;
			for (String name : cpName) {

				if (pro.indexOf(name) > -1) {

					return cp[idx];

				}
				idx++;
			}

		}

		return "";

	}

	/**
	 * Appends all 34 prefixes each time it runs, without clearing list first.
	 */
	private void getCpArea() {
		for (int i = 0; i < cp.length; i++) {
			list.add(cp[i]);

		}
	}

	private void submit() {

		// The plate body must be exactly 5 characters and the model label non-empty; on failure a
		// toast is shown and nothing is sent.
		if (StringUtils.isEmptyString(edt_v_code.getText().toString())
				|| edt_v_code.getText().toString().length() != 5) {
			showToast("请正确输入牌号");
			return;
		} else if (StringUtils
				.isEmptyString(txt_modelinfo.getText().toString())) {
			showToast("请输入车型");
			return;
		}
		// The stored plate is the prefix label plus the body, e.g. "京A" + "12345" gives "京A12345";
		// the colour comes from the label and may be empty.
		vehicleInfo.v_code = txt_cp.getText().toString()
				+ edt_v_code.getText().toString();
		vehicleInfo.v_color = txt_color.getText().toString();

		BaseRequestParam requestParam = new VehicleInfoRequestParam(
				vehicleInfo.v_tid, vehicleInfo.v_code, vehicleInfo.v_brand,
				vehicleInfo.v_model, vehicleInfo.v_type, vehicleInfo.v_color,
				vehicleInfo.v_pic);

		BaseAsyncHanlder<VehicleInfoResultBean> loader = new BaseAsyncHanlder<VehicleInfoResultBean>(
				this.getActivityUtil().getTarget())
				.builder(requestParam,
						new WashCarActivityUtil.WcOnLoadRecordListener<VehicleInfoResultBean>(
								this.getActivityUtil()) {

							@Override
							public VehicleInfoResultBean load(
									BaseRequestParam requestParam) {
								// Runs the edit request inside BaseAsyncHanlder's load step.
								return VehicleHelper.vehicleedit(requestParam);
							}

							@Override
							public void LoadRecordError(
									VehicleInfoResultBean result) {
								super.LoadRecordError(result);
							}

							@Override
							public void LoadRecordCompleted(
									VehicleInfoResultBean result) {
								super.LoadRecordCompleted(result);
								if (result.hasRecord()) {
									VehicleInfo info = result.getSingleRecord();
									// The returned record gets v_typepic from the local copy
									// before being returned together with position; if no record
									// comes back, the screen stays open.
									info.v_typepic = vehicleInfo.v_typepic;
									Intent _intent = new Intent()
											.putExtra(PARAM_CAR_ADD, info)
											.putExtra(PARAM_CAR_ADD_POSITION,
													position);
									activityMgr
											.close(Activity.RESULT_OK, _intent);

								}
							}

						});
		loader.execute();

	}

	Photographs photo;
	protected String photoFileName, photoFilePath;

	protected final int REQUESTCODE_EDIT = 3;
	ImageSize imageSize;
	DisplayImageOptions options;
	Bitmap bm;

	protected void initImage() {
		// Photos are written to a file at JPEG quality 100 and cropped to a 2:1 aspect.
		photo = new Photographs(this, new Photographs.Option(
				Photographs.Option.OUTPUT.FILE, false).setJpgQuality(100));
		photo.setAspect(2, 1);
		photo.setOnCompletionListener(new Photographs.OnTakePhotographsCompletionListener() {
			public void onCompletion(Photographs sender, Bitmap photo) {
			}

			public void onCompletion(Photographs sender) {
				// The previous bitmap is recycled before decoding the new one, so repeated photos
				// do not keep old bitmaps alive.
				if (bm != null && !bm.isRecycled()) {
					bm.recycle();
					bm = null;
				}
				// Decodes the saved file within 320 by 150 bounds for display, then starts the
				// upload of the same file.
				bm = ImageUtil.getimage(sender.getImageFullName(), 320f, 150f);
				iv_v_pic.setImageBitmap(bm);

				upload(sender.getImageName(), sender.getImageFullName());
			}
		});

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.img_camera)
				.showImageForEmptyUri(R.drawable.img_camera)
				.showImageOnFail(R.drawable.img_camera).cacheInMemory(true)
				.cacheOnDisc(true).build();
		imageSize = new ImageSize(350, 120);
	}

	@Override
	protected void onDestroy() {

		if (iv_v_pic != null) {

			// The view lets go of the bitmap before it is recycled, so it is never asked to draw a
			// recycled bitmap.
			iv_v_pic.setImageBitmap(null);
		}

		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
			bm = null;
		}

		super.onDestroy();
	}

	protected void upload(String name, String filePath) {
		// Without a network the upload is skipped with a toast, and v_pic keeps its earlier value.
		if (!getActivityUtil().checkOpenNetwork()) {
			this.showToast("网络不通");
			return;
		}
		// 请求参数
		BaseRequestParam param = new UserRequestParam();

		// 上传的文件
		if (StringUtils.isNullorEmptyString(name)
				|| StringUtils.isNullorEmptyString(filePath))
			return;

		// The file is attached under the form field name "pic".
		FileAttachment attacher = new FileAttachment(name, filePath, "pic");
		param.addAttachment(attacher);

		// 执行处理
		BaseAsyncHanlder<ImgUploadResultBean> loader = new BaseAsyncHanlder<ImgUploadResultBean>(
				this.getActivityUtil().getTarget())
				.builder(param,
						new WashCarActivityUtil.WcOnLoadRecordListener<ImgUploadResultBean>(this
								.getActivityUtil()) {

							@Override
							public ImgUploadResultBean load(
									BaseRequestParam requestParam) {
								return ImgUploadHelper.upload(requestParam);
							}

							@Override
							public void LoadRecordCompleted(
									ImgUploadResultBean result) {
								super.LoadRecordCompleted(result);
								if (result.hasRecord()) {
									ImgUploadResult ret = result
											.getSingleRecord();
									// v_pic changes only when the upload completes with a record;
									// a submit before then sends the earlier picture value.
									vehicleInfo.v_pic = ret.storename;
								}
							}

						});
		loader.execute();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped here, including those that would otherwise
		// reach the superclass.
		if (resultCode != Activity.RESULT_OK)
			return;
		switch (requestCode) {
		// camera, crop and album results of Photographs
		case Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
		case Photographs.CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE:
		case Photographs.CAPTURE_IMAGE_CROP_REQUEST_CODE:
			// Camera, album and crop results all go back to Photographs, which ends in the
			// completion listener set in initImage.
			photo.onhandleActivityResultforCamera(requestCode, resultCode, data);
			break;

		// car color chosen
		case CarColorActivity.RECODECAR:
			if (data != null) {
				CarColorResult color = (CarColorResult) data
						.getSerializableExtra("colorinfo");
				// The colour is written to both the label and vehicleInfo; submit re-reads it from
				// the label anyway.
				txt_color.setText(color.d_value);
				vehicleInfo.v_color = color.d_value;
			}
			break;

		// car brand and model chosen
		case CarBrandInfoActivity.BRANDINFORECODE:

			if (data != null) {

				CarModelResult broadInfo = (CarModelResult) data
						.getSerializableExtra("model_info");
				CarBrandResult type = (CarBrandResult) data
						.getSerializableExtra("brand");

				// v_model comes from yvbm_name, v_type from yvbm_model, and v_brand and v_typepic
				// from the brand record; the label shows "brand model type".
				vehicleInfo.v_model = broadInfo.yvbm_name;
				vehicleInfo.v_type = broadInfo.yvbm_model;
				vehicleInfo.v_brand = type.yvb_name;
				vehicleInfo.v_typepic = type.yvb_img;
				txt_modelinfo.setText(vehicleInfo.v_brand + " "
						+ vehicleInfo.v_model + " " + vehicleInfo.v_type);
			}

			break;

		default:
			// Request codes not handled above are passed to the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

}
