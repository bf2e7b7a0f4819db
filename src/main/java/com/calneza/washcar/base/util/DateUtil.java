/*
 * Converts between Date objects and strings in a fixed set of patterns, and measures the gap
 * between parsed times and now or each other. Each method builds a new formatter per call, so the
 * only shared state is the instance held for GetInstance. Failed parses come back as null, an
 * empty string or zero, and each formatter that takes a Date returns an empty string for null.
 * disDate, disDates and getNextDay build on setStringToDate and strToDate.
 */
package com.calneza.washcar.base.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    protected DateUtil() {
    }

    private static DateUtil instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards; the constructor
     * is protected, so subclasses and this package can still create their own.
     */
    public static DateUtil GetInstance() {
        if (instance == null) {
            instance = new DateUtil();
        }
        return instance;
    }

    // 将字符串转为时间
    public Date setStringToDate(String str) {
        try {
            SimpleDateFormat sdf;
            // The pattern is chosen by input length: 19 characters selects seconds, 16 selects
            // minutes, and any other length falls back to date only, where parse reads the leading
            // date and ignores trailing text. A null str throws, because only ParseException is
            // caught.
            if (str.length() == "yyyy-MM-dd HH:mm:ss".length())
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            else if (str.length() == "yyyy-MM-dd HH:mm".length())
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            else
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            return sdf.parse(str);
        } catch (ParseException e) {
            // When parsing fails, the message is printed and null is returned.
            System.out.println(e.getMessage());
        }
        return null;
    }

    public Date setStringToDate11(String str) {
        try {
            // Characters such as '?' that are not pattern letters are matched as literals between
            // the month, day and time fields.
            SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5?HH:mm");
            return sdf.parse(str);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    public Date setStringToDate1(String str) {
        try {
            // Reads only hours and minutes, so the date fields take the formatter's defaults.
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            return sdf.parse(str);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    public String setDateToString(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            // The pattern has a space at each end, so every result carries one on both sides; if
            // formatting throws, null is returned instead of an empty string.
            SimpleDateFormat sdf = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss ");
            try {
                s = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                s = null;
            }
        }
        return s;
    }

    // 获取当前日期
    public String getNow() {
        Date now = new Date();
        DateFormat df = DateFormat.getDateTimeInstance();
        return df.format(now);
    }

    public String format1(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            s = sdf.format(date);
        }

        return s;
    }

    public String format2(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
            s = sdf.format(date);
        }

        return s;
    }

    public String format3(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            s = sdf.format(date);
        }

        return s;
    }

    public String format4(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            // The pattern ends in a space, and that space is carried into the output.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
            try {
                s = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                s = null;
            }
        }
        return s;
    }

    public String format5() {
        Date now = new Date();
        DateFormat df = DateFormat.getDateInstance();
        return df.format(now);
    }

    public String format8() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public String format6(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            DateFormat df = DateFormat.getDateInstance();
            s = df.format(date);
        }
        return s;
    }

    // 获取时间
    public String getNowTime() {
        Date now = new Date();
        DateFormat df = DateFormat.getTimeInstance();
        return df.format(now);
    }

    public String format11(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM\u6708dd\u65e5?HH:mm");
            try {
                s = sdf.format(date);
            } catch (Exception e) {
                e.printStackTrace();
                s = null;
            }
        }
        return s;
    }

    public String format7(Date date) {
        String s = "";
        if (date == null) {
            return s;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            s = sdf.format(date);
        }
        return s;
    }

    public Date strToDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        ParsePosition pos = new ParsePosition(0);
        // With a ParsePosition, a failed parse returns null instead of throwing, and only a
        // leading yyyy-MM-dd is read.
        return formatter.parse(strDate, pos);
    }

    public String getNextDay(String nowdate, int delay) {
        String mdate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM-dd");
            Date d = strToDate(nowdate);
            // Works in whole seconds, adding 86400 per day of delay, so 1 moves one day forward
            // and -1 one day back, and only month and day are returned. The product is computed as
            // an int, so delay must stay within about ±24855 days. An unparsable nowdate leaves d
            // null, and the resulting exception is caught, so an empty string is returned.
            long myTime = (d.getTime() / 1000) + delay * 24 * 60 * 60;
            d.setTime(myTime * 1000);
            mdate = format.format(d);
        } catch (Exception e) {
        }
        return mdate;
    }

    public String disDate(String str) {
        Date d = setStringToDate(str);
        if (d == null) {
            return "";
        }
        // Math.abs discards the direction, so times the same distance in the past and in the
        // future give the same text.
        long myTime = d.getTime() - System.currentTimeMillis();
        myTime = Math.abs(myTime);
        // Splits milliseconds into days, hours, minutes and seconds by subtracting each larger
        // unit. For example, 90061000 ms gives 1 day and 01:01:01, and a day count of zero drops
        // the day prefix.
        long day = myTime / (24 * 60 * 60 * 1000);
        long hour = (myTime / (60 * 60 * 1000) - day * 24);
        long min = ((myTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long s = (myTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        String timesstr;
        if (day != 0)
            timesstr = String.format("%d天  %02d:%02d:%02d", day, hour, min, s);
        else
            timesstr = String.format("%02d:%02d:%02d", hour, min, s);
        return timesstr;
    }

    public int disDates(String str) {
        Date d = setStringToDate(str);
        if (d == null) {
            return 0;
        }
        long myTime = d.getTime() - System.currentTimeMillis();
        // Returns the absolute gap to now in whole seconds, or 0 when str does not parse.
        return (int) (Math.abs(myTime) / 1000);
    }

    public String disDate(String str, String str2) {
        Date d = setStringToDate(str);
        Date d2 = setStringToDate(str2);
        String timesstr = "";
        // Both strings must parse, or an empty string is returned. The breakdown is the same as in
        // the one-argument disDate, but measured between the two times.
        if (d != null && d2 != null) {
            long myTime = d.getTime() - d2.getTime();
            myTime = Math.abs(myTime);
            long day = myTime / (24 * 60 * 60 * 1000);
            long hour = (myTime / (60 * 60 * 1000) - day * 24);
            long min = ((myTime / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (myTime / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            if (day != 0)
                timesstr = String.format("%d天  %02d:%02d:%02d", day, hour, min, s);
            else
                timesstr = String.format("%02d:%02d:%02d", hour, min, s);
        }
        return timesstr;
    }

}
