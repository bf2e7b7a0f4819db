/*
 * Relays a camera capture: open starts this screen for a result with an output path, and onCreate
 * starts the system camera writing to that path. The camera's outcome is passed back as RESULT_OK,
 * or left as the default cancelled result, before the screen finishes. The path is kept in the
 * saved state so that a recreated screen can judge success by whether the file exists.
 */
package com.calneza.common.media.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.calneza.common.utils.FileUtils;
import com.calneza.common.utils.LoggerUtils;
import com.calneza.common.utils.StringUtils;

import java.io.File;

public class PhotoActivity extends Activity {
	
	protected String tempFileName;
	protected static final String PARAM_FILE_NAME = "tfn";
	
	public static void open(Activity context,String fileName){
		context.startActivityForResult(new Intent(context, PhotoActivity.class)
					.putExtra(PARAM_FILE_NAME, fileName)
					, Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
				
        // After recreation no new camera is started; an existing output file counts as a
        // successful capture, while a missing one is only logged.
        if (savedInstanceState != null) {  
        	tempFileName = savedInstanceState.getString(PARAM_FILE_NAME,"");
        	if(!StringUtils.isNullorEmptyString(tempFileName) && FileUtils.exists(tempFileName)){
        		LoggerUtils.Console("PhotographsActivity", "拍照成功");
				setResult(RESULT_OK);
				finish();
        	}else
        		LoggerUtils.Console("PhotographsActivity", "拍照失败");
        }
        
        if (savedInstanceState == null) {
            Intent i = getIntent();            
			// A missing extra gives null here, and new File(null) throws NullPointerException.
			tempFileName = i.getStringExtra(PARAM_FILE_NAME);
			showCamera(new File(tempFileName));
        }
		
		
		
	}

	private void showCamera(File out) {
		// EXTRA_OUTPUT makes the camera write the full image into the file rather than return a
		// small bitmap.
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
		startActivityForResult(intent, Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
    	case Photographs.CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE:// 拍照完成回调
    		if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK);
				finish();
    		}else{
    			finish();
    		}
    		break;
		default:
			finish();
			break;
		}
    }
	
	@Override  
	protected void onSaveInstanceState(Bundle outState) {  
	   // Keeps the path for the file check in onCreate after recreation.
	   outState.putString(PARAM_FILE_NAME, tempFileName);
	   super.onSaveInstanceState(outState);  
	}  

	@Override  
	public void onConfigurationChanged(Configuration newConfig) {  
	   super.onConfigurationChanged(newConfig);  
	}  

	@Override  
	protected void onRestoreInstanceState(Bundle savedInstanceState) {  
	   super.onRestoreInstanceState(savedInstanceState);  
	}

}
