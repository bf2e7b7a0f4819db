/*
 * Shows a dialog with three wheels for choosing a date, an hour and a minute. The caller supplies
 * the date strings, and hours and minutes are generated as two-digit text. The static AlertDialog
 * factory constructs the object, which inflates and wires the wheels, then stores the listener and
 * date list and builds the dialog, and only after that should show be called. While the first date
 * entry is selected, hours before the current hour are left out, and so are minutes before the
 * current minute within the current hour. Confirming sends the chosen strings to the listener, or
 * writes them into the parent view when that view is a TextView.
 */
package com.calneza.washcar.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calneza.common.view.datepiker.OnWheelChangedListener;
import com.calneza.common.view.datepiker.WheelAdapter;
import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateTimeDialog {

	public static interface OnSelectedListener {

		public void onSelected(View view, String date, String hour, String min);

		public void onNothingSelected();
	}

	protected Context context;

	protected AlertDialog mDialog;

	View mParentView;

	protected int mDefaultSize = 18;

	protected WheelView mWheelDate;

	protected WheelView mWheelHour;

	protected WheelView mWheelMin;

	protected View mTimeView;
	OnSelectedListener mOnSelectedListener;

	/**
	 * Each new HourAdapter or MinuteAdapter replaces these lists, so every adapter of a kind reads
	 * whichever list was built last.
	 */
	List<String> hourList;
	List<String> minList;
	List<String> dateList;

	/**
	 * The dateSrc argument is not stored here, and mDialog stays unset; the factory assigns
	 * dateList and runs init afterwards.
	 */
	public DateTimeDialog(Context context, List<String> dateSrc) {

		this.context = context;
		findViewById();
		setListener();
	}

	private void setListener() {

	}

	public static DateTimeDialog AlertDialog(Context context, List<String> dateSrc) {

		return AlertDialog(context, dateSrc, null);
	}

	/**
	 * The order matters: the constructor builds the wheels, the listener and dateList are set
	 * next, and init then wraps the inflated view in the dialog.
	 */
	public static DateTimeDialog AlertDialog(Context context, List<String> dateSrc, OnSelectedListener listenter) {

		DateTimeDialog piker = new DateTimeDialog(context, dateSrc);

		piker.mOnSelectedListener = listenter;
		piker.dateList = dateSrc;
		piker.init();
		return piker;
	}

	protected void findViewById() {

		mTimeView = LayoutInflater.from(context).inflate(R.layout.dialog_date_time, null);
		mWheelDate = (WheelView) mTimeView.findViewById(R.id.wv_date);
		mWheelDate.setAdapter(new DateAdapter());
		mWheelDate.setCyclic(false);
		mWheelDate.setLabel("");
		// The old hour and minute text is captured before the adapters are swapped, because
		// building an adapter replaces hourList and minList. The old choice is then located by its
		// text in the new list.
		mWheelDate.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				Date date = new Date(System.currentTimeMillis());
				int hour_current = mWheelHour.getCurrentItem();
				String hour = null;
				if (hourList.size() > hour_current)
					hour = hourList.get(mWheelHour.getCurrentItem());
				int min_current = mWheelMin.getCurrentItem();
				String min = null;
				if (minList.size() > min_current)
					min = minList.get(mWheelMin.getCurrentItem());

				// Index 0 of the date list is treated as today. Any later date gets the full 00 to
				// 23 and 00 to 59 ranges.
				if (newValue != 0) {
					mWheelHour.setAdapter(new HourAdapter(0));
					mWheelMin.setAdapter(new MinuteAdapter(0));
				} else {
					mWheelHour.setAdapter(new HourAdapter(date.getHours()));
					mWheelMin.setAdapter(new MinuteAdapter(date.getMinutes()));
				}

				// For example, at 14:30 with 16 selected on a later date, returning to the first
				// date rebuilds the hours as 14 to 23, and 16 is found at index 2. A value that is
				// missing, such as 09, gives indexOf -1, which Math.max turns into the first
				// entry.
				if (hourList.size() > hour_current) {
					mWheelHour.setCurrentItem(Math.max(0, hourList.indexOf(hour)));
				} else {
					mWheelHour.setCurrentItem(0);
				}
				if (minList.size() > min_current) {
					mWheelMin.setCurrentItem(Math.max(0, minList.indexOf(min)));
				} else {
					mWheelMin.setCurrentItem(0);
				}
			}
		});

		mWheelHour = (WheelView) mTimeView.findViewById(R.id.wv_hour);
		// Hours and minutes both start from the current time, which matches the first-date case
		// before any wheel has moved.
		Date date = new Date(System.currentTimeMillis());
		mWheelHour.setAdapter(new HourAdapter(date.getHours()));
		mWheelHour.setCyclic(true);
		mWheelHour.setLabel("");
		mWheelHour.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				Date date = new Date(System.currentTimeMillis());
				int min_current = mWheelMin.getCurrentItem();
				String min = null;
				if (minList.size() > min_current)
					min = minList.get(mWheelMin.getCurrentItem());
				// Minutes are restricted only when today and the first hour are both selected; in
				// today's list, hour index 0 is the current hour.
				if (mWheelDate.getCurrentItem() == 0 && newValue == 0) {
					mWheelMin.setAdapter(new MinuteAdapter(date.getMinutes()));
					mWheelMin.setCurrentItem(0);
				} else {
					mWheelMin.setAdapter(new MinuteAdapter(0));
					mWheelMin.setCurrentItem(0);
				}
				// The previously chosen minute is restored by its text if it still exists;
				// otherwise the wheel falls back to the first entry.
				if (minList.size() > min_current) {
					mWheelMin.setCurrentItem(Math.max(0, minList.indexOf(min)));
				} else {
					mWheelMin.setCurrentItem(0);
				}
			}
		});

		mWheelMin = (WheelView) mTimeView.findViewById(R.id.wv_min);
		mWheelMin.setAdapter(new MinuteAdapter(date.getMinutes()));
		mWheelMin.setCyclic(true);
		mWheelMin.setLabel("");
	}

	private void init() {

		// The confirm button reads the wheels before the dialog is dismissed, and the cancel
		// button notifies the listener before the dialog is cancelled.
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(mTimeView).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				confrim();
				dialog.dismiss();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				cancel();
				dialog.cancel();
			}
		});

		mDialog = builder.create();

	}

	protected void cancel() {

		if (mOnSelectedListener != null) {
			mOnSelectedListener.onNothingSelected();
		}
	}

	protected void confrim() {

		// An empty dateList makes this call throw IndexOutOfBoundsException, because the date
		// wheel index is then 0.
		String date = dateList.get(mWheelDate.getCurrentItem());
		String hour = hourList.get(mWheelHour.getCurrentItem());
		String min = minList.get(mWheelMin.getCurrentItem());
		// The parts are joined with no separators, so a date entry D with hour 09 and minute 05
		// becomes D0905.
		String dateTime = date + hour + min;
		// The listener takes priority; the TextView gets the text only when no listener was given.
		if (mOnSelectedListener != null) {
			mOnSelectedListener.onSelected(mParentView, date, hour, min);
		} else if (mParentView != null && mParentView instanceof TextView) {
			((TextView) mParentView).setText(dateTime);
		}
	}

	/**
	 * The text size is the default of 18 scaled by screen density and truncated to an int, for
	 * example 18 × 1.5 gives 27 pixels. It is reapplied to all three wheels on every show.
	 */
	public void show(View parentView) {

		mParentView = parentView;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int textSize = (int) (mDefaultSize * dm.density);
		mWheelDate.setTextSize(textSize);
		mWheelHour.setTextSize(textSize);
		mWheelMin.setTextSize(textSize);
		mDialog.show();
	}

	class DateAdapter implements WheelAdapter {

		public DateAdapter() {

		}

		/**
		 * Case-insensitive lookup by text. Null, empty or unmatched values all return 0, the same
		 * as the first entry.
		 */
		public int getCurrtentPosition(String val) {

			int temp = 0;
			if (val == null || val.length() < 1)
				return temp;
			for (String v : dateList) {
				if (v.equalsIgnoreCase(val)) {
					return temp;
				}
				temp++;
			}
			return 0;
		}

		@Override
		public String getItem(int index) {

			// An index outside the list returns null instead of throwing.
			if (index >= 0 && index < getItemsCount()) {
				return dateList.get(index);
			}
			return null;
		}

		@Override
		public int getItemsCount() {

			return dateList.size();
		}

		/**
		 * Returns the number of items, not the length of the longest text.
		 */
		@Override
		public int getMaximumLength() {

			return dateList.size();
		}

	}

	class HourAdapter implements WheelAdapter {

		/**
		 * Fills the shared hourList from start up to 23. A start of 14 gives 14 to 23, and a start
		 * of 24 or more leaves the list empty.
		 */
		public HourAdapter(int start) {

			hourList = new ArrayList<String>();
			for (int temp = start; temp < 24; temp++) {
				// Values below 10 get a leading 0, so 7 becomes 07 and every entry has two digits.
				hourList.add(String.format("%s%d", (temp < 10) ? "0" : "", temp));
			}
		}

		/**
		 * Same lookup as in DateAdapter, run over the current hourList.
		 */
		public int getCurrtentPosition(String val) {

			int temp = 0;
			if (val == null || val.length() < 1)
				return temp;
			for (String v : hourList) {
				if (v.equalsIgnoreCase(val)) {
					return temp;
				}
				temp++;
			}
			return 0;
		}

		@Override
		public String getItem(int index) {

			if (index >= 0 && index < getItemsCount()) {
				return hourList.get(index);
			}
			return null;
		}

		@Override
		public int getItemsCount() {

			return hourList.size();
		}

		@Override
		public int getMaximumLength() {

			return hourList.size();
		}

	}

	class MinuteAdapter implements WheelAdapter {

		/**
		 * Fills the shared minList from start up to 59 with the same two-digit padding; for
		 * example, a start of 30 gives 30 to 59.
		 */
		public MinuteAdapter(int start) {

			minList = new ArrayList<String>();
			for (int temp = start; temp < 60; temp++) {
				minList.add(String.format("%s%d", (temp < 10) ? "0" : "", temp));
			}
		}

		public int getCurrtentPosition(String val) {

			int temp = 0;
			if (val == null || val.length() < 1)
				return temp;
			for (String v : minList) {
				if (v.equalsIgnoreCase(val)) {
					return temp;
				}
				temp++;
			}
			return 0;
		}

		@Override
		public String getItem(int index) {

			if (index >= 0 && index < getItemsCount()) {
				return minList.get(index);
			}
			return null;
		}

		@Override
		public int getItemsCount() {

			return minList.size();
		}

		@Override
		public int getMaximumLength() {

			return minList.size();
		}

	}
}
