/*
 * A vertical two-wheel picker for a reservation slot: one wheel lists today, until 23:00, and the
 * following days, and the other lists half-hour times for the chosen day. initDate fills the date
 * wheel and then calls setDateTime. setDateTime selects a date and builds the time list, either
 * starting after the current time for today or covering the whole day. A change listener on the
 * date wheel rebuilds the time list when the selection moves onto or off the first date, and keeps
 * the chosen time if the new list still has it. getDateTime joins both selected values into the
 * same "yyyy-MM-dd HH:mm" form that setDateTime parses, and the two buttons only forward to the
 * registered OnDialogListener.
 */
package com.calneza.washcar.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.calneza.common.utils.StringUtils;
import com.calneza.common.view.datepiker.OnWheelChangedListener;
import com.calneza.common.view.datepiker.WheelAdapter;
import com.calneza.common.view.datepiker.WheelView;
import com.calneza.washcar.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * 预约时间
 */
public class ReservationDateView extends LinearLayout {

    protected View btnSubmit;
    protected View btnCancel;
    /**
     * Once set up, mWheelDate holds a DateAdapter and mWheelTime a TimeAdapter; getDate, getTime,
     * setDate and setTime cast to these types.
     */
    protected WheelView mWheelDate;
    protected WheelView mWheelTime;


