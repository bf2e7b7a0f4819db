/*
 * Number input with plus and minus buttons, generic over a number type T whose subclass supplies
 * parsing, comparison, addition and subtraction. The three child views are looked up when
 * inflation finishes, and init must set maximum, minimum and step before use. The buttons step the
 * current value and write it back clamped through format; typed text is reported to the listener
 * at once and rewritten clamped one second after typing stops. The isInit flag lets programmatic
 * writes skip the watcher's reaction to their own text change.
 */
package com.calneza.washcar.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.common.utils.StringUtils;
import com.calneza.washcar.R;

/**
 *
 * 带加减按钮的数字输入框
 *
 */
@SuppressLint("NewApi")
public abstract class NumEditText<T> extends LinearLayout {
    /**
     * 增加和减少按钮
     */
    private ImageView numadd = null;
    private ImageView numdes = null;

    private EditText numedit = null;

    /**
     * Notified from setNum, from the text watcher, on the back key and on the IME done action, so
     * one edit can report the same value more than once.
     */
    private NumChangedListener<T> numChangedListener = null;
    private View.OnClickListener numClickListener;

    T maxnum;
    T minnum;
    T step;

    public void setNumChangedListener(NumChangedListener<T> numChangedListener) {
        this.numChangedListener = numChangedListener;
    }


    public interface NumChangedListener<T> {
        void numchanged(View parent, T num);
    }

    /**
     * Must run before the buttons or typing are used: parsing falls back to minnum and format
     * compares against both bounds.
     */
    public void init(T maxnum, T minnum, T step) {
        this.maxnum = maxnum;
        this.minnum = minnum;
        this.step = step;
    }

    public T getMaxnum() {
        return maxnum;
    }

    public T getMinnum() {
        return minnum;
    }

    public boolean isEmpty() {
        return "".equals(numedit.getText().toString().trim()) || numedit.getText().toString().trim().length() == 0;
    }

    public void setMaxnum(T maxnum) {
        this.maxnum = maxnum;
    }

    public void setMinnum(T minnum) {
        this.minnum = minnum;
    }


    /**
     * Parses the current text, falling back to minnum when it cannot be read, moves it by step in
     * the pressed direction and lets changeNum clamp and show it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            T num = parseT(numedit.getText().toString().trim(), minnum);
            if (v == numadd) {
                numadd.requestFocus();
                changeNum(add(num, step));
            } else if (v == numdes) {
                numdes.requestFocus();
                changeNum(minus(num, step));
            }

        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        // The Handler is bound to the thread that builds the view, so the delayed re-apply runs
        // there.
        Handler d = new Handler();
        T current;
        Runnable r = new Runnable() {

            @Override
            public void run() {
                // Goes through setNum(T), which clamps and marks the write as programmatic, so the
                // watcher ignores the rewritten text.
                setNum(parseT(numedit.getText().toString().trim(), minnum));
            }
        };

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            current = parseT(s.toString().trim(), minnum);
            // Each new edit cancels a pending re-apply, so only the last pause in typing triggers
            // it.
            d.removeCallbacks(r);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // A programmatic setNum(..., true) consumes one callback here: the flag is cleared and
            // neither a report nor a re-apply follows.
            if (isInit) {
                isInit = false;
                return;
            }
            d.removeCallbacks(r);
            if (!StringUtils.isNullorEmptyString(s.toString().trim())) {
                // The typed value is reported unclamped; clamping waits for the delayed re-apply.
                T c = parseT(s.toString().trim(), minnum);
                if (numChangedListener != null) {
                    numChangedListener.numchanged(NumEditText.this, c);
                }
                // re-apply the typed value after a short pause
                d.postDelayed(r, 1000);
            } else {
                // Cleared text is reported as minnum; format only updates the buttons here, and
                // the field stays empty.
                if (numChangedListener != null) {
                    numChangedListener.numchanged(NumEditText.this, minnum);
                }
                format(minnum);

            }
        }
    };

    boolean isInit;

    /**
     * Parses with minnum as fallback, then clamps.
     */
    protected T format(String num) {
        return format(parseT(num, minnum));
    }

