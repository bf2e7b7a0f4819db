/*
 * Holds one row for the info list: a label, a styled value and display flags read by ItemAdapter.
 * Every String-valued constructor chains down to the five-argument String form. That form wraps
 * the text in a SpannableString only when it is not null or empty, so a blank value stays null.
 * setLine returns this so calls can be chained after construction.
 */
package com.calneza.washcar.item;

import android.text.SpannableString;
import android.view.View;

import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.StringUtils;

/**
 * 封装item信息
 * 
 */
public class ItemResult extends BaseResult {
	private static final long serialVersionUID = 8398898975421180455L;
	public String key;
	public SpannableString value;
	public OnInfoItmeClickListener listener;

	public boolean isimg;
	/**
	 * When true, ItemAdapter hides the row's line view.
	 */
	public boolean isLine;

	public SpannableString getValue() {
		return value;
	}
	public boolean isLine() {
		return isLine;
	}

	public ItemResult setLine(boolean isline) {
		isLine = isline;
		return this;
	}

	public boolean isShowView;

	public boolean isShowView() {
		return isShowView;
	}

	public void setShowView(boolean bIsShowView) {
		this.isShowView = bIsShowView;
	}

	/**
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @param isimg
	 *            是否显示图片
	 */
	public ItemResult(String key, String value, boolean isimg, boolean bIsShowView) {
		this(key, value, isimg, bIsShowView, null);
	}

	/**
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @param isimg
	 *            是否显示图片
	 * @param listener
	 *            监听
	 */
	public ItemResult(String key, String value, boolean isimg,
				boolean bIsShowView, OnInfoItmeClickListener listener) {
		this.key = key;
		// For example, "" leaves value null, so the adapter sets a null text.
		if (!StringUtils.isNullorEmptyString(value))
			this.value = new SpannableString(value);
		this.isShowView = bIsShowView;
		this.listener = listener;
		this.isimg = isimg;
	}

	/**
	 * @param key
	 *            键
	 * @param value
	 *            值
	 * @param isimg
	 *            是否显示图片
	 * @param listener
	 *            监听
	 */
	public ItemResult(String key, SpannableString value, boolean isimg,
				boolean bIsShowView, OnInfoItmeClickListener listener) {
		this.key = key;
		// The given SpannableString is stored as is, so spans added to it later show in the row.
		this.value = value;
		this.isShowView = bIsShowView;
		this.listener = listener;
		this.isimg = isimg;
	}

	public ItemResult(String key, String value, boolean isimg) {
		// Defaults: the user_bg view is hidden and there is no listener.
		this(key, value, isimg, false, null);
	}

	public ItemResult(String key, String value, boolean isimg,
				OnInfoItmeClickListener listener) {
		this(key, value, isimg, false, listener);
	}

	public ItemResult(String key, String value, boolean isimg,
				boolean bIsShowView, int edit_column) {
		this(key, value, isimg, bIsShowView, null);
	}

	public ItemResult(String key, String value, boolean isimg, int edit_column) {
		this(key, value, isimg, false, edit_column);
	}

	/**
	 * Click callback that the constructors store for a row.
	 */
	public interface OnInfoItmeClickListener {
		void onclick(View v);
	}
}
