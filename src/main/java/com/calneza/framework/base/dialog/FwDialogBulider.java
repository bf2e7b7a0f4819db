/*
 * Collects the text, listeners, items and custom view for a dialog through chained setters.
 * create() then gets a LayoutInflater from the stored context and hands off to a subclass's
 * innerCreate, which decides the layout. Each setter overwrites its field, so the last call wins.
 */
package com.calneza.framework.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public abstract class FwDialogBulider {
	/**
	 * Used for resource lookups, for the inflater and by subclasses to build the dialog itself.
	 */
	protected Context context;
	protected String title;
	protected String message;
	protected String positiveButtonText;
	protected String negativeButtonText;
	protected View contentView;
	protected DialogInterface.OnClickListener positiveButtonClickListener;
	protected DialogInterface.OnClickListener negativeButtonClickListener;
    protected DialogInterface.OnClickListener itemsClickListener;
    protected String[] items;
    /**
     * Read by FwDialog.Builder for setCanceledOnTouchOutside; defaults to true.
     */
    protected boolean isClickOutSideEanble = true;

    public FwDialogBulider(Context context) {
		this.context = context;
	}

	/**
	 * 设置消息
	 * 
	 * @param message
	 * @return
	 */
	public FwDialogBulider setMessage(String message) {
		this.message = message;
		return this;
	}

	/**
	 * 设置消息
	 * 
	 * @param message
	 * @return
	 */
	public FwDialogBulider setMessage(int message) {
		// The int overloads resolve the resource at call time and store it as a String in the same
		// field the String overloads fill.
		this.message = (String) context.getText(message);
		return this;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 * @return
	 */
	public FwDialogBulider setTitle(int title) {
		this.title = (String) context.getText(title);
		return this;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 * @return
	 */
	public FwDialogBulider setTitle(String title) {
		this.title = title;
		return this;
	}

	/**
	 * 设置contentview
	 * 
	 * @param v
	 * @return
	 */
	public FwDialogBulider setContentView(View v) {
		this.contentView = v;
		return this;
	}

	/**
	 * 设置确定键的文字及监听器
	 * @param positiveButtonText
	 * @param listener
	 * @return
	 */
	public FwDialogBulider setPositiveButton(int positiveButtonText,
			DialogInterface.OnClickListener listener) {
		this.positiveButtonText = (String) context.getText(positiveButtonText);
		// A null listener is allowed; FwDialog.Builder then makes the button only dismiss.
		this.positiveButtonClickListener = listener;
		return this;
	}

	/**
	 * 设置确定键的文字及监听器
	 * @param positiveButtonText
	 * @param listener
	 * @return
	 */
	public FwDialogBulider setPositiveButton(String positiveButtonText,
			DialogInterface.OnClickListener listener) {
		this.positiveButtonText = positiveButtonText;
		this.positiveButtonClickListener = listener;
		return this;
	}

	/**
	 * 设置反确定键的文字及监听器
	 * @param negativeButtonText
	 * @param listener
	 * @return
	 */
	public FwDialogBulider setNegativeButton(int negativeButtonText,
			DialogInterface.OnClickListener listener) {
		this.negativeButtonText = (String) context.getText(negativeButtonText);
		this.negativeButtonClickListener = listener;
		return this;
	}

	/**
	 * 设置反确定键的文字及监听器
	 * @param negativeButtonText
	 * @param listener
	 * @return
	 */
	public FwDialogBulider setNegativeButton(String negativeButtonText,
			DialogInterface.OnClickListener listener) {
		this.negativeButtonText = negativeButtonText;
		this.negativeButtonClickListener = listener;
		return this;
	}

    /**
     * Setting items puts FwDialog.Builder in list mode and hides the message; the listener
     * receives the tapped position.
     */
    public FwDialogBulider setItems(String[] items, DialogInterface.OnClickListener listener) {
        this.items = items;
        this.itemsClickListener = listener;
        return this;
    }

    public FwDialogBulider setClickOutSideEnable(boolean isClickOutSideEanble) {
        this.isClickOutSideEanble = isClickOutSideEanble;
        return this;
    }

	/**
	 * 创建对话框 Dialog
	 * @return
	 */
	public FwDialog create() {
		// Each create builds a new dialog through innerCreate from the current field values.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return innerCreate(inflater);
	}

	/**
	 * Subclasses build and return the dialog; create supplies the inflater.
	 */
	protected abstract FwDialog innerCreate(LayoutInflater inflater);
}
