/*
 * Captures a photo from the camera or picks one from the gallery, optionally crops it, and
 * delivers it as a saved file or a Bitmap. Start methods store crop and return-data flags in
 * fields, then launch PhotoActivity, the gallery picker or the crop screen from the host Activity.
 * Results come back through onhandleActivityResultforCamera, which reads those flags. One working
 * file, temp.jpg in the cache directory, is deleted before each start and then holds the camera
 * output, the gallery copy and the crop output. An Option must be set before a result arrives,
 * because the handler reads its output, quality and compression fields.
 */
package com.calneza.common.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calneza.common.exception.BaseException;
import com.calneza.common.media.base.MediaBase;
import com.calneza.common.utils.BitmapUtils;
import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;

import java.io.File;

/**
 * 拍照类
 */
public class Photographs extends MediaBase {
	/**
	 * Request codes switched on by the result handler; PhotoActivity uses the camera code both for
	 * itself and for the camera it starts.
	 */
	public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0x101;
	public static final int CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE = 0x102;
	public static final int CAPTURE_IMAGE_CROP_REQUEST_CODE = 0x103;
	/**
	 * Set by every start method and read by the result handler.
	 */
	protected boolean isImageCrop =false;
	/**
	 * Crop size sent as outputX and outputY; defaults to 150 by 150 and keeps the last values
	 * passed to a sized start method.
	 */
	protected int outputX = 150;
	protected int outputY = 150;
	protected Option option;

	/**
	 * Path of the last copy into the media directory made on the FILE path; stays null until one
	 * succeeds.
	 */
	protected String fullPath = null;
	protected OnTakePhotographsCompletionListener onCompletionListener= null;
	protected int aspectX = 1;
	protected int aspectY = 1;
	/**
	 * True asks the crop screen to return the bitmap in the data extra; false makes the handler
	 * read the crop back from temp.jpg.
	 */
	protected boolean returnData = true;
	protected File tempFileName ;

	/**
	 * 构造函数
	 * @param imageRoot 图片保存的目录
	 * @param cacheRoot 缓存图片目录
	 * @param activity 相册需要依赖模块
	 */
	public Photographs(Activity activity, String imageRoot,String cacheRoot) {
		super(activity,imageRoot,cacheRoot);
		// Built after super has resolved the cache root; for example a root of /a/cache with
		// separator / gives /a/cache/temp.jpg.
		tempFileName = new File(new StringBuilder(String.valueOf(this.getCacheRoot()))
				.append(FileUtils.Separator()).append("temp.jpg").toString());
	}
	
	/**
	 * 构造函数
	 * @param activity 相册需要依赖模块
	 */
	public Photographs(Activity activity) {
		this(activity,"","");
	}
	
	/**
	 * 构造函数
	 * @param imageRoot 图片保存的目录
	 * @param activity 相册需要依赖模块
	 */
	public Photographs(Activity activity,String imageRoot) {
		this(activity,imageRoot,"");
	}
	
	/**
	 * 构造函数
	 * @param activity 相册需要依赖模块
	 * @param option 照片配置项
	 */
	public Photographs(Activity activity,Option option) {
		this(activity,"","");
		setOption(option);
	}
	
	/**
	 * 拍照后完成回调
	 * @param onCompletionListener
	 */
	public void setOnCompletionListener(OnTakePhotographsCompletionListener onCompletionListener){
		this.onCompletionListener=onCompletionListener;
	}
	
	/**
	 * The single-argument form runs on the FILE path after the image is saved or checked. The
	 * Bitmap form runs on the BITMAP path, and the bitmap is recycled right after it returns, so
	 * listeners must copy it to keep it.
	 */
	public interface OnTakePhotographsCompletionListener {
		public void onCompletion(Photographs photographs);
		public void onCompletion(Photographs photographs,Bitmap photo);
	}
	
	
	
	/**
	 * 跳转至相机
	 */
	public void takePhotographs() {
		takePhotographs(false,false);
	}
	
	/**
	 * The old temp file is deleted first because the camera branch of the handler treats an
	 * existing temp.jpg as a finished capture. Without an Activity nothing starts, though the
	 * flags still change.
	 */
	protected void takePhotographs(boolean isImageCrop,boolean returnData){
		//1、判断是否存在临时文件，若存在则删除
		if(tempFileName.exists()){
			tempFileName.delete();
		}
		this.returnData = returnData;
		//2、判断是否需要截图
		this.isImageCrop = isImageCrop;
		//3、打开相机
		if(currentActivity!=null){
			PhotoActivity.open(currentActivity, tempFileName.getAbsolutePath());
		}
	}
	
	/**
	 * 从相册中获取图片
	 */
	public void openImageAlbum(){
		openImageAlbum(false,false);
	}
	
