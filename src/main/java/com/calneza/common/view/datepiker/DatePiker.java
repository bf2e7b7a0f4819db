package com.calneza.common.view.datepiker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calneza.common.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框
 * Year, month and day wheels (hour and minute for the time types) in an AlertDialog. 确定 hands the
 * picked date, in the caller's format, to the listener; 取消 or dismissing it tells the listener that
 * nothing was picked.
 */
public class DatePiker {

	public enum ShowType {
		DATE, TIME, DATETIME
	}

	public interface OnSelectedListener {
		void onSelected(TextView v, String date);

		void onNothingSelected();
	}

	protected Context context;
	protected ShowType showType;
	protected int startYear;
	protected int endYear;
	protected OnSelectedListener listener;

	protected View mView;
	protected WheelView mYear, mMonth, mDay, mHour, mMins;
	protected TextView mTarget;
	protected String mFormat;

	protected DatePiker(Context context, ShowType showType, int startYear, int endYear, OnSelectedListener listener) {
		this.context = context;
		this.showType = showType;
		this.startYear = startYear;
		this.endYear = Math.max(startYear, endYear);
		this.listener = listener;
		findViewById();
	}

	/**
	 * The years offered run from startYear to endYear, both included.
	 */
	public static DatePiker AlertDialog(Context context, ShowType showType, int startYear, int endYear, OnSelectedListener listener) {
		return new DatePiker(context, showType, startYear, endYear, listener);
	}

	protected void findViewById() {
		mView = LayoutInflater.from(context).inflate(R.layout.datepiker_layout, null);
		mYear = (WheelView) mView.findViewById(R.id.year);
		mMonth = (WheelView) mView.findViewById(R.id.month);
		mDay = (WheelView) mView.findViewById(R.id.day);
		mHour = (WheelView) mView.findViewById(R.id.hour);
		mMins = (WheelView) mView.findViewById(R.id.mins);

		mYear.setAdapter(new NumberAdapter(startYear, endYear));
		mYear.setLabel("年");
		mMonth.setAdapter(new NumberAdapter(1, 12));
		mMonth.setCyclic(true);
		mMonth.setLabel("月");
		mDay.setCyclic(true);
		mDay.setLabel("日");
		mHour.setAdapter(new NumberAdapter(0, 23));
		mHour.setCyclic(true);
		mHour.setLabel("时");
		mMins.setAdapter(new NumberAdapter(0, 59));
		mMins.setCyclic(true);
		mMins.setLabel("分");

		// The days follow the picked year and month, e.g. February 2016 offers 29.
		OnWheelChangedListener dayRange = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		mYear.addChangingListener(dayRange);
		mMonth.addChangingListener(dayRange);

		boolean date = showType != ShowType.TIME;
		boolean time = showType != ShowType.DATE;
		mYear.setVisibility(date ? View.VISIBLE : View.GONE);
		mMonth.setVisibility(date ? View.VISIBLE : View.GONE);
		mDay.setVisibility(date ? View.VISIBLE : View.GONE);
		mHour.setVisibility(time ? View.VISIBLE : View.GONE);
		mMins.setVisibility(time ? View.VISIBLE : View.GONE);
	}

	protected void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + mYear.getCurrentItem(), mMonth.getCurrentItem(), 1);
		int day = Math.min(mDay.getCurrentItem(), c.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
		mDay.setAdapter(new NumberAdapter(1, c.getActualMaximum(Calendar.DAY_OF_MONTH)));
		mDay.setCurrentItem(day);
	}

	/**
	 * Opens on date, read with format; text that does not parse opens on the current time. The
	 * listener gets the target view back with the pick.
	 */
	public void showDialog(TextView target, String date, String format) {
		mTarget = target;
		mFormat = format;
		Calendar c = Calendar.getInstance();
		try {
			Date d = new SimpleDateFormat(format).parse(date);
			c.setTime(d);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		mYear.setCurrentItem(c.get(Calendar.YEAR) - startYear);
		mMonth.setCurrentItem(c.get(Calendar.MONTH));
		updateDays();
		mDay.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) - 1);
		mHour.setCurrentItem(c.get(Calendar.HOUR_OF_DAY));
		mMins.setCurrentItem(c.get(Calendar.MINUTE));
		if (mView.getParent() != null)
			((ViewGroup) mView.getParent()).removeView(mView);

		new AlertDialog.Builder(context).setView(mView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null)
					listener.onSelected(mTarget, getDate());
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null)
					listener.onNothingSelected();
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (listener != null)
					listener.onNothingSelected();
			}
		}).show();
	}

	public void showDialog(String date, String format) {
		showDialog(null, date, format);
	}

	/**
	 * The picked date and time in the format given to showDialog.
	 */
	protected String getDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(startYear + mYear.getCurrentItem(), mMonth.getCurrentItem(), mDay.getCurrentItem() + 1, mHour.getCurrentItem(), mMins.getCurrentItem());
		return new SimpleDateFormat(mFormat).format(c.getTime());
	}

	/**
	 * Numbers from min to max, both included; those under ten get a leading zero.
	 */
	class NumberAdapter implements WheelAdapter {
		int min;
		int max;

		NumberAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public String getItem(int index) {
			return String.format("%02d", min + index);
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public int getMaximumLength() {
			return String.valueOf(max).length();
		}
	}
}
