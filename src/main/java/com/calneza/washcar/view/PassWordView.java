/*
 * PIN-style password entry: the typed text lives in an EditText, while a row of TextViews shows
 * one mask character per character entered. setPwdSize must be called before use to set the
 * maximum length and create the boxes; until then maxLength is 0. A TextWatcher cuts input that
 * goes over the limit and refreshes the masks. Tapping the control refocuses the field and shows
 * the keyboard, and getText returns the text cut to maxLength.
 */
package com.calneza.washcar.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.framework.util.CustomToast;
import com.calneza.washcar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入密码控件
 *
 */
public class PassWordView extends LinearLayout {
    int totalWidth;
    List<TextView> pwd_list = new ArrayList<>();
    EditText pwd_edt;
    LinearLayout pwd_linear;
    int maxLength = 0;
    /**
     * Default box size in pixels, replaced by setPwdSize before any box is created.
     */
    private int width = 60;
    private int height = 60;

    private int textSize = 30;

    public PassWordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        initView();
    }

    public PassWordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassWordView(Context context) {
        this(context, null);
    }

    public void initView() {
        // inputMgr is assigned here, before the click listener or RequestFocus can use it.
        inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.view_pwd, PassWordView.this);
        pwd_edt = (EditText) findViewById(R.id.edt_pwd);
        pwd_linear = (LinearLayout) findViewById(R.id.pwd_linear);
        pwd_edt.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                selectionStart = pwd_edt.getSelectionStart();
                selectionEnd = pwd_edt.getSelectionEnd();
                String pwd = pwd_edt.getText().toString().trim();
                // Length is checked after trimming. When it exceeds maxLength, a toast shows the
                // limit, the character just before the cursor is deleted and the text is set
                // again.
                if (pwd.length() > maxLength) {
                    CustomToast.getInstance(getContext()).showShortToast("密码最多" + maxLength + "位");
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    pwd_edt.setText(editable);
                    pwd_edt.setSelection(tempSelection);
                }
                // Uses the length from before any deletion. setPwdoverage ignores lengths above
                // maxLength, so the masks change only for lengths within the limit.
                setPwdoverage(pwd.length(), "*");
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Focus is cleared and then requested again so the field ends up focused before
                // the keyboard is asked for.
                pwd_edt.clearFocus();
                pwd_edt.requestFocus();
                inputMgr.showSoftInput(pwd_edt, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        pwd_edt.requestFocus();
    }

    /**
     * 设置输入焦点
     */
    public void RequestFocus() {
        pwd_edt.clearFocus();
        requestFocus();
        pwd_edt.requestFocus();
        inputMgr.showSoftInput(pwd_edt, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 设置位数（给各输入框赋值）
     */
    private void setPwdoverage(int len, String mark) {
        // Lengths above maxLength are ignored. Otherwise the first len boxes get the mark and the
        // rest are cleared, e.g. len 2 with six boxes gives two marks and four blanks, and len 0
        // clears them all.
        if (maxLength >= len) {
            for (int i = 0; i < pwd_list.size(); i++) {
                if (len <= 0) {
                    pwd_list.get(i).setText("");
                } else {  //前len个文本框显示标记，剩下的清空
                    if (i < len) {
                        pwd_list.get(i).setText(mark);
                    } else {
                        pwd_list.get(i).setText("");
                    }
                }
            }
        }
    }

    public void setPwdSize(int totalWidth, int length) {
        this.maxLength = length;
        // Width is split evenly among the boxes, e.g. totalWidth 300 and length 6 give boxes 50 by
        // 55 pixels. A length of 0 or less divides by 1 and adds no boxes.
        this.width = totalWidth / (length > 0 ? length : 1);
        this.height = (int) (this.width * 1.1);
        // Each call appends boxes to those already in pwd_list and on screen.
        addTextView(length);
    }

    private void addTextView(int size) {

        if (size > 0) {
            for (int i = 0; i < size; i++) {
                TextView textView = new TextView(getContext());
                LayoutParams params = new LayoutParams(width, height);
                textView.setLayoutParams(params);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setBackgroundResource(R.color.transparent);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                pwd_list.add(textView);
                pwd_linear.addView(textView);
                // A 1-pixel divider follows every box but the last, so n boxes get n-1 dividers.
                if (i < size - 1) {
                    View v = new View(getContext());
                    LayoutParams params1 = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                    v.setLayoutParams(params1);
                    v.setBackgroundColor(getResources().getColor(R.color.light_black));
                    pwd_linear.addView(v);
                }
            }
        }
    }

    InputMethodManager inputMgr;

    /**
     * 得到密码
     */
    public String getText() {
        String pwd = pwd_edt.getText().toString().trim();
        // Text longer than maxLength is cut to its first maxLength characters, e.g. 8 characters
        // with maxLength 6 return the first 6. Before setPwdSize, maxLength is 0, so the result is
        // empty.
        if (pwd.length() > maxLength) {
            pwd = pwd.substring(0, maxLength);
        }
        return pwd;
    }
}