	protected void openImageAlbum(boolean isImageCrop ,boolean returnData){
		this.returnData = returnData;
		this.isImageCrop  =isImageCrop ;
		//1、判断是否存在临时文件，若存在则删除
		if(tempFileName.exists()){
			tempFileName.delete();
		}
		//2、打开相册
		if(currentActivity!=null){
			Intent i = new Intent(Intent.ACTION_PICK,null);
			i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			currentActivity.startActivityForResult(i,CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE);
        }
	}
	
	/**
	 * 获取截图后的图片
	 * 
	 * @param outputX
	 *            截取宽度
	 * @param outputY
	 *            截取高度
	 */
	public void takePhotographs(int outputX,int outputY) {
		takePhotographs(outputX,outputY,false);
	}
	
	/**
	 * 获取截图后的图片
	 * 
	 * @param outputX
	 *            截取宽度
	 * @param outputY
	 *            截取高度
	 */
	public void openImageAlbum(int outputX,int outputY) {
		openImageAlbum(outputX,outputY,false);
	}
	
	/**
	 * 获取截图后的图片
	 * @param outputX
	 *            截取宽度
	 * @param outputY
	 *            截取高度
	 * @param returnData
	 *            是否返回bitmap
	 */
	public void takePhotographs(int outputX,int outputY,boolean returnData) {
		this.outputX = outputX;
		this.outputY = outputY;
		takePhotographs(true,returnData);
	}
	
	/**
	 * 获取截图后的图片
	 * @param outputX
	 *            截取宽度
	 * @param outputY
	 *            截取高度
	 * @param returnData
	 *            是否返回bitmap
	 */
	public void openImageAlbum(int outputX,int outputY,boolean returnData) {
		this.outputX = outputX;
		this.outputY = outputY;
		openImageAlbum(true,returnData);
	}
	
	/**
	 * 图片裁剪比例，默认为1:1
	 * @param _aspectX 宽度比例
	 * @param _aspectY 长度比例
	 */
	public void setAspect(int _aspectX, int _aspectY){
		// Sent as aspectX and aspectY; for example 4 and 3 asks the crop screen for a 4:3 frame.
		this.aspectX=_aspectX;
		this.aspectY=_aspectY;
	}
	
	/**
	 * 载入截图界面
	 * 
	 * @param fileapth
	 *            图片路径
	 * @param outputX
	 *            截取宽度
	 * @param outputY
	 *            截取高度
	 * @return 截图界面未能打开时为false
	 */
	protected boolean openImageCrop(String fileapth, int outputX, int outputY) {
		// Crops in place: the same file Uri is both the input and EXTRA_OUTPUT, so the crop
		// overwrites temp.jpg. Any exception, such as no app answering the crop action or a null
		// Activity, returns false so the caller goes on with the uncropped image.
		try {
			Uri imageUri = Uri.fromFile(new File(fileapth));
			Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(imageUri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true); // no face detection
			intent.putExtra("return-data", returnData);	
			currentActivity.startActivityForResult(intent, CAPTURE_IMAGE_CROP_REQUEST_CODE);
			return true;
		} catch (Exception e) {
			LoggerUtils.Console("openImageCrop", e.getMessage());
			return false;
		}
	}
	