    /**
     * 按最小值和最大值校正，并更新加减按钮状态
     */
    protected T format(T num) {
        // When compareEqual(num, minnum) holds, minus is disabled and num becomes minnum;
        // otherwise, when compare(minnum, num, false) holds, minus is enabled again. The upper
        // bound mirrors this with maxnum and the plus button. When neither check holds, the button
        // keeps its previous state, and what the checks mean for T comes from the subclass's
        // compare.
        if (compareEqual(num, minnum)) {
            numdes.setEnabled(false);
            num = minnum;
        } else if (compare(minnum,num,false))
            numdes.setEnabled(true);
        if (compareEqual(maxnum, num)) {
            numadd.setEnabled(false);
            num = maxnum;
        } else if (compare(num ,maxnum,false))
            numadd.setEnabled(true);
        return num;
    }

    /**
     * 设置值
     */
    public void setNum(T num, boolean isInit) {
        // The flag is set before setText because the watcher reads it synchronously during the
        // text change; the listener is then called once more directly.
        this.isInit = isInit;
        numedit.setText(String.valueOf(num));
        numedit.setSelection(numedit.length());
        if (numChangedListener != null) {
            numChangedListener.numchanged(this, num);
        }
    }

    /**
     * 设置值
     */
    public void setNum(T num) {
        setNum(format(num), true);
    }

    public void changeNum(T num) {
        // Unlike setNum(T), this leaves the write unmarked, so the watcher also reports it and
        // schedules the delayed re-apply.
        setNum(format(num), false);
    }

    public NumEditText(Context context) {
        super(context);
    }

    public NumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The child views are bound only here, so an instance must come from an inflated layout
     * containing the add, minus and edit views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 获取数字
     *
     * @return
     */
    public T getNum() {
        // Unclamped: returns what the text parses to, or minnum.
        return parseT(numedit.getText().toString().trim(), minnum);
    }

    /**
     * 设置是否可以编辑
     */
    public void setEditable(boolean editable) {
        // Does nothing until the views are bound.
        if (numedit != null) {
            numedit.setEnabled(editable);
            numedit.setFocusable(editable);
        }
    }

    @Override
    public void setFocusable(boolean focusable) {
        // Changes only the edit field's focusability; the container's own setting is left as is.
        numedit.setFocusable(focusable);
    }

    public void setNumEditClickListener(View.OnClickListener clickListener) {
        numedit.setOnClickListener(clickListener);
        numClickListener = clickListener;
    }

    private void initView() {

        numadd = (ImageView) findViewById(R.id.iv_product_num_add);
        numdes = (ImageView) findViewById(R.id.iv_product_num_des);
        numedit = (EditText) findViewById(R.id.et_product_num);
        numadd.setOnClickListener(clickListener);
        numdes.setOnClickListener(clickListener);
        numedit.addTextChangedListener(textWatcher);
        numedit.setSelection(numedit.length());
        //全选
        numedit.setSelectAllOnFocus(true);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && numChangedListener != null) {
                    // Reports the current text on the back key and returns false, so the key still
                    // reaches other handlers.
                    numChangedListener.numchanged(NumEditText.this, parseT(numedit.getText().toString().trim(), minnum));
                }
                return false;
            }
        });

        numedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports on the done action; both branches return false, so the IME's default
                // handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE && numChangedListener != null) {
                    numChangedListener.numchanged(NumEditText.this, parseT(numedit.getText().toString().trim(), minnum));
                    return false;
                }
                return false;
            }
        });
    }

    public T getStep() {
        return step;
    }

    /**
     * Every caller passes minnum as the fallback for text that cannot be parsed.
     */
    protected abstract T parseT(String num,T defaultvalue) ;

    protected abstract boolean compare(T a, T b, boolean equalMeans);

    protected boolean compareEqual(T a, T b){
        return compare(a,b,true);
    }
    protected abstract T add(T a, T b) ;

    protected abstract T minus(T a, T b) ;
    protected boolean notEqual(T a,T b){
        return !equal(a,b);
    }
    protected boolean equal(T a,T b){
        return a==b;
    }

    public void setStep(T step) {
        // A step for which compare(step, minnum, false) holds is replaced by minnum.
        this.step=compare(step,minnum,false)?minnum:step;
    }
}
