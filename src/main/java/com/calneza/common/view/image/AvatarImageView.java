/*
 * Builds an avatar picker from two stacked rounded image views: the avatar itself and an "add"
 * overlay that starts hidden. After the four-argument init ties a Photographs helper to the
 * hosting Activity, a tap offers camera or album. When the helper reports a finished image file, a
 * square crop activity is started. The host Activity must pass its results to
 * onhandleActivityResult, which sends camera and album results back to the helper and crop results
 * to setPicToView. The cropped bitmap is shown, saved under the captured name and folder, then
 * handed to the upload listener.
 */
package com.calneza.common.view.image;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.calneza.common.media.camera.Photographs;
import com.calneza.common.utils.FileUtils;

import java.io.File;

public class AvatarImageView extends FrameLayout implements View.OnClickListener{
	protected RoundAngleImageView mAvatar;
	protected RoundAngleImageView mAvatarAdd;
	
	public AvatarImageView(Context context) {
		super(context);
		init();
	}
	
	public AvatarImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public AvatarImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * Gives both layers the same corner sizes so the overlay keeps the avatar's outline; safe to
	 * call right after construction because every constructor runs init().
	 */
	public void setRoundAngle(int angleW,int angleH){
		mAvatar.setRoundWidth(angleW);
		mAvatar.setRoundHeight(angleH);
		
		mAvatarAdd.setRoundWidth(angleW);
		mAvatarAdd.setRoundHeight(angleH);
	}
	
	/**
	 * Does no loading itself: without a listener the call is ignored, and the listener gets this
	 * view so it can load into getAvatar().
	 */
	public void setAvatar(String avatar) {
		if(onSetAvatarListener != null){
			onSetAvatarListener.setAvatar(this, avatar);
		}
	}
	
	public void setOnSetAvatarListener(OnSetAvatarListener onSetAvatarListener) {
		this.onSetAvatarListener = onSetAvatarListener;
	}
	public ImageView getAvatar(){
		return mAvatar;
	}
	
	public void showAvatarAdd(boolean isShow){
		mAvatarAdd.setVisibility(isShow?View.VISIBLE:View.GONE);
	}
	
	public void setDefaultAddPhotoResourceId(int defaultAddPhotoResourceId) {
		this.defaultAddPhotoResourceId = defaultAddPhotoResourceId;
	}
	
	protected OnSetAvatarListener onSetAvatarListener;
	protected int defaultAddPhotoResourceId;
	protected Photographs photo = null;
	/**
	 * Shared between init(...), which sets file output, and setPicToView, which reads its
	 * jpgQuality when saving the crop.
	 */
	Photographs.Option option = new Photographs.Option();
	/**
	 * These three are filled only in onCompletion and read in setPicToView, so a crop result is
	 * only meaningful after a capture or album pick has completed.
	 */
	protected String photoFileName;
	protected String photoFilePath;
	protected String photoPath;
	/**
	 * The switch in onhandleActivityResult uses this as a case label beside the two Photographs
	 * codes, so it must differ from both.
	 */
	protected final int REQUESTCODE_CROP = 0x02;
	
	/**
	 * Both children fill the frame with the same MATCH_PARENT params; mAvatarAdd is added second,
	 * so when visible it draws over the avatar.
	 */
	protected void init(){
		mAvatar = new RoundAngleImageView(getContext());
		mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
		addView(mAvatar,lp);
		
		mAvatarAdd = new RoundAngleImageView(getContext());
		mAvatarAdd.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mAvatarAdd.setVisibility(View.GONE);
		addView(mAvatarAdd,lp);
	}	
	
