/*
 * A LinearLayout that inflates a NoticeListView into itself and styles it, whichever constructor
 * is used. Callers reach the list through getListView, set an adapter through setAdapter, and call
 * onDestory to release its background.
 */
package com.calneza.washcar.cleanproject.listlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.calneza.washcar.R;
import com.calneza.washcar.base.view.NoticeListView;

/***
 * 搭建服务内容用到的LAYOUT
 * 
 * 
 */
public class CleanListLayout extends LinearLayout {

	private NoticeListView listview;
	private LayoutInflater inflater;

	public CleanListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public CleanListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CleanListLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		inflater = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflates with this view as the root, so the layout is attached here, and then takes the
		// list from it by id.
		listview = (NoticeListView) inflater.inflate(R.layout.layout_listview,
				this).findViewById(R.id.layout_list_listview);
		listview.setBackgroundResource(R.drawable.img_divider_service);
		listview.getListView().setDivider(
				getResources().getDrawable(R.drawable.img_divider_service));
	}

	public NoticeListView getListView() {
		return listview == null ? null : listview;
	}

	public void setAdapter(Adapter adapter) {
		// The adapter is cast to ListAdapter, so passing any other Adapter throws
		// ClassCastException.
		listview.setAdapter((ListAdapter) adapter);
	}

	public void onDestory() {
		// The null check lets this run safely even when the list was never assigned.
		if (listview != null)
			listview.setBackgroundResource(0);
	}
}
