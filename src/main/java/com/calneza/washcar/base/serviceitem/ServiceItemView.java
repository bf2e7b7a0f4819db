/*
 * Mark item that draws each service item as a styled check box and keeps the checked items in a
 * map keyed by s_tid. A check change adds or removes the item unless the choice listener's
 * beforeChoice returns true; then the map is left as it is and afterChoice is not called.
 * setSelectItems replaces the selection, includeValues tests membership and getValues copies the
 * selection into a new list. Boxes are clickable only if a choice listener was set when they were
 * created.
 */
package com.calneza.washcar.base.serviceitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.calneza.washcar.R;
import com.calneza.washcar.base.view.MarkView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ServiceItemView extends MarkView.MarkItem<ServiceItemResult> {
	/**
	 * Null until setSelectItems runs or a box is first checked, and getValues returns null in that
	 * state.
	 */
	Map<Long, ServiceItemResult> selectItems = null;

	public ServiceItemView(Context context, List<ServiceItemResult> mData,
			MarkView.OnFillDataListener<ServiceItemResult> onFillDataListener) {
		super(context, mData, onFillDataListener);
	}

	public ServiceItemView(Context context, List<ServiceItemResult> mData,
			MarkView.OnFillDataListener<ServiceItemResult> onFillDataListener,
			OnItemChoiceListener choiceCallback) {
		this(context, mData, onFillDataListener);
		setChoiceCallback(choiceCallback);
	}

	/**
	 * Installs a listener that never vetoes and does nothing after a choice, which makes the boxes
	 * clickable and turns on selection tracking.
	 */
	public static ServiceItemView checkableServiceItemView(Context context,
			List<ServiceItemResult> mData,
			MarkView.OnFillDataListener<ServiceItemResult> onFillDataListener) {
		ServiceItemView siv = new ServiceItemView(context, mData,
				onFillDataListener);
		siv.setChoiceCallback(new OnItemChoiceListener() {

			@Override
			public void afterChoice(View tv, ServiceItemResult data,
					boolean isChecked) {

			}

			@Override
			public boolean beforeChoice(View tv, ServiceItemResult data,
					boolean isChecked) {
				return false;
			}
		});
		return siv;
	}

	protected OnItemChoiceListener _choiceCallback;

	public void setSelectItems(List<ServiceItemResult> selectItems) {
		// Builds a new map on each call, so a null list leaves an empty selection rather than
		// null.
		this.selectItems = new HashMap<Long, ServiceItemResult>();
		if (selectItems != null) {
			for (ServiceItemResult sv : selectItems) {
				this.selectItems.put(sv.s_tid, sv);
			}
		}
	}

	public boolean includeValues(ServiceItemResult value) {
		boolean ivs = false;
		if (value != null && selectItems != null
				&& selectItems.containsKey(value.s_tid))
			ivs = true;
		return ivs;
	}

	public List<ServiceItemResult> getValues() {
		List<ServiceItemResult> vls = null;
		if (selectItems != null) {
			vls = new ArrayList<ServiceItemResult>();
			Iterator<ServiceItemResult> iter = this.selectItems.values()
					.iterator();
			while (iter.hasNext()) {
				vls.add(iter.next());
			}
		}
		return vls;
	}

	@Override
	public View createMarkView(final ServiceItemResult data) {
		CheckBox tv = null;
		if (data != null) {
			tv = new CheckBox(getContext());
			LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// An 18-pixel right margin separates neighbouring boxes.
			sp.setMargins(0, 0, 6 * 3, 0);
			tv.setLayoutParams(sp);
			tv.setTag(data);
			tv.setTextSize(16);
			tv.setTextColor(getContext().getResources().getColor(
					R.color.light_black));
			tv.setBackgroundResource(R.drawable.service_item_selector);
			tv.setPadding(10, 10, 10, 10);
			// A transparent button drawable hides the check mark, so only the selector background
			// shows the checked state.
			tv.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			tv.setSingleLine();
			tv.setEllipsize(TextUtils.TruncateAt.END);
			final CheckBox box = tv;

			tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (_choiceCallback != null
							&& _choiceCallback.beforeChoice(box, data,
									isChecked)) {

					} else {
						buttonView.getTag();
						if (isChecked) {
							if (selectItems == null)
								selectItems = new HashMap<Long, ServiceItemResult>();
							// Keyed by s_tid, so two items with the same id share one entry.
							selectItems.put(data.s_tid, data);
						} else if (selectItems != null
								&& selectItems.containsKey(data.s_tid)) {
							selectItems.remove(data.s_tid);
						}
						if (_choiceCallback != null)
							_choiceCallback.afterChoice(box, data, isChecked);
					}
				}
			});
			// Read once at creation, so a listener set later does not make boxes that already
			// exist clickable.
			box.setClickable(_choiceCallback != null);
			// listener, inherited from MarkItem, lets the caller bind the data onto the new box.
			if (listener != null) {
				listener.dataBind(tv, data);
			}
		}
		// Null data gives a null view.
		return tv;
	}

	public void setChoiceCallback(OnItemChoiceListener choiceCallback) {
		_choiceCallback = choiceCallback;
	}

	public interface OnItemChoiceListener {
		boolean beforeChoice(View tv, ServiceItemResult data, boolean isChecked);

		void afterChoice(View tv, ServiceItemResult data, boolean isChecked);
	}
}
