/*
 * Shows one ImageResult passed through the intent. open() starts the screen, findViewById sets a
 * placeholder, and setComponent then loads the image from the resources URL into a
 * MatrixImageView.
 */
package com.calneza.common.framework.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.calneza.washcar.R;
import com.calneza.washcar.base.WashCarBaseActivity;
import com.calneza.washcar.base.define.Global;

public class ImageShowActivity extends WashCarBaseActivity{
	
	ImageResult result;
	MatrixImageView image;
	Bitmap photo;
	
	@Override
	public int onBeforeCreate() {
		return R.layout.activity_image_show;
	}

	@Override
	protected void findViewById() {
		image = (MatrixImageView)findViewById("iv_show");
		initImage(R.drawable.add_photo_bg, 320, 240);
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	public void setComponent(Bundle paramBundle) {
		result = (ImageResult) getIntent().getSerializableExtra(PARAM_FILE);
		setTitle("图片详情");
		if(result!=null){
			if(image.getTag()==null){
				// The URL is the global resources URL, a slash and fullPhotoPath. The tag records
				// the path, so the check below matches it.
				loadImage(image, Global.getInstance().getResourcesUrl()+"/"+result.getFullPhotoPath());
				image.setTag(result.getFullPhotoPath());
			}
			if(image.getTag()!=null&&image.getTag().equals(result.getFullPhotoPath())){
				loadImage(image, Global.getInstance().getResourcesUrl()+"/"+result.getFullPhotoPath());
				image.setTag(result.getFullPhotoPath());
			} else {
				// The local preview file is used only when the view's tag holds some other path.
				image.setImageBitmap(result.getPreviewBitmap());
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		if (photo != null && photo.isRecycled()) photo.recycle();
		super.onDestroy();
	}
	
	final static String PARAM_FILE = "param_filePath";
	
	public static void open(Context context,ImageResult result){
		// The result travels as a Serializable extra under PARAM_FILE and is read back in
		// setComponent.
		context.startActivity(new Intent(context, ImageShowActivity.class).putExtra(PARAM_FILE, result));
	}
}
