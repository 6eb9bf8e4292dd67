/*
 * Parses, compares and formats dates and times held as "yyyy-MM-dd" style strings, packed integers
 * (an eight-digit year-month-day or a six-digit HHmmss) and epoch seconds. The day checks
 * isLastDay, isonlyLastDay and isOverMemberDay all go through diffDaysNum, which parses both
 * strings with sToDate and counts calendar days with differentDays. Every method builds its own
 * SimpleDateFormat and Calendar, so no state is shared between calls. getDateChinaStr1 is the only
 * method that reads a cached setting, which picks its output form.
 */
package cloud.dravenix.speedcnx.utils;

import cloud.dravenix.speedcnx.utils.cache.CacheUtil;

import com.socks.library.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /****
     * 计算相差的天数（int）
     *
     * @param startDate
     * @param endDate
     * @return
     */
    public static int diffDaysNum(String startDate, String endDate) {
        // Both strings must be in yyyy-MM-dd form: sToDate yields null for anything else, and
        // differentDays needs real dates.
        Date sDate = sToDate(startDate);
        Date eDate = sToDate(endDate);
        return differentDays(sDate, eDate);
    }

    /**** @return  计算相差的天数（int）  */
    public static int differentDays(Date dateStart, Date dateEnd) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dateStart);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(dateEnd);
        // Counts by calendar fields, not milliseconds, so the time of day is ignored. For example,
        // day 365 of a non-leap year to day 1 of the next year adds 365 in the loop, giving 365 +
        // (1 - 365) = 1.
        int day1 = cal.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        int year1 = cal.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        if (year1 != year2) {
            int timedistance = 0;
            for (int i = Math.min(year1, year2); i < Math.max(year1, year2); i++) {
                // Gregorian leap rule: a year divisible by 4 but not by 100, or divisible by 400,
                // has 366 days. Each whole year from the earlier year up to, but not including,
                // the later one adds its length.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    timedistance += 366;
                } else {
                    timedistance += 365;
                }
            }
            // An end in an earlier year counts the years between backwards.
            return (year1 < year2 ? timedistance : -timedistance) + (day2 - day1);
        } else {
            // Within one year the result is the plain day-of-year difference, which is negative
            // when the end comes first.
            return day2 - day1;
        }
    }

    /**
     * 获取时间几个小时前 start小时数
     *
     * @return
     */
    public static String getBeforeByHourTime(int start) {
        Calendar cc = Calendar.getInstance();
        // Calendar is lenient by default, so subtracting more hours than have passed today rolls
        // back into earlier days.
        cc.set(Calendar.HOUR_OF_DAY, cc.get(Calendar.HOUR_OF_DAY) - start);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH");
        String timeFormat = df.format(cc.getTime());
        KLog.e("返回的时间点" + timeFormat);
        // Index 10 is the space after the "yyyy-MM-dd" part, so the result is the hour with a
        // leading space, such as " 14".
        return timeFormat.substring(10);
    }

    /**
     * 获取时间几个小时前
     *
     * @return
     */
    public static String getDate(String date, int start) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Calendar cc = Calendar.getInstance();
        try {
            Date date1 = df.parse(date);
            cc.setTime(date1);
            // A positive start moves the time later and a negative one earlier. If parsing fails
            // this line is skipped, and the current time is formatted instead.
            cc.add(Calendar.HOUR_OF_DAY, start);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        KLog.e(df.format(cc.getTime()).substring(10) + "时间的前几个小时" + df.format(cc.getTime()));

        // As in getBeforeByHourTime, cutting at index 10 leaves " HH:mm" with its leading space.
        return df.format(cc.getTime()).substring(10);
    }

    //判断是否是倒数最后一天
    public static boolean isLastDay(String dateChek, String dateStr) {
        boolean isLast = false;
        if (!StringUtils.isEmpty(dateStr) && !StringUtils.isEmpty(dateChek)) {
            // A difference of zero means both strings name the same day. An empty string on either
            // side gives false.
            isLast = diffDaysNum(dateChek, dateStr) == 0;
        }
        return isLast;
    }

    //判断是否是倒数最后1-2天
    public static boolean isonlyLastDay(String dateChek, String dateStr) {
        boolean isLast = false;
        if (!StringUtils.isEmpty(dateStr) && !StringUtils.isEmpty(dateChek)) {
            // True when dateStr is the same day as dateChek or one day after it.
            isLast = (diffDaysNum(dateChek, dateStr) == 1) || diffDaysNum(dateChek, dateStr) == 0;
        }
        return isLast;
    }

    //判断是否过期
    public static boolean isOverMemberDay(String dateChek, String dateStr) {
        // Negative when dateStr falls before dateChek. Unlike the two checks above, empty input is
        // not guarded here.
        return diffDaysNum(dateChek, dateStr) < 0;
    }

    /**
     * 时间转换
     *
     * @param numberStr
     * @return
     */
    public static int strToInt(String numberStr) {
        int result = 0;

        if (!StringUtils.isEmpty(numberStr)) {
            // Dropping the dashes turns "yyyy-MM-dd" into an eight-digit int. Any other non-digit
            // character makes parseInt throw NumberFormatException.
            String resultStr = numberStr.replaceAll("-", "").trim();
            result = Integer.parseInt(resultStr);
        }
        return result;
    }

    public static Date strToDate(String strDate) throws ParseException {
        SimpleDateFormat formatter = null;
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // When parsing fails, the error is printed here and the parse below then throws it to
            // the caller.
            System.out.println(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatter.parse(strDate);
    }

    public static Date sToDate(String strDate) {
        SimpleDateFormat formatter = null;
        Date parse = null;
        try {
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            parse = formatter.parse(strDate);
            System.out.println(formatter.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Null when the string does not parse as yyyy-MM-dd. getPlusDate and getDateChinaStr1 pass
        // this result straight into Calendar.
        return parse;
    }


    public static String getTimeStr(Date date) {
        String timeStr = "";
        // The date must be non-null, because it is read for logging before it is formatted.
        KLog.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        timeStr = sdf.format(date);
        return timeStr;
    }


    /**
     * 获得设备系统时间
     *
     * @return
     */
    public static String getPhoneDateStr() {
        String timeStr = "";
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        timeStr = format.format(date);
        return timeStr;
    }

    /**
     * 获得设备系统时间 时间
     *
     * @return
     */
    public static String getPhoneTimeStr() {
        String timeStr = "";
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        String month = calendar.get(Calendar.MONTH) + 1 + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
        String minute = calendar.get(Calendar.MINUTE) + "";
        String second = calendar.get(Calendar.SECOND) + "";
        // Only the hour of day is returned, without zero padding, for example "9".
        timeStr = hour + "";
        return timeStr;
    }

    /**
     * 获取指定后几天的时间
     * @param dateStr
     * @param days
     * @return
     */
    public static  String getPlusDate(String dateStr,int days){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateUtil.sToDate(dateStr));
        // Adding to DAY_OF_MONTH carries over month and year ends. For example, -1 from the first
        // of a month gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        String dateS = format.format(calendar.getTime());

        return dateS;
    }

    public static String getDateStr(int time) {
        String timeStr = "";
        if (time != 0) {
            StringBuilder stringBuilder = new StringBuilder(time + "");
            // Expects eight digits in year-month-day order. The second insert goes at index 7
            // because the first dash has already shifted the digits, so the month and day come out
            // as "yyyy-MM-dd". Zero gives "".
            stringBuilder.insert(4, "-");
            stringBuilder.insert(7, "-");
            timeStr = stringBuilder.toString();
        }
        return timeStr;
    }

    /**
     * The time is read as six digits HHmmss: 143000 becomes "14:3000", which is cut to "14:30",
     * and 93000 becomes "09:30".
     */
    public static String getHour(int time) {
        String timeStr = "";
        if (time != 0) {
            StringBuilder stringBuilder = new StringBuilder(String.format(Locale.ENGLISH, "%06d", time));
            stringBuilder.insert(2, ":");
            timeStr = stringBuilder.toString();
            timeStr = timeStr.substring(0, 5);
        }
        return timeStr;
    }

    public static String getSdayStr(String timeStr) {
        String daystr = "";
        if (timeStr.length() > 10)
            daystr = timeStr.substring(0, timeStr.length() - 8);
        return daystr.trim();
    }

    public static int getIntDate(String dateStr) {
        // Same digit packing as strToInt, but empty or null input is not turned into 0.
        int intDay = Integer.parseInt(dateStr.replace("-", "").trim());
        return intDay;
    }

    public static String getMonthStr(String timeStr) {
        String monthStr = "";
        if (timeStr.length() > 0)
            monthStr = timeStr.substring(0, timeStr.lastIndexOf("-"));
        return monthStr.trim();
    }

    public static String getDatechuoStr(int timesamp) {
        Long seconds = new Long(timesamp);
        //时间戳转化为时间字符串
        Calendar cc = Calendar.getInstance();
        // Because seconds is a Long, the multiplication by 1000 is done in long arithmetic. An int
        // product would overflow for present-day timestamps.
        cc.setTimeInMillis(seconds * 1000);

        System.out.println("" + cc.getTime());//测试

        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String strs = mSimpleDateFormat.format(cc.getTime());

        System.out.println(strs);

        return strs;
    }

    public static String getTimeStr(int time) {
        String timeStr = "";
        // Splits an HHmmss int: 143005 gives h = 14, m = (143005 - 140000) / 100 = 30 and s = 5.
        // The seconds are not used in the output, which is "14:30".
        int h = time / 10000, m = (time - h * 10000) / 100, s = time % 100;
        KLog.e("小时" + h);
        timeStr = h >= 10 ? h + "" : "0" + h;
        timeStr = timeStr + ":";
        timeStr = timeStr + (m >= 10 ? m + "" : "0" + m);
        return timeStr;
    }

    //获取年-月-日
    public static String getDateChinaStr1(String date) {
        String strTime = "";
        int year = 0;
        int month = 0;
        int day = 0;
        Calendar cd = Calendar.getInstance();
        Date lastDate = DateUtil.sToDate(date);
        KLog.e("日期：" + lastDate);
        cd.setTime(lastDate);
        year = cd.get(Calendar.YEAR);
        month = cd.get(Calendar.MONTH) + 1;
        day = cd.get(Calendar.DAY_OF_MONTH);
        // A stored languageApp value of 1 selects the "year/month/day" form; any other value
        // selects the form with 年, 月 and 日. Month and day are not zero-padded.
        boolean languageFlag = CacheUtil.getIntData("languageApp", 0) == 1;
        strTime = languageFlag ? year + "/" + month + "/" + day
                : year + "年" + month + "月" + day + "日";
        return strTime;
    }

}
