/*
 * Builds one selectable amount chip per WeiXinAmountResult for a MarkView: each item becomes a
 * CheckBox with a transparent button drawable, tagged with its data. Checking a box records the
 * item in a map keyed by d_tid and passes the change to an optional OnItemChoiceListener. The
 * fill-data listener from the constructor gets each box after it is configured, so it can set text
 * or state. The choice callback is stored separately and decides whether new boxes are clickable,
 * so it has to be set before boxes are created.
 */
package com.calneza.washcar.wallet.weixinaccount;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.baidu.navisdk.R;
import com.calneza.washcar.base.view.MarkView;
import com.calneza.washcar.recharge.WeiXinAmountResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeiXinAmountItemView extends MarkView.MarkItem<WeiXinAmountResult> {
    protected OnItemChoiceListener _choiceCallback;
    /**
     * Checked items keyed by d_tid; stays null until the first check, and a second item with the
     * same d_tid replaces the first.
     */
    Map<Long, WeiXinAmountResult> selectItems = null;

    public WeiXinAmountItemView(Context context, List<WeiXinAmountResult> tags, MarkView.OnFillDataListener<WeiXinAmountResult> listener) {
        super(context, tags, listener);
    }

    public WeiXinAmountItemView(Context context, List<WeiXinAmountResult> tags, MarkView.OnFillDataListener<WeiXinAmountResult> listener, OnItemChoiceListener choiceCallback) {
        this(context, tags, listener);
        setChoiceCallback(choiceCallback);
    }

    @Override
    public View createMarkView(final WeiXinAmountResult data) {
        if (data == null) return null;
        final CheckBox box = new CheckBox(getContext());
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mParams.setMargins(0, 0, 18, 0);
        box.setLayoutParams(mParams);
        box.setTag(data);
        box.setTextSize(16);
        box.setTextColor(getContext().getResources().getColor(R.id.right_div));
        box.setBackgroundResource(2130837817);
        box.setPadding(10, 10, 10, 10);
        box.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        box.setSingleLine();
        box.setEllipsize(TextUtils.TruncateAt.END);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                buttonView.getTag();
                if (isChecked) {
                    if (selectItems == null) selectItems = new HashMap<Long, WeiXinAmountResult>();
                    selectItems.put(data.d_tid, data);
                    // Once checked, the box stops taking clicks, so a user tap no longer unchecks
                    // it.
                    box.setClickable(false);
                } else {
                    if (selectItems != null && selectItems.containsKey(data.d_tid))
                        selectItems.remove((data.d_tid));
                }
                if (_choiceCallback != null)
                    _choiceCallback.choice(data, isChecked, box);
            }
        });
        // Clickability is fixed here by whether a callback exists at creation time; setting one
        // later does not enable existing boxes.
        box.setClickable(_choiceCallback != null);
        if (listener != null)
            listener.dataBind(box, data);
        return box;
    }

    public void setChoiceCallback(OnItemChoiceListener choiceCallback) {
        this._choiceCallback = choiceCallback;
    }

    public static interface OnItemChoiceListener {
        public void choice(WeiXinAmountResult bean, boolean isChecked, View box);
    }
}
