/*
 * A compound view showing one order complaint. initView inflates the complaint layout into this
 * LinearLayout and caches its child views, and setValues fills them from an OrderComplaintsResult.
 * The handling text's date row appears only when manage is non-empty. A comma-separated pic string
 * becomes a grid of images, and tapping one opens it full-size. All three constructors run
 * initView, so the child views exist however the control is created.
 */
package com.calneza.washcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.common.framework.image.ImageResult;
import com.calneza.common.framework.image.ImageShowActivity;
import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.holder.NoScrollGridView;
import com.calneza.washcar.R;
import com.calneza.washcar.order.OrderComplaintsResult;
import com.calneza.washcar.processadapter.OrderProcessAadapter;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsView extends LinearLayout {
    private TextView txt_name;
    private TextView txt_date;
    private TextView txt_content;
    private TextView txt_manage;
    private TextView txt_manager_date;
    private LinearLayout linear_manage_date;
    private NoScrollGridView gridView;

    public ComplaintsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ComplaintsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ComplaintsView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.view_complaints, this);
        txt_date = (TextView) layout.findViewById(R.id.txt_date);
        txt_content = (TextView) layout.findViewById(R.id.txt_content);
        txt_manage = (TextView) layout.findViewById(R.id.txt_manage);
        txt_name = (TextView) layout.findViewById(R.id.txt_name);
        txt_manager_date = (TextView) layout.findViewById(R.id.txt_manage_date);
        linear_manage_date = (LinearLayout) layout.findViewById(R.id.linear_manage_date);
        gridView = (NoScrollGridView) layout.findViewById(R.id.imageGrid);
    }


    public void setValues(OrderComplaintsResult result) {
        // A null result leaves every view as it was.
        if (result != null) {
            // The header joins the complainant and the target around the fixed middle text, e.g.
            // uname A and toname B give A投诉B.
            txt_name.setText(String.format("%s投诉%s", result.uname, result.toname));
            // The handling date is set even when its row is hidden below.
            txt_manager_date.setText(result.yc_dealdate);
            txt_date.setText(result.date);
            txt_content.setText(result.content);
            if (StringUtils.isNullorEmptyString(result.manage)) {
                txt_manage.setText("尚未处理");
                linear_manage_date.setVisibility(GONE);
            } else {
                txt_manage.setText(result.manage);
                linear_manage_date.setVisibility(VISIBLE);
            }
            // Each comma-separated piece becomes one ImageResult, in order, e.g. "a.jpg,b.jpg"
            // gives two grid items. A null or empty pic leaves the grid as it was, including any
            // visibility or adapter from an earlier call.
            if (!StringUtils.isNullorEmptyString(result.pic)) {
                String[] s = result.pic.split(",");
                if (s.length > 0) {
                    List<ImageResult> ls = new ArrayList<>();
                    for (String str : s) {
                        ls.add(new ImageResult(str));
                    }
                    // A new adapter replaces any earlier one, so calling setValues again shows
                    // only the new images.
                    OrderProcessAadapter adapter = new OrderProcessAadapter(getContext(), ls);
                    adapter.setAddItemClickListener(new OrderProcessAadapter.onAddItemClickListener() {
                        @Override
                        public void onclick(ImageResult result, int position) {
                            ImageShowActivity.open(ComplaintsView.this.getContext(), result);
                        }
                    });
                    gridView.setVisibility(VISIBLE);
                    gridView.setAdapter(adapter);
                }
            }
        }
    }
}
