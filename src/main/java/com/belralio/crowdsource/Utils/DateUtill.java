/*
 * Static helpers that format the current time and compare "yyyy-MM-dd HH:mm:ss" strings against
 * now or against each other. They use shared SimpleDateFormat fields in the default time zone.
 * SimpleDateFormat is not thread-safe, so these calls must not run concurrently. Most methods
 * swallow parse errors and return a fixed default instead.
 */
package com.belralio.crowdsource.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtill {
    public static SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used only by lt, which builds "yyyyMMdd" + time + "00", so time must be four digits such as
     * "1430".
     */
    static  SimpleDateFormat dfw = new SimpleDateFormat("yyyyMMddhhmmss");
    static SimpleDateFormat dfy= new SimpleDateFormat("yyyyMMdd");
    /**
     * 获取当前的日期
     * @return String yyyy-MM-dd 格式的日期
     */
    public static String GetNowDate() {
        Date date = new Date();
        return format.format(date);
    }

    /**
     * 获取当前的yyyyMMdd日期
     * @return String yyyyMMdd 格式的日期
     */
    public static String GetNowDate2() {
        Date date = new Date();
        return dfy.format(date);
    }

    /**
     * 获取当前的时间
     * @return String HH:mm:ss 格式的时间
     */
    public static String GetNowTime(){
        Date date = new Date();
        // Dropping the first 11 characters ("yyyy-MM-dd ") leaves "HH:mm:ss".
        return df.format(date).substring(11);
    }

    /**
     * 比较当前时间
     * @param time 时间格式 yyyy-MM-dd HH:mm:ss
     */
    public static boolean diff(String time) {
        boolean is= false;
        try {
            Date a1 = df.parse(time);
            Date a2 = new Date();
            long cha = (a1.getTime() - a2.getTime());
            // True only for a strictly future time. An equal time or an unparseable string gives
            // false.
            is= cha > 0;
        } catch (Exception e) {}
        return is;
    }

    //返回当前时间到指定时间的秒数
    public static long distance(String date) {
        long cha = 0l;
        try {
            Date a1 = df.parse(date);
            Date a2 = new Date();
            // Integer division truncates toward zero, and past times come out negative. A parse
            // failure returns 0, the same value as "right now".
            cha = (a1.getTime() - a2.getTime())/1000;
        } catch (Exception e) {}
        return cha;
    }

    //获取2008-04-24 00:00:00格式当前日期
    public static String getNowTimeBy19() {
        Date date = new Date();
        return df.format(date);
    }

    //获取星期
    public static String getNowWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        // Calendar numbers Sunday as 1 through Saturday as 7, and each number maps to one Chinese
        // weekday character.
        String weekday = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        if("1".equals(weekday))weekday="天";
        else if("2".equals(weekday))weekday="一";
        else if("3".equals(weekday))weekday="二";
        else if("4".equals(weekday))weekday="三";
        else if("5".equals(weekday))weekday="四";
        else if("6".equals(weekday))weekday="五";
        else if("7".equals(weekday))weekday="六";
        return weekday;
    }

    /**
     * 获取前一月 或 后一月的日期
     * @param flag true 为前一月, false 为后一月
     */
    public static String getPeriodDate(Calendar cal,boolean flag){
        String str="";
        // A null calendar returns today unshifted. A non-null calendar is changed in place by add,
        // so the caller's object moves by a month.
        if (null==cal) {
            str= GetNowDate();
        }else{
            if (flag) {
                cal.add(Calendar.MONTH, -1);
            } else {
                cal.add(Calendar.MONTH, +1);
            }
            Date d2 = cal.getTime();
            str=format.format(d2);
        }
        return str;
    }

    /**
     * flag true gives the previous day, and false gives the next day.
     */
    public static Date getPeriodDateByDay(Date date,boolean flag){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (flag) {
            cal.add(Calendar.DATE, -1);
        } else {
            cal.add(Calendar.DATE, +1);
        }
        return cal.getTime();
    }


    public static String getTimeDistance(String c_time, String end__time) {
        if (StringUtil.isEmpty(c_time) || StringUtil.isEmpty(end__time))
            return null;
        String red = null;
        Date one;
        Date two;
        try {
            one = df.parse(c_time);
            two = df.parse(end__time);
            long time1 = one.getTime();
            long time2 = two.getTime();
            long diff;
            diff = time2 - time1;
            // Each unit subtracts the larger ones: a diff of 90061000 ms gives 1 day, 1 hour, 1
            // minute, 1 second. Truncating division gives every part the same sign, so any diff
            // under one second, including a negative one, yields "超时".
            long day = diff / (24 * 60 * 60 * 1000);
            long hour = (diff / (60 * 60 * 1000) - day * 24);
            long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
            Date delay = new Date(one.getTime() + 1000);
            if (day > 0) {
                red = day + "天" + hour + "小时" + min + "分" + s + "秒";
            } else if (hour > 0) {
                red = hour + "小时" + min + "分" + s + "秒" ;
            } else if (min > 0) {
                red = min + "分" + s + "秒" ;
            } else if (s > 0) {
                red = s + "秒";
            } else {
                red = "超时";
            }
        } catch (Exception e) {

        }
        // The result is null for empty input or a parse failure.
        return red;
    }

    /**
     * 当前时间与选择时间比较 比 当前时间 '大' 返回 1 否则返回 -1, 解析失败返回 0
     */
    public static int  lt(String time) {
        Date one;
        String cstr= GetNowDate2()+time+"00";
        int result = 0;
        try{
            one = dfw.parse(cstr);
            long time1 = one.getTime();
            long time2 = (new Date()).getTime();
            // An exactly equal instant gives -1.
            result = time1 - time2>0 ? 1 : -1;
        }catch (Exception e) {}
        return result;
    }

    //判断传入的时间是否大于当前时间
    public static boolean moreThan(String time) {
        // Empty or null input returns true. An unparseable string also returns true, because is
        // starts as true and only ParseException is caught.
        boolean is = true;
        if(StringUtil.isEmpty(time))
            return is;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(df.parse(time));
            is = calendar.getTimeInMillis() - System.currentTimeMillis()>0;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return is;
    }

}
