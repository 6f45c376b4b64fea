/*
 * Wraps SimpleDateFormat and Calendar in one lazily created shared instance. It parses and formats
 * dates, reads single calendar fields, shifts dates by days and describes how long ago a moment
 * was. Each parse or format call builds a new SimpleDateFormat from its pattern, so no formatter
 * state is kept between calls. listDatesBetween and describeTimeAgo use the yyyy-MM-dd format and
 * parse pair to work in whole calendar days.
 */
package net.alvorix.welfare.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

	private static DateUtil instance = null;
    /**
     * Unit codes accepted by convertToMillis.
     */
    public static final int UNIT_SECOND = 0;
    public static final int UNIT_MINUTE = 1;
    public static final int UNIT_HOUR = 2;
    public static final int UNIT_DAY = 3;

	private DateUtil() {
	}

	public static DateUtil getInstance() {
		if (instance == null) {
			instance = new DateUtil();
		}
		return instance;
	}

	public Date parseDate(String str, String pattern) throws Exception {
		// Uses the default time zone and locale; text that cannot be parsed from its start raises
		// ParseException, while trailing extra text is ignored.
		return new SimpleDateFormat(pattern).parse(str);
	}

	public Date parseDefaultDate(String str) throws Exception {
		return parseDate(str, "yyyy-MM-dd");
	}

    public Date parsePlain(String str) throws Exception {
        return parseDate(str, "");
    }

	public Date parseDateTime(String str) throws Exception {
		return parseDate(str, "yyyy-MM-dd HH:mm:ss");
	}

	public Date parseDefaultPattern(String str) throws Exception {
		return parseDate(str, "");
	}

	public String formatDate(Date date, String pattern) throws Exception {
		return new SimpleDateFormat(pattern).format(date);
	}
	public String formatDay(Date date) throws Exception {
		return formatDate(date, "yyyy-MM-dd");
	}

    public String formatPlain(Date date) throws Exception {
        return formatDate(date, "");
    }

    public String formatDateTime(Date date) throws Exception {
		return formatDate(date, "yyyy-MM-dd HH:mm:ss");
	}

    public String formatDefault(Date date) throws Exception {
        return formatDate(date, "");
    }

	public String formatAlternate(Date date) throws Exception {
		return formatDate(date, "");
	}
	public int getYear(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.YEAR);
	}

	public int getMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, so one is added to give 1 for January through 12 for
		// December.
		return (c.get(Calendar.MONTH) + 1);
	}

	public int getDayOfMonth(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.DAY_OF_MONTH);
	}

	public int getHourOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.MINUTE);
	}

	public int getSecond(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.get(Calendar.SECOND);
	}

	public long toMillis(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return c.getTimeInMillis();
	}

	public Date addDays(Date date, int days) {
		Calendar c = Calendar.getInstance();
		long originalTime = toMillis(date);
		// Adds a fixed 24 hours per day in long arithmetic. shiftDays moves by calendar days
		// instead, while this can land an hour off the same clock time across a daylight-saving
		// change.
		long newTime = originalTime + days * 24L * 3600L * 1000L;
		c.setTimeInMillis(newTime);
		return c.getTime();
	}

	public int daysBetween(Date bigger, Date smaller) {
		long diff = toMillis(bigger) - toMillis(smaller);
		// Integer division truncates toward zero, so 47 hours apart gives 1, and a reversed order
		// gives a negative count.
		return (int) (diff / (24L * 3600L * 1000L));
	}

    public long convertToMillis(long value, long unit) {
        // Any unit other than the four constants yields 0; the products are computed in long
        // because value is long, so 2 hours gives 7,200,000.
        long millis = 0;
        switch ((int) unit) {
            case UNIT_SECOND:
                millis = value * 1000;
                break;
            case UNIT_MINUTE:
                millis = value * 1000 * 60;
                break;
            case UNIT_HOUR:
                millis = value * 1000 * 60 * 60;
                break;
            case UNIT_DAY:
                millis = value * 1000 * 60 * 60 * 24;
                break;
        }
        return millis;
    }

    public List<String> listDatesBetween(String from, String to) throws Exception {
        List<String> daysList = new ArrayList<String>();
        Date dFrom = parseDefaultDate(from);
        Date dTo = parseDefaultDate(to);
        Calendar dCal = Calendar.getInstance();
        dCal.setTime(dFrom);
        Calendar dTCal = Calendar.getInstance();
        dTCal.setTime(dTo);
        // Both ends are included: equal dates give one entry, dates three days apart give four,
        // and a to date before from gives only from.
        daysList.add(formatDay(dCal.getTime()));
        while (dTCal.after(dCal)) {
            dCal.add(Calendar.DAY_OF_MONTH, 1);
            daysList.add(formatDay(dCal.getTime()));
        }
        return daysList;
    }

    public Date firstDayOfMonth(Date date) throws Exception {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTime();
    }

    public Date lastDayOfMonth(Date date) throws Exception{
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Moving to day 1 before adding a month keeps days like the 31st from spilling into the
        // following month; stepping back one day then lands on the last day, with the original
        // time of day kept.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        return calendar.getTime();
    }

    public Date shiftDays(Date initDate, int days) throws ParseException{
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(initDate);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public String describeTimeAgo(Date date) throws Exception{
        Date currentDate = new Date();
        long diffInMillis = currentDate.getTime() - date.getTime();
        String result = "";
        // Under an hour this returns whole minutes with a floor of 1, and under a day it returns
        // whole hours, so 90 minutes gives 1. A future date has a negative difference and also
        // gives 1.
        if( diffInMillis < 3600*1000 ){
            long minutes = (diffInMillis/1000/60) < 1 ? 1 : diffInMillis/1000/60;
            result = minutes + "";
        }else if( diffInMillis < 24*3600*1000 ){
            long hours = (diffInMillis/1000/60/60) < 1 ? 1 : diffInMillis/1000/60/60;
            result = hours + "";
        }else{
            if( formatDay(date).equals(formatDay(shiftDays(currentDate, -1))) ){
                // yesterday gives an empty result
            } else {
                // Both sides are cut to midnight through a format and parse round trip, so the
                // count is of calendar days, not 24-hour spans.
                Date currentDay = parseDefaultDate(formatDay(currentDate));
                Date messageDay = parseDefaultDate(formatDay(date));
                long days =  ( currentDay.getTime() - messageDay.getTime() )/1000/60/60/24;
                result = days + "";
            }
        }
        return result;
    }

	public static void printSamples(String[] args) throws Exception {
		DateUtil dateUtil = getInstance();
		Date date = dateUtil.parseDefaultDate("");
		System.out.println(dateUtil.formatDay(date));
		System.out.println(dateUtil.lastDayOfMonth(date));
		System.out.println(dateUtil.getDayOfMonth(dateUtil.lastDayOfMonth(date)));
        System.out.println(dateUtil.describeTimeAgo(dateUtil.parseDateTime("")));
	}

}