	/**
	 * Lets onhandleActivityResult ignore results that arrive before init(...) has created photo.
	 */
	protected boolean isInit = false;
	/**
	 * The view's context must be an Activity, because it is cast both here and when starting the
	 * crop; the click listener is registered only here, so taps before this call do nothing.
	 */
	public void init(String tempPhotoPath,int defaultResouceId,int defaultAddResouceId,OnUploadListener uploadListener){
		isInit = true;
		mAvatar.setImageResource(defaultResouceId);
		mAvatarAdd.setImageResource(defaultAddResouceId);
		
		photo = new Photographs((Activity)getContext(),
				option.setOutput(Photographs.Option.OUTPUT.FILE));
		photo.setMediaPath(tempPhotoPath);
		photo.setOnCompletionListener(new Photographs.OnTakePhotographsCompletionListener(){

					// The bitmap callback is left empty because the option asks for file output.
					@Override
					public void onCompletion(Photographs sender, Bitmap photo) {
					}

					@Override
					public void onCompletion(Photographs sender) {
						// 设置裁剪
						Intent intent = new Intent("com.android.camera.action.CROP");

						// Kept for setPicToView, which saves the cropped bitmap under this name
						// and folder and passes the full path to the upload listener.
						photoFileName = sender.getImageName();
						photoFilePath = sender.getImageFullName();
						photoPath = sender.getMediaPath();
						
						try {

							// Requests a 1:1 crop at 150 by 150 with return-data on, so the result
							// comes back as a bitmap under the "data" extra.
							intent.setDataAndType(Uri.fromFile(new File(photoFilePath)), "image/*");
							intent.putExtra("crop", "true");
							// aspectX aspectY 是宽高的比例
							intent.putExtra("aspectX", 1);
							intent.putExtra("aspectY", 1);
							// outputX,outputY 是剪裁图片的宽高
							intent.putExtra("outputX", 150);
							intent.putExtra("outputY", 150);
							intent.putExtra("return-data", true);
							((Activity)getContext()).startActivityForResult(intent, REQUESTCODE_CROP);
						} catch (Exception e) {
							// For example, if no installed activity handles the crop action,
							// startActivityForResult throws and the message is shown instead.
							Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
		});
		this.uploadListener = uploadListener;
		setOnClickListener(this);
	}
	
	protected OnUploadListener uploadListener;

	@Override
	public void onClick(View v) {
		click();
	}
	
	public void click(){
		// The item index picks the action: 0 is the camera, 1 is the album.
		new AlertDialog.Builder(getContext()).setTitle("设置头像").setIcon(android.R.drawable.ic_dialog_info).setItems(new String[]{"从相机设置","从相册设置"}, new DialogInterface.OnClickListener(){
			@Override
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
                switch (which) {
                    case 0:
                    	if (photo != null) {
    						// A new avatar_ .jpg name is set before each capture; album picks keep
    						// whatever media file is already set.
    						String imageFile = FileUtils.getFileName("avatar_", ".jpg");
    						photo.setMediaFile(imageFile);
    						photo.takePhotographs();
    					}
                        break;
                    case 1:
                    	if (photo != null) {
    						photo.openImageAlbum();
    					}
                        break;
                    default:
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}
	
	public void onhandleActivityResult(int requestCode,int resultCode,Intent data){
		if(!isInit)
			return;
		// Cancelled or failed results are dropped for every request code.
		if(resultCode == Activity.RESULT_OK)
			switch(requestCode){
				case REQUESTCODE_CROP:
					setPicToView(data);
					break;
				// camera and album request codes handled by Photographs
				case Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:
				case Photographs.CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE:
					// The helper then calls onCompletion, which starts the crop whose result
					// returns here as REQUESTCODE_CROP.
					photo.onhandleActivityResultforCamera(requestCode, resultCode, data);
					break;
			}
	}
	
	/**
	 * Any missing level (intent, extras or bitmap) returns silently. The bitmap is shown before
	 * saving, so the view changes even when saving fails, and upload runs only after a successful
	 * save.
	 */
	private void setPicToView(Intent picdata) {
		if(picdata != null){
			Bundle extras = picdata.getExtras();
			if(extras != null){
				Bitmap photo = extras.getParcelable("data");
				if (photo != null){
					mAvatar.setImageBitmap(photo);
					if(Photographs.storePhotoInSD(photo, photoFileName, photoPath,option.jpgQuality)){
						if(uploadListener != null)
							uploadListener.upload(photoFilePath,photoFileName);
					}
					else {
						Toast.makeText(getContext(), "保存图片失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
	
	public interface OnUploadListener{
		void upload(String fileFullPath,String fileName);
	}
	
	public interface OnSetAvatarListener {
		void setAvatar(AvatarImageView sender,String headerImageUrl);
	}
}
