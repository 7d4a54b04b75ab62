/*
 * Formats, parses and shifts dates with SimpleDateFormat, and parses colon-separated durations.
 * The week and month helpers turn their count into days (week*7, month*30) and pass it to
 * getCurrentDateLongCutDay or getCurrentDateStringCutDay. Those build a Date for now and hand it
 * to getDateLongCutDay or getDateStringCutDay. String conversions go through dateString2Date and
 * date2DateString, and each creates its own formatter per call, so no SimpleDateFormat instance is
 * shared. Most helpers report failure by returning "" or 0 rather than throwing.
 */
package com.obrilor.common.util;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式处理类
 */
@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	// 年-月-日 时:分:秒
	public static final String PATTERN_DATE = "yyyy-MM-dd HH:mm:ss";
	// 年-月-日 00:00:00
	public static final String PATTERN_WEEHOURS = "yyyy-MM-dd 00:00:00";
	// 年月日时分秒毫秒(无分隔符)
	public static final String PATTERN_MS = "yyyyMMddHHmmssSSS";
	// 年月日时分秒(无分隔符)
	public static final String PATTERN_S = "yyyyMMddHHmmss";
	// 时分秒(带冒号)
	public static final String PATTERN_TIME = "HH:mm:ss";
	// 年月(带横线)
	public static final String PATTERN_MONTH = "yyyy-MM";
	// 年月日(带横线,四位年)
	public static final String PATTERN_DAY4Y = "yyyy-MM-dd";
	// 年月日(带横线,两位年)
	public static final String PATTERN_DAY2Y = "yy-MM-dd";

	/**
	 * 获取系统当前时间的字符串
	 * 
	 * @return String
	 */
	public static String getCurrentDateString(String pattern) {

		Date date = new Date();
		
		return date2DateString(date, pattern);
	}
	/**
	 * 获取从当前时间减去指定周数后的时间的毫秒数
	 * @param week
	 * @return
	 */
	public static long getCurrentDateLongCutWeek(int week) {
		return getCurrentDateLongCutDay(week * 7);
	}
	/**
	 * 获取从当前时间减去指定月数(每月按30天)后的时间的毫秒数
	 * @param month
	 * @return
	 */
	public static long getCurrentDateLongCutMonth(int month) {
		// Months count as a fixed 30 days, so going back 2 months means exactly 60 days back, not
		// the same day two calendar months earlier.
		return getCurrentDateLongCutDay(month * 30);
	}
	/**
	 * 获取从当前时间减去指定天数后的时间的毫秒数
	 * @param day
	 * @return
	 */
	public static long getCurrentDateLongCutDay(int day){
		
		return getDateLongCutDay(new Date(), day);
	}

	public static String getCurrentDateStringCutWeek(String pattern,int week) {
		return getCurrentDateStringCutDay(pattern, week * 7);
	}

	public static String getCurrentDateStringCutMonth(String pattern,int month) {
		return getCurrentDateStringCutDay(pattern, month * 30);
	}

	public static String getCurrentDateStringCutDay(String pattern,int day) {
		return getDateStringCutDay(new Date(),pattern, day);
	}
	/**
	 * 获取dateString减少指定天(day)后的时间的字符串
	 * @param dateString
	 * @param srcPattern
	 * @param destPattern
	 * @param day
	 * @return
	 */
	public static String getDateStringCutDay(String dateString,String srcPattern,String destPattern,int day) {
		try {
			return getDateStringCutDay(dateString2Date(dateString,srcPattern), destPattern, day);
		} catch (Exception e) {
			return "";
		}
	}
	
	/**
	 * 获取date减少指定天(day)后的时间的字符串
	 * @param date
	 * @param destPattern
	 * @param day
	 * @return
	 */
	public static String getDateStringCutDay(Date date, String destPattern, int day) {
		if (date == null)
			return "";
		
		// setDate with an out-of-range day rolls back into earlier months in the local time zone,
		// so March 1 minus 1 day gives the last day of February. The Date passed in is modified in
		// place, so the caller's object changes too.
		date.setDate(date.getDate()-day);
		return date2DateString(date, destPattern);
	}
	
	/**
	 * 获取date减少指定天(day)后的时间的毫秒数
	 * @param date
	 * @param day
	 * @return
	 */
	public static long getDateLongCutDay(Date date, int day){
		try {
			// A null date throws NullPointerException here, and the catch returns 0.
			date.setDate(date.getDate()-day);
			return date.getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 更换字符串dateString的时间格式
	 * @param dateString
	 * @param oldPattern
	 * @param newPattern
	 * @return
	 */
	public static String changeDateStringPattern(String dateString,String oldPattern,String newPattern) {

		String newDateString = "";
		// Only ParseException is caught, so a null dateString or an invalid pattern still throws
		// out of this method.
		try {
			newDateString = date2DateString(dateString2Date(dateString, oldPattern), newPattern);
		} catch (ParseException e) {
			return "";
		}

		return newDateString;
	}

	/**
	 * 将字符串转成时间
	 * 
	 * @param dateString
	 * @param pattern
	 * @return
	 * @throws ParseException 
	 */
	public static Date dateString2Date(String dateString, String pattern) throws ParseException {
		
		SimpleDateFormat sdf;
		
		// Parsing uses the Simplified Chinese locale for text fields such as month names, while
		// date2DateString formats with the default locale.
		sdf = new SimpleDateFormat(pattern,Locale.SIMPLIFIED_CHINESE );
		
		return sdf.parse(dateString);
	}
	
	/**
	 * 毫秒数转成时间
	 * @param timeString
	 * @return
	 */
	public static Date dateLong2Date(long timeString){
		
		return new Date(timeString);
	}
	
	/**
	 * 时间字符串转成毫秒数
	 * @param timeString
	 * @return
	 */
	public static long timeString2TimeLong(String timeString){
		long time = 0; 
		
		if(timeString == null)
			return time;
		
		try {
			
			String[] times = timeString.split(":");
			int len = times.length;
			
			switch (len) {
			case 3:
				// Hours, minutes and seconds are summed as seconds, so "1:02:03" gives 3600 + 120
				// + 3 = 3723, returned below as 3723000 ms.
				time = Long.parseLong(times[0])*60*60 + Long.parseLong(times[1])*60 + Long.parseLong(times[2]);
				break;
			case 2:
				time = Long.parseLong(times[0])*60 + Long.parseLong(times[1]);
				break;
			// An empty string splits into one empty part, so parseLong throws, time keeps its 0,
			// and the method returns 0.
			case 1:
				time = Long.parseLong(times[0]);
				break;
			// Four or more parts do not form a recognised duration and yield 0.
			default:
				time = 0;
				break;
			}
		} catch (Exception e) {
		}
		
		return time*1000;
	}
	
	/**
	 * 将字符串转成时间毫秒数
	 * 
	 * @param dateString
	 * @param pattern
	 * @return
	 */
	public static long dateString2DateLong(String dateString, String pattern) {

		try {
			return dateString2Date(dateString, pattern).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * 将时间转换成字符串
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String date2DateString(Date date,String pattern){
		if(date == null)
			return "";
		
		SimpleDateFormat sdf;
		
		sdf = new SimpleDateFormat(pattern);
		
		return sdf.format(date);
	}

	/**
	 * 将毫秒转换成日期字符串
	 * 
	 * @param date
	 * @param pattern
	 * @return
	 */
	public static String dateLong2DateString(long date, String pattern) {

		SimpleDateFormat sdf;

		sdf = new SimpleDateFormat(pattern, Locale.SIMPLIFIED_CHINESE);

		// format(Object) takes the boxed long as milliseconds since the epoch.
		return sdf.format(date);
	}

}
