/*
 * A rating form made of a five-star RatingBar and a comment field inflated from view_evalution.
 * init sets the bar to five stars in 0.1 steps and starts it full. getScore and getNote read the
 * current values, returning 0 or an empty string if the views were not found.
 */
package com.calneza.washcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.calneza.washcar.R;

/**
 * 评价界面
 */
public class EvalutionView extends LinearLayout {
    private RatingBar ratingBar;//星星等级
    private float score = 0;//评分
    private EditText edt_evalution;//评价内容

    public EvalutionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EvalutionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EvalutionView(Context context) {
        super(context);
        init();
    }


    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mLayout = (LinearLayout) mInflater.inflate(
                R.layout.view_evalution, this);
        ratingBar = (RatingBar) mLayout.findViewById(R.id.ratingStar);
        edt_evalution = (EditText) mLayout.findViewById(R.id.edt_evalution);
        ratingBar.setMax(5);//设置最大
        ratingBar.setNumStars(5);//设置星级数量
        // A 0.1 step lets the score take tenths, e.g. 3.7, rather than only whole or half stars.
        ratingBar.setStepSize(0.1f);//设置幅度
        ratingBar.setRating(5f);//默认满星级
    }

    /**
     * 得到分数
     */
    public float getScore() {
        // The rating read here runs from 0 to the five stars set in init.
        return ratingBar == null ? 0 : ratingBar.getRating();
    }

    /**
     * 得到评价内容
     */
    public String getNote() {
        return edt_evalution == null ? "" : edt_evalution.getText().toString();
    }
}