	public void setOption(Option option){
		this.option=option;
	}
	

	
	@Override
	public void onhandleActivityResultforCamera(int requestCode, int resultCode,Intent data){
		// path stays null for an unknown request code, so nothing is delivered; isTakePhoto true
		// means the FILE path copies temp.jpg into the media directory.
		String path = null;
		boolean isTakePhoto =false;
		switch (requestCode) {
    	case CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:// 拍照完成回调
    		// No temp file means the camera wrote nothing, as when the capture was cancelled, so
    		// no callback runs.
    		if(!tempFileName.exists())
    			return;
    		path = tempFileName.getPath();
    		// Starts the crop and clears the flag, so the crop's own result is not cropped again;
    		// that result comes back under the crop code. When no crop can start, the picture goes
    		// on uncropped.
    		if(isImageCrop&&openImageCrop(path,outputX,outputY)){
    			isImageCrop=false;
    			return;
    		}
    		isTakePhoto = true;
    		break;
		case CAPTURE_IMAGE_OPEN_ALBUM_REQUEST_CODE:// 点击相册完成回调
			// Null when data is null or the query finds no row; getImagePath also sets mediaFile
			// from the picked file name.
			path = getImagePath(data);
			if(path==null)
				return;
			// Copying first keeps the gallery original untouched, since openImageCrop writes its
			// output over its input.
			FileUtils.copyFile(new File(path), tempFileName);
			path = tempFileName.getPath();
			if(isImageCrop&&openImageCrop(path,outputX,outputY)){
				isImageCrop=false;
				return;
			}
			// Album images are not copied into the media directory; the FILE path only checks that
			// the file exists. One that was to be cropped but could not be is saved as a crop is.
			isTakePhoto =isImageCrop;
			break;
		case CAPTURE_IMAGE_CROP_REQUEST_CODE:
    		Bitmap photo=null;
    		// With returnData the crop screen's bitmap comes from the data extra; otherwise the
    		// cropped temp.jpg is read through the content resolver, and a failure leaves photo
    		// null.
    		if(returnData){
    			if(data!=null){
        			Bundle extras = data.getExtras();
        			if(extras!=null)
        				photo= extras.getParcelable("data");
        		}
    		}else{
    			path = tempFileName.getPath();
    			try {
    				photo = MediaStore.Images.Media.getBitmap(currentActivity.getContentResolver(),Uri.fromFile(new File(path)));
				} catch (Exception e) {
					LoggerUtils.Console("CAPTURE_IMAGE_CROP_REQUEST_CODE", e.getMessage());
				}
    		}
    		if(photo!=null){
    			// Writes the bitmap over temp.jpg in the cache root with the override flag set, so
    			// both output modes go on from that file; if the write fails, path stays null when
    			// the bitmap came from the extra, which ends the method at the empty-path check.
    			if(storePhotoInSD(photo, tempFileName.getName(), this.cacheRoot, option.jpgQuality,true)){
    				path = tempFileName.getPath();
    				isTakePhoto =true;
    	        }
    			destoryBimap(photo);
    		}
    		break;
		}
		LoggerUtils.Console(requestCode+" fullPath", path);
		if(StringUtils.isNullorEmptyString(path))
			return;
		switch (option.output) {
		case FILE:
			try {
				innerAfterTakePhotographs(isTakePhoto, path);
			} catch (BaseException  ex) {
				ex.printStackTrace();
			}
			break;
		case BITMAP:
			try {
				Bitmap photo =null;
				// With Compress set, the bitmap comes from BitmapUtils.getBitmap with
				// option.resolution; otherwise the whole file is decoded as is.
				photo = option.Compress? BitmapUtils.getBitmap(path, option.resolution) : BitmapFactory.decodeFile(path);
				innerAfterTakePhotographs(photo);
			} catch (BaseException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	/**
	 * 获取图片的全名称
	 * @return
	 */
	public String getImageFullName(){
		return	fullPath;
	}
	
	/**
	 * 获取图片名称
	 * @return
	 */
	public String getImageName(){
		return mediaFile;
	}
	
	/**
	 * Reads the DATA column, the file path, of the picked content Uri from the first row. As a
	 * side effect, mediaFile becomes the text after the last slash when that slash is past index 1
	 * and not at the end, so /sdcard/a.jpg gives a.jpg, while a path ending in / leaves mediaFile
	 * unchanged.
	 */
	protected String getImagePath(Intent data) {
		Cursor cursor = null;
		String pth = null;
		if (data != null) {  
            Uri uri = data.getData();   
            int column_index ;
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor =currentActivity.managedQuery(uri, proj, null, null, null); 
            if (cursor != null) {   
            	column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
                if (cursor.getCount() > 0 && cursor.moveToFirst()) {  
                    pth = cursor.getString(column_index);  
                    int splitIndex = pth.lastIndexOf("/");
                    if(splitIndex>1 && (splitIndex+1)<pth.length()){
                    	this.mediaFile = pth.substring(splitIndex+1);
                    }
                } 
            	if(Build.VERSION.SDK_INT < 14)
            		cursor.close();
            } 
		}
		return pth;
	}
	public File getTempImage(){
		return tempFileName;
	}
	
	/**
	 * With isImageSave, copies temp.jpg into the media directory under mediaFile or, if that is
	 * empty, under a name from FileUtils.getFileName ending in .jpg, and records it in fullPath;
	 * otherwise it only checks that path exists. A missing file throws before the listener is
	 * called.
	 */
	protected void innerAfterTakePhotographs(boolean isImageSave,String path) throws BaseException{ 
		if(isImageSave){
			if(tempFileName.exists()){
				if(!StringUtils.isNullorEmptyString(this.mediaFile))
					fullPath = FileUtils.combine(this.getMediaPath(), this.mediaFile);
				else
					fullPath = new StringBuilder(String.valueOf(this.getMediaPath())).append(FileUtils.getFileName("", ".jpg")).toString();
				FileUtils.copyFile(tempFileName, new File(fullPath));
			}else{
				throw new BaseException("照片保存失败");
			}
		}else{
			if(!FileUtils.exists(path)){
				throw new BaseException("照片载入失败");
			}
		}
		if(this.onCompletionListener !=null){
			onCompletionListener.onCompletion(this);
		}
	}
	
	/**
	 * Saves the bitmap into the media directory under mediaFile, then calls the listener and
	 * recycles the bitmap. A null bitmap, such as one from an undecodable file, or a failed save
	 * throws instead, and then the bitmap is not recycled.
	 */
	protected void innerAfterTakePhotographs(Bitmap photo) throws BaseException {
		if(photo!=null){
			if(storePhotoInSD(photo, this.mediaFile, this.getMediaPath(), option.jpgQuality)){
	        }else{
	        	throw new BaseException("照片保存发生错误");
			}
			if(this.onCompletionListener !=null){
				onCompletionListener.onCompletion(this,photo);
			}
			destoryBimap(photo);
		}else{
			throw new BaseException("照片保存发生错误");
		}
	}
	/**
	 * Skips null and already recycled bitmaps, so it may be called more than once on the same
	 * bitmap.
	 */
	public static void destoryBimap(Bitmap photo){
		if(photo!=null && !photo.isRecycled()){
			photo.recycle();
		}
	}
	public static boolean storePhotoInSD(Bitmap bitmap,
			String defaultFileName, String basePath, int jpgQuality) {
		return BitmapUtils.storePhotoInSD(bitmap, defaultFileName, basePath, jpgQuality);
	}
	
	/**
	 * Differs from the four-argument form only by passing the override flag through; the crop
	 * branch sets it to true to replace temp.jpg.
	 */
	public static boolean storePhotoInSD(Bitmap bitmap, String defaultFileName, String basePath, int jpgQuality,boolean override){
		return BitmapUtils.storePhotoInSD(bitmap, defaultFileName, basePath, jpgQuality, override);	
	}
	
	/**
	 * 获取照片配置项类
	 * 配置参数用来指定输出至基础类方法
	 *
	 */
	public static class Option{
		/**
		 * 图片输出形式
		 * FILE 输出路径
		 * BITMAP 输出bitmap对象
		 *
		 */
		public static enum OUTPUT{ FILE,BITMAP }
		
		/**
		 * 图片输出形式
		 * FILE 输出路径
		 * BITMAP 输出bitmap对象
		 */
		public OUTPUT output = OUTPUT.FILE;
		
		/**
		 * 是否压缩
		 */
		public boolean Compress = true;
		
		/**
		 * 照片保存像素密度，默认为 1024*300
		 */
		public int resolution = 1024*300;
		
		/**
		 * 照片保存质量,默认为 80
		 */
		public int jpgQuality = 80;
		
		public Option(){};
		
		/**
		 * 初始化
		 * @param output 照片输出形式
		 * @param Compress 是否压缩
		 */
		public Option(OUTPUT output,boolean Compress){
			this.output = output;
			this.Compress = Compress;
		}
		/**
		 * 初始化
		 * @param output 照片输出形式
		 * @param Compress 是否压缩
		 * @param resolution 照片保存像素密度
		 * @param jpgQuality 照片保存质量
		 */
		public Option(OUTPUT output,boolean Compress,int resolution,int jpgQuality){
			this.output = output;
			this.Compress = Compress;
			this.resolution = resolution;
			this.jpgQuality = jpgQuality;
		}

		/**
		 * 获取照片输出形式
		 * FILE 输出路径
		 * BITMAP 输出bitmap对象
		 * @return
		 */
		public OUTPUT getOutput() {
			return output;
		}

		/**
		 * 是否压缩
		 * @return
		 */
		public boolean isCompress() {
			return Compress;
		}

		/**
		 * 照片保存像素密度，默认为 1024*300
		 * @return
		 */
		public int getResolution() {
			return resolution;
		}

		/**
		 * 照片保存质量,默认为 80
		 * @return
		 */
		public int getJpgQuality() {
			return jpgQuality;
		}

		/**
		 * 设置照片输出形式
		 * FILE 输出路径
		 * BITMAP 输出bitmap对象
		 * @param output
		 * @return
		 */
		public Option setOutput(OUTPUT output) {
			// Setters return this so they chain, for example new
			// Option().setOutput(OUTPUT.BITMAP).setJpgQuality(90).
			this.output = output;
			return this;
		}

		/**
		 * 设置是否压缩
		 * @param Compress
		 * @return
		 */
		public Option setCompress(boolean Compress) {
			this.Compress = Compress;
			return this;
		}

		/**
		 * 设置照片保存像素密度
		 * @param resolution
		 * @return
		 */
		public Option setResolution(int resolution) {
			this.resolution = resolution;
			return this;
		}

		/**
		 * 设置照片保存质量
		 * @param jpgQuality
		 * @return
		 */
		public Option setJpgQuality(int jpgQuality) {
			this.jpgQuality = jpgQuality;
			return this;
		}
	}
	

}