    public ReservationDateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.reservation_date_dialog, this, true);

        btnSubmit = findViewById(R.id.txt_submit);
        btnCancel = findViewById(R.id.txt_cancel);
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm passes this whole view so the listener can read getDateTime, while
                // cancel passes only the clicked button.
                if (onDialogListener != null)
                    onDialogListener.confirm(ReservationDateView.this);
            }
        });
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDialogListener != null)
                    onDialogListener.cancel(v);
            }
        });

        // Converts 18 density-independent pixels to pixels, e.g. 36 at density 2.0, and uses the
        // result as the text size of both wheels.
        int pxWV = (int) (18 * getContext().getResources().getDisplayMetrics().density);
        mWheelDate = (WheelView) findViewById(R.id.wv_date);
        mWheelDate.setVisibleItems(5);
        // The date list has a first and a last day, so it does not wrap; the time wheel is cyclic
        // only while it shows a whole day and is switched off for today's remaining slots.
        mWheelDate.setCyclic(false);
        mWheelDate.setLabel("");
        mWheelDate.setTextSize(pxWV);

        mWheelTime = (WheelView) findViewById(R.id.wv_time);
        mWheelTime.setVisibleItems(5);
        mWheelTime.setCyclic(true);
        mWheelTime.setLabel("");
        mWheelTime.setTextSize(pxWV);


        mWheelDate.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                // There is nothing to rebuild until setDateTime has built the first time list.
                if (mWheelTime.getAdapter() == null)
                    return;
                // The selected time is read before the adapter may be replaced and is re-selected
                // by value at the end. If the new list lacks it, setTime falls back to the first
                // slot: 09:00 chosen for tomorrow becomes 15:00 when moving back to today at
                // 14:10.
                WheelValue wv = getTime();
                // Index 0 is today until 23:00 (setDateTime drops today from then on): only leaving
                // or entering it changes which times are offered.
                if (newValue > 0 && oldValue == 0) {
                    mWheelTime.setCyclic(true);
                    try {
                        mWheelTime.setAdapter(new TimeAdapter(sdf_HM.parse("00:00"), sdf_HM.parse("23:00")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (newValue == 0 && oldValue != 0 && new Date(System.currentTimeMillis()).getHours() < 23) {
                    mWheelTime.setCyclic(false);
                    try {
                        mWheelTime.setAdapter(new TimeAdapter(new Date(System.currentTimeMillis()), sdf_HM.parse("23:00")));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                setTime(wv.val);
            }
        });

    }

    public ReservationDateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReservationDateView(Context context) {
        this(context, null);
    }


    public WheelValue getDate() {
        // Valid only after initDate. The returned val is the yyyy-MM-dd string and name is the
        // label shown on the wheel.
        return ((DateAdapter) mWheelDate.getAdapter()).getItemInfo(mWheelDate.getCurrentItem());
    }

    public WheelValue getTime() {
        return ((TimeAdapter) mWheelTime.getAdapter()).getItemInfo(mWheelTime.getCurrentItem());
    }

    public String getDateTime() {
        WheelValue wvDate = getDate();
        WheelValue wvTime = getTime();
        // The result matches sdf_TIME, so it can be passed back to setDateTime to restore the same
        // selection.
        return String.format("%s %s", wvDate.val, wvTime.val);
    }

    /**
     * days is the number of days after today, so with today included the wheel has days + 1
     * entries. currentDate may be empty to select the earliest slot, or a yyyy-MM-dd HH:mm string
     * to preselect one.
     */
    public void initDate(String currentDate, int days) {
        mWheelDate.setAdapter(new DateAdapter(days, true));
        setDateTime(currentDate);
    }

    public void setDateTime(String dateTime) {
        Date now = new Date(System.currentTimeMillis());
        if (StringUtils.isNullorEmptyString(dateTime)) {
            boolean incloudToday = true;
            try {
                // From 23:00, a list built from now would start at hour 24, beyond the last hour
                // 23, so today is dropped.
                if (now.getHours() >= 23) {
                    incloudToday = false;
                    // The count already includes today, so the rebuilt list keeps its length: 8
                    // entries (today plus 7) become the 8 days from tomorrow.
                    mWheelDate.setAdapter(new DateAdapter(mWheelDate.getAdapter().getItemsCount(), false));
                }
                mWheelDate.setCurrentItem(0);
                if (incloudToday) {
                    mWheelTime.setCyclic(false);
                    // At 14:10 this gives 15:00, 15:30 through 23:30; at 14:45 it begins at 15:30.
                    mWheelTime.setAdapter(new TimeAdapter(now, sdf_HM.parse("23:00")));
                } else {
                    mWheelTime.setCyclic(true);
                    mWheelTime.setAdapter(new TimeAdapter(sdf_HM.parse("00:00"), sdf_HM.parse("23:00")));
                }
                mWheelTime.setCurrentItem(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A string not matching yyyy-MM-dd HH:mm ends in the catch below and leaves both
                // wheels unchanged.
                Date dt = sdf_TIME.parse(dateTime);
                // A date outside the offered range makes setDate fall back to the first entry, and
                // the time list below follows that index.
                setDate(sdf_YMD.format(dt));
                try {
                    if (mWheelDate.getCurrentItem() == 0 && now.getHours() < 23) {
                        mWheelTime.setCyclic(false);
                        mWheelTime.setAdapter(new TimeAdapter(now, sdf_HM.parse("23:00")));
                    } else {
                        mWheelTime.setCyclic(true);
                        mWheelTime.setAdapter(new TimeAdapter(sdf_HM.parse("00:00"), sdf_HM.parse("23:00")));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The match must be exact, so a minute off the half-hour grid, such as 14:15,
                // selects the first slot.
                setTime(sdf_HM.format(dt));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search by value rather than by label; with no match, the first date is selected.
     */
    public void setDate(String date) {
        for (int i = 0; i < mWheelDate.getAdapter().getItemsCount(); i++) {
            WheelValue wvDate = ((DateAdapter) mWheelDate.getAdapter()).getItemInfo(i);
            if (wvDate.val.equals(date)) {
                mWheelDate.setCurrentItem(i);
                return;
            }
        }
        mWheelDate.setCurrentItem(0);

    }

    /**
     * With no exact match, the first slot is selected, which for today is the earliest remaining
     * time.
     */
    public void setTime(String time) {
        for (int i = 0; i < mWheelTime.getAdapter().getItemsCount(); i++) {
            WheelValue wvTime = ((TimeAdapter) mWheelTime.getAdapter()).getItemInfo(i);
            if (wvTime.val.equals(time)) {
                mWheelTime.setCurrentItem(i);
                return;
            }
        }
        mWheelTime.setCurrentItem(0);
    }


    OnDialogListener onDialogListener;

    public void setOnDialogListener(OnDialogListener onDialogListener) {
        this.onDialogListener = onDialogListener;
    }

    /**
     * The date values use sdf_YMD, labels after tomorrow use sdf_MD, time slots use sdf_HM and the
     * combined string uses sdf_TIME.
     */
    SimpleDateFormat sdf_TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    SimpleDateFormat sdf_YMD = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat sdf_MD = new SimpleDateFormat("MM-dd");
    SimpleDateFormat sdf_HM = new SimpleDateFormat("HH:mm");

    /**
     * Lists days at midnight: today first when incloudToday is true, then maxLength days starting
     * tomorrow, each with a yyyy-MM-dd val.
     */
    class DateAdapter implements WheelAdapter {
        List<WheelValue> list;
        int maxLength = 7;

        public DateAdapter(int maxLength, boolean incloudToday) {
            this.maxLength = maxLength;
            this.list = new ArrayList<WheelValue>();
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(new Date(System.currentTimeMillis()));
            // Clearing the time of day means each added day moves only the date.
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            if (incloudToday)
                list.add(new WheelValue("今日", sdf_YMD.format(calendar.getTime())));
            for (int i = 0; i < this.maxLength; i++) {
                // The day is advanced before each add, so the first loop entry is tomorrow; adding
                // to DAY_OF_MONTH rolls over into the next month or year.
                calendar.add(GregorianCalendar.DAY_OF_MONTH, 1);
                if (i == 0)
                    list.add(new WheelValue("明日", sdf_YMD.format(calendar.getTime())));
                else
                    list.add(new WheelValue(sdf_MD.format(calendar.getTime()), sdf_YMD.format(calendar.getTime())));
            }
        }

        @Override
        public String getItem(int index) {
            return list.get(index).name;
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public int getMaximumLength() {
            return maxLength;
        }


        public WheelValue getItemInfo(int index) {
            return list.get(index);
        }
    }

    /**
     * Builds half-hour slots from the first one after minTime up to maxTime's hour plus :30. Only
     * the hours and minutes of the two calendars are read, and maxTime's minutes are ignored.
     */
    class TimeAdapter implements WheelAdapter {

        TimeAdapter(Date minTime, Date maxTime) throws ParseException {
            GregorianCalendar mincalendar = new GregorianCalendar();
            mincalendar.setTime(minTime);
            mincalendar.set(Calendar.DAY_OF_MONTH, 0);
            mincalendar.set(Calendar.YEAR, 0);
            mincalendar.set(Calendar.DAY_OF_MONTH, 0);
            mincalendar.set(Calendar.SECOND, 0);
            mincalendar.set(Calendar.MILLISECOND, 0);
            GregorianCalendar maxcalendar = new GregorianCalendar();
            maxcalendar.setTime(maxTime);
            maxcalendar.set(Calendar.DAY_OF_MONTH, 0);
            maxcalendar.set(Calendar.YEAR, 0);
            maxcalendar.set(Calendar.DAY_OF_MONTH, 0);
            maxcalendar.set(Calendar.SECOND, 0);
            maxcalendar.set(Calendar.MILLISECOND, 0);

            int minHour = mincalendar.get(Calendar.HOUR_OF_DAY);
            int minMinu = mincalendar.get(Calendar.MINUTE);
            int maxHour = maxcalendar.get(Calendar.HOUR_OF_DAY);
            // The whole-day list, built from "00:00", starts at hour -1 so that, after the +1 below,
            // it begins at 00:00; today's list in hour 0 starts at the next hour like any other.
            minHour = minTime.equals(sdf_HM.parse("00:00")) ? -1 : minHour;
            int hour = minHour;
            list = new ArrayList<WheelValue>();
            hour += 1;
            String val = String.format("%02d:%02d", hour, 0);
            // A start minute above 30 skips the hour's :00 slot. At 14:45 hour is 15, the first
            // slot is 15:30 and the loop continues from 16:00; at exactly 14:30 the list starts at
            // 15:00.
            if (minMinu > 30) {
                val = String.format("%02d:%02d", hour, 30);
                list.add(new WheelValue(val, val));
                hour += 1;
            }
            // Each hour through maxHour adds :00 and :30, so a whole day from 00:00 to 23:00
            // yields 48 slots ending at 23:30.
            for (; hour <= maxHour; hour++) {
                val = String.format("%02d:%02d", hour, 0);
                list.add(new WheelValue(val, val));
                val = String.format("%02d:%02d", hour, 30);
                list.add(new WheelValue(val, val));
            }

        }

        List<WheelValue> list;

        @Override
        public String getItem(int index) {
            // An index past the end yields an empty label instead of throwing.
            return index < getItemsCount() ? list.get(index).name : "";
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        public int getMaximumLength() {
            return list.size();
        }


        public WheelValue getItemInfo(int index) {
            return list.get(index);
        }
    }

    /**
     * name is the text shown on the wheel, and val is the value compared by setDate and setTime
     * and returned by getDateTime.
     */
    class WheelValue {
        String name;
        String val;

        public WheelValue(String name, String val) {
            this.name = name;
            this.val = val;
        }
    }


    /**
     * Set through setOnDialogListener; while none is set, both buttons do nothing.
     */
    public interface OnDialogListener {
        void cancel(View view);

        void confirm(ReservationDateView dialog);
    }
}
