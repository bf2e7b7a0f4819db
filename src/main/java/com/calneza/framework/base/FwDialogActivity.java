/*
 * Activity base for dialog-styled windows. initDialogSize reads the default display's width and
 * height and passes them to setDiaglogSize, whose short form uses full opacity, no dimming and
 * centered gravity.
 */
package com.calneza.framework.base;

import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

import com.calneza.common.utils.LoggerUtils;

/**
 * Activity基类弹出对话框窗口
 */
public abstract class FwDialogActivity extends FwActivity {
	
	protected void initDialogSize(){
		//获取屏幕的宽度和高度
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// The sizes are those of the whole display, so the window fills the screen.
		int mdialogHeight = mDisplay.getHeight(); //获取界面高度
		int mdialogWidth = mDisplay.getWidth();    //获取界面宽度		
		
		LoggerUtils.Console("CommodityMarkDialog", mdialogHeight + " , " + mdialogWidth);
		setDiaglogSize(mdialogWidth, mdialogHeight);
	}
		
	protected void setDiaglogSize(int mdialogWidth, int mdialogHeight){
		setDiaglogSize(mdialogWidth, mdialogHeight, 1.0f ,0.0f, Gravity.CENTER);
	}
	
	protected void setDiaglogSize(int mdialogWidth, int mdialogHeight, float alpha, float dimAmount, int gravity){
		// Changes are made on the window's attributes object and take effect only when
		// setAttributes is called below.
		WindowManager.LayoutParams p = getWindow().getAttributes(); 
		p.height = mdialogHeight;           //设置对话框高度       
		p.width = mdialogWidth;        //设置对话框宽度
		p.alpha = alpha;             //设置本身透明度
		p.dimAmount = dimAmount;     //设置黑暗度

		getWindow().setAttributes(p); //设置生效  
		getWindow().setGravity(gravity); //设置位置 
	}
	
	
}
