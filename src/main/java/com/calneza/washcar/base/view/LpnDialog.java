/*
 * Shows a dialog with two wheels for picking a two-part value: the first wheel lists the strings
 * given to the factory, the second the letters A to Z. The static AlertDialog factories build the
 * instance, store the listener and list, then call init to create the dialog, so show works only
 * on an instance made through them. show preselects both wheels from a two-character default and
 * scales the text to screen density. Confirming hands the chosen pair to the listener, or writes
 * it into the parent TextView when there is no listener.
 */
package com.calneza.washcar.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.datepiker.WheelAdapter;
import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.R;

import java.util.ArrayList;
import java.util.List;

public class LpnDialog {

	/**
	 * Receives the dialog result: onNothingSelected when the negative button is pressed, and
	 * onSelected with the view passed to show and the two chosen wheel items on confirm.
	 */
	public static interface OnSelectedListener {
		public void onNothingSelected();

		public void onSelected(View parent, String wheel1st, String wheel2nd);
	}

	class V1st implements WheelAdapter {
		/**
		 * Returns the index of the first list entry equal to the text, ignoring case, e.g. list
		 * ["X", "Y"] and "y" gives 1; null, empty or unmatched text gives 0, the first entry.
		 */
		public int getCurrtentPosition(String char1st) {
			if (char1st == null || char1st.length() < 1)
				return 0;
			int cur = 0;
			for (String s : src) {
				if (s.equalsIgnoreCase(char1st))
					return cur;
				cur++;
			}
			return 0;
		}

		@Override
		public String getItem(int index) {
			if (index >= 0 && index < getItemsCount()) {
				return src.get(index);
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return src.size();
		}

		@Override
		public int getMaximumLength() {
			return src.size();
		}

	}

	/**
	 * The constructor fills the enclosing dialog's chars list, which confrim later indexes by the
	 * second wheel's position.
	 */
	class V2nd implements WheelAdapter {

		public V2nd() {
			chars = new ArrayList<String>();
			for (int i = 0; i < 26; i++) {
				chars.add(String.valueOf((char) (i + 'A')));
			}
		}

		public int getCurrtentPosition(String char2nd) {
			if (char2nd == null || char2nd.length() < 1)
				return 0;
			// Case-insensitive offset from 'A' of the trimmed first character, e.g. "C" or "c"
			// gives 2. A character outside A to Z gives 0.
			int pos = Character.toUpperCase(char2nd.trim().charAt(0)) - 'A';
			return pos >= 0 && pos < 26 ? pos : 0;
		}

		@Override
		public String getItem(int index) {
			if (index >= 0 && index < getItemsCount()) {
				return chars.get(index);
			}
			return null;
		}

		@Override
		public int getItemsCount() {
			return chars.size();
		}

		@Override
		public int getMaximumLength() {
			return chars.size();
		}

	}

	OnSelectedListener mOnSelectedListener;

	/**
	 * Wheel text size in density-independent units; show multiplies it by screen density, e.g. 18
	 * at density 2.0 gives 36.
	 */
	protected int mDefaultSize = 18;
	protected WheelView mWheel1st;
	protected WheelView mWheel2nd;

	protected AlertDialog mDialog;
	protected View mTimeView;
	View mParentView;
	protected Context context;
	/**
	 * Assigned by the factory after the constructor has already given V1st to the first wheel;
	 * V1st reads it only when queried, so it sees the later assignment.
	 */
	List<String> src;
	List<String> chars;

	public LpnDialog(Context context, List<String> src) {
		this.context = context;
		findViewById();
		setListener();
	}

	private void setListener() {

	}

	public static LpnDialog AlertDialog(Context context, List<String> src) {
		return AlertDialog(context, src, null);
	}

	public static LpnDialog AlertDialog(Context context, List<String> src,
			OnSelectedListener listenter) {
		LpnDialog piker = new LpnDialog(context, src);
		piker.mOnSelectedListener = listenter;
		piker.src = src;
		piker.init();
		return piker;
	}

	protected void findViewById() {
		mTimeView = LayoutInflater.from(context).inflate(R.layout.dialog_lpn,
				null);
		mWheel1st = (WheelView) mTimeView.findViewById(R.id.lpn_1st);
		mWheel1st.setAdapter(new V1st());
		mWheel1st.setCyclic(true);
		mWheel1st.setLabel("");
		
		mWheel2nd = (WheelView) mTimeView.findViewById(R.id.lpn_2nd);
		mWheel2nd.setAdapter(new V2nd());
		mWheel2nd.setCyclic(true);
		mWheel2nd.setLabel("");
	}

	/**
	 * The positive button runs confrim before dismissing; the negative button notifies through
	 * cancel, then cancels the dialog.
	 */
	private void init() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setView(mTimeView)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								confrim();
								dialog.dismiss();

							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								cancel();
								dialog.cancel();
							}
						});
		mDialog = builder.create();
	}

	protected void cancel() {
		if (mOnSelectedListener != null)
			mOnSelectedListener.onNothingSelected();
	}

	/**
	 * Reads both wheels' current indexes as positions in src and chars. A listener takes
	 * precedence and gets the two parts; otherwise a TextView parent gets them joined, e.g. "X"
	 * and "C" become "XC"; with neither, nothing is written.
	 */
	protected void confrim() {
		String _1st = src.get(mWheel1st.getCurrentItem());
		String _2nd = chars.get(mWheel2nd.getCurrentItem());
		String date = _1st + _2nd;
		if (mOnSelectedListener != null)
			mOnSelectedListener.onSelected(mParentView, _1st, _2nd);
		else if (mParentView != null && mParentView instanceof TextView)
			((TextView) mParentView).setText(date);
	}

	/**
	 * Only a default of exactly two characters moves the wheels: the first character is looked up
	 * in src and the last mapped to its A to Z index, e.g. "xc" selects "X" if present and "C".
	 * Any other default leaves both wheels where they were.
	 */
	public void show(View parentView, String currentDefaultText) {
		mParentView = parentView;

		if (!StringUtils.isNullorEmptyString(currentDefaultText) && currentDefaultText.length() == 2) {
			mWheel1st
					.setCurrentItem(((V1st) mWheel1st.getAdapter())
							.getCurrtentPosition(currentDefaultText.substring(0, currentDefaultText.length()-1)));
			mWheel2nd
			.setCurrentItem(((V2nd) mWheel2nd.getAdapter())
					.getCurrtentPosition(currentDefaultText.substring(currentDefaultText.length()-1)));

		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int size = (int) (mDefaultSize * dm.density);
		mWheel1st.setTextSize(size);
		mWheel2nd.setTextSize(size);
		mDialog.show();
	}
}
