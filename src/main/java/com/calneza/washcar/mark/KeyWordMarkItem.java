/*
 * Turns each tag of a MarkView item into a flat, single-line checkbox and reports every check
 * change, together with its tag, to an optional choice listener. createMarkView builds one view
 * per data item and returns null for a null item. The inherited fill listener then binds the tag's
 * text onto the view. No separator view is created between the marks.
 */
package com.calneza.washcar.mark;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.baidu.navisdk.R;
import com.calneza.common.result.BaseResult;
import com.calneza.washcar.base.view.MarkView;

import java.util.List;

public class KeyWordMarkItem<T extends BaseResult> extends MarkView.MarkItem<T> {
	public interface OnItemChoiceListener<T> {
		public void choice(T item, boolean checked);
	}

	OnItemChoiceListener<T> _choiceCallback;

	/**
	 * Same as the plain constructor, but also registers the choice listener that receives check
	 * changes.
	 */
	public KeyWordMarkItem(OnItemChoiceListener<T> itemChoiceListener,
			Context context, List<T> tags, MarkView.OnFillDataListener<T> listener) {
		super(context, tags, listener);
		setChoiceCallback(itemChoiceListener);
	}

	public KeyWordMarkItem(Context context, List<T> tags,
			MarkView.OnFillDataListener<T> listener) {
		super(context, tags, listener);
	}

	/**
	 * Read only when createMarkView builds a view, so a change affects views created afterwards,
	 * not ones already built.
	 */
	boolean clickable = true;

	public KeyWordMarkItem<T> setClickable(boolean clickable) {
		this.clickable = clickable;
		return this;
	}

	@Override
	public View createMarkView(final T data) {

		if (data == null) {
			return null;
		}

		CheckBox tv = new CheckBox(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// Adds an 18-pixel right margin to every mark except none, which spaces adjacent marks in
		// the row.
		layoutParams.setMargins(0, 0, 18, 0);
		tv.setLayoutParams(layoutParams);

		tv.setTextSize(14);
		tv.setTextColor(getContext().getResources()
				.getColor(R.id.right_div));
		tv.setBackgroundResource(com.calneza.washcar.R.drawable.buton_recommend_selector);
		tv.setPadding(10, 10, 10, 10);
		// A transparent drawable hides the checkbox square, so the checked state shows only
		// through the background selector.
		tv.setButtonDrawable(new ColorDrawable(0));
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.END);
		tv.setClickable(clickable);
		tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// The callback is looked up when the event fires, so calling setChoiceCallback
				// later still reaches views that already exist.
				if (_choiceCallback != null) {
					_choiceCallback.choice(data, isChecked);
				}

			}
		});
		// Binding runs after the styling, so the fill listener can override any of these settings.
		if (listener != null) {
			listener.dataBind(tv, data);
		}
		return tv;
	}

	@Override
	protected View createMarkSplitView() {

		return null;
	}

	public void setChoiceCallback(OnItemChoiceListener<T> choiceCallback) {
		_choiceCallback = choiceCallback;
	}

}
