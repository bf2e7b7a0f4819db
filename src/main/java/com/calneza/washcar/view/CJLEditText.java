/*
 * An EditText that lets one outside listener see every key event before the default handling. When
 * the listener returns true, the event is consumed and the EditText's own processing, such as
 * inserting text, is skipped.
 */
package com.calneza.washcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class CJLEditText extends EditText{
	OnCustomKeyDownListener onCustomKeyDownListener;
	public CJLEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CJLEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CJLEditText(Context context) {
		super(context);
	}

	//	EditText中所有的按键事件都被此方法返回后，return true/false决定了是否消耗掉。
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(onCustomKeyDownListener!=null){//将按键事件上抛给OnCustomKeyDownListener.
			if (onCustomKeyDownListener.onkeydown(event)) {//若本次onCustomKeyDownListener消耗了按键事件,则此次事件不交给CJLEditText默认处理。
				return true;
			}
		}
		return super.dispatchKeyEvent(event);//将EditText默认事件返回
	}
	
	/**
	 * Only one listener is held: setting another replaces it, and passing null restores plain
	 * EditText behavior.
	 */
	public void setOnCustomKeyDownListener(OnCustomKeyDownListener onCustomKeyDownListener) {
		this.onCustomKeyDownListener = onCustomKeyDownListener;
	}

	public interface OnCustomKeyDownListener{
		boolean onkeydown(KeyEvent event);
	}
}
