/*
 * Holds one photo's file name, directory and full path, plus a separate display URL, and turns the
 * file into bitmaps. Constructors split or combine the path, while createPhotoResult fills only
 * the name and the URL for server images. getPreviewBitmap and getRealBitmap read from
 * fullPhotoPath, so they need an object built with a path.
 */
package com.calneza.common.framework.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.BitmapUtils;
import com.calneza.common.utils.FileUtils;
import com.calneza.washcar.base.util.ImageUrl;

import java.io.File;
import java.math.BigDecimal;

public class ImageResult extends BaseResult {
	
	private static final long serialVersionUID = -5677663061462277639L;
	private String photoName = null;
	private String photoPath = null;
	private String fullPhotoPath = null;
	protected String mPhotoUrl;
	
	public ImageResult(){}
	
	/**
	 * Splits at the last slash only when it is past index 1 and is not the final character.
	 * "a/b/c.png" gives name "c.png" and path "a/b", while "a/x.png" or "dir/" leave both null.
	 * fullPhotoPath keeps the whole input in every case.
	 */
	public ImageResult(String photo){
    	int pos=photo.lastIndexOf("/");
    	if(pos>1&&pos+1<photo.length()){
    		photoName=photo.substring(pos+1);
    		photoPath=photo.substring(0, pos);
    	}
    	fullPhotoPath = photo;
    }
	
    public ImageResult(String photoName,String photoPath){
    	this.photoName=photoName;
    	this.photoPath=photoPath;
    	fullPhotoPath = FileUtils.combine(photoPath, photoName);
    }
    
    public ImageResult(String photoName,String photoPath,String absPhotoPath){
    	this.photoName=photoName;
    	this.photoPath=photoPath;
    	fullPhotoPath = absPhotoPath;
    }
    
    /*
     * 参数说明：
     * 		webperfix:	文件服务器地址
     * 		url:		图片地址（存储路径为url结尾，前半段为图片目录），如：economizing/1/20150127152019860.png
     * 		以http开头的url直接使用
     */
	public static ImageResult createPhotoResult(String webperfix, String url) {
		// photoPath and fullPhotoPath stay null on this path.
		ImageResult result = new ImageResult();
		int pos = url.lastIndexOf("/");
		if (pos > 1 && pos + 1 < url.length()) {
			result.photoName = url.substring(pos + 1);
		}
		// Anything starting with "http", https included, is kept as is; otherwise webperfix is
		// prepended with no separator added.
		result.setPhotoUrl(url.startsWith("http") ? url : webperfix + url);
		return result;
	}
    
    public String getPhotoPath() {
		return photoPath;
	}
    
	public String getPhotoName() {
		return photoName;
	}

	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	public void setPhotoUrl(String url) {
		mPhotoUrl = url;
	}

	public Bitmap getPreviewBitmap(){
		File bitmapFile = new File(fullPhotoPath);
		Bitmap bitmap = ImageUrl.getBitmapFromFile(bitmapFile, 150, 150);
		// Forces exactly 150x150 after decoding, which can change the aspect ratio.
		if(bitmap!=null) bitmap = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
		return bitmap;
	}
	
	public Bitmap getRealBitmap(){
		return BitmapUtils.getBitmap(fullPhotoPath, 640*480);
	}
	
	public String getFullPhotoPath() {
		return fullPhotoPath;
	}

	public Bitmap reduce(Bitmap bitmap ,int limitWidth,int limitHeight,boolean adjust){
		// Returns the same bitmap only when both sides are strictly below the limits, so a side
		// equal to its limit is still scaled. Ratios are cut to four decimals, rounded down:
		// fitting 800x600 into 400x400 gives 0.5 and 0.6666, and with adjust both become 0.5,
		// giving 400x300.
		if(bitmap.getWidth()<limitWidth&&bitmap.getHeight()<limitHeight) return bitmap;
		float scalex=new BigDecimal(limitWidth).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
		float scaley=new BigDecimal(limitHeight).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
		if(adjust){
			// 保持宽高比，取较小的缩放比例
			float scale=scalex<scaley?scalex:scaley;
			scalex=scale;
			scaley=scale;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scalex, scaley);
		return Bitmap.createBitmap(bitmap,0,0, bitmap.getWidth(), bitmap.getHeight(), matrix,true);
	}
}
