/*
 * Compound search bar that inflates its own layout into itself and hands the field's current text
 * to a single OnSearchClickListener. A search fires from the keyboard's search action, from an
 * Enter key-down in the text field, or from a tap on the search icon. When no listener is set, all
 * of these do nothing. getSearch reads the same text on demand.
 */
package com.calneza.washcar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calneza.common.view.EditTextView;
import com.calneza.washcar.R;

public class ZqhlSearchView extends LinearLayout {
	private ImageView iv_search ;
	private  EditTextView edt_vname;
	private OnSearchClickListener listener;
	public ZqhlSearchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	public ZqhlSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	public ZqhlSearchView(Context context) {
		super(context);
		initView();
	}
	private void initView(){
		LayoutInflater mInflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root, inflate attaches the layout and returns this view itself, which is
		// why the cast to LinearLayout holds.
		LinearLayout layout=(LinearLayout)mInflater.inflate(R.layout.view_search_layout, this);
		iv_search = (ImageView)layout.findViewById(R.id.iv_search);
		edt_vname = (EditTextView)layout.findViewById(R.id.edt_vname);
		edt_vname.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		edt_vname.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // The event is null for a soft-keyboard action, hence its null check; only the
                // key-down of Enter counts, so one press gives one search.
                if (listener != null && (actionId == EditorInfo.IME_ACTION_SEARCH || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                	listener.search(edt_vname.getText().toString());
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
		iv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null)
				{
					listener.search(edt_vname.getText().toString());
				}
			}
		});
	}
	public void setHint(String hint)
	{
		edt_vname.setHint(hint);
	}
	public String getSearch()
	{
		return edt_vname.getText().toString();
	}
	public void setOnSearchClickListener(OnSearchClickListener listener) {
		this.listener = listener;
	}

	public interface OnSearchClickListener {
		void search(String item);
	}
}
