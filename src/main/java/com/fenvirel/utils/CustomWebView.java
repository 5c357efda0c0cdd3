/*
 * Classifies URLs a WebView is asked to load and builds time-bucketed cache keys. processUrl
 * URL-decodes its input as UTF-8 and returns true only for three fixed http prefixes. Each
 * getXForCache method clamps a period length, reads the current local time from a Calendar, and
 * integer-divides the current minute, hour or day by that period. The returned string therefore
 * stays the same for every call within one bucket and changes when the clock moves into the next
 * bucket.
 */
package com.fenvirel.utils;

import android.content.Context;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CustomWebView {
	public static boolean processUrl(WebView view, String url, Context context){

	 String decodedURL;
		try {
			decodedURL = URLDecoder.decode(url, "UTF-8");
			System.out.println(decodedURL);
			// Prefixes are matched against the decoded text, so a percent-encoded form of the same
			// prefix also matches.
			if(decodedURL.startsWith("http://news_main")){
				return true;
			}
			else if(decodedURL.startsWith("http://news_category")){
				return true;
			}
			else if(decodedURL.startsWith("http://account_payment")){
				return true;
			}
		}
		catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this path is not expected; if it is reached, the
			// method falls through to false.
			e.printStackTrace();
		}
		
	 return false;
	}
	//getting minute for cache data
	public static String getMinutesForCache(int minutes){
		// The lower bound of 1 also keeps the later division from dividing by zero.
		if(minutes > 60)
			minutes = 60;
		if(minutes < 1)
			minutes = 1;
		
		Date crDate = new Date();
		Calendar crCalendar = GregorianCalendar.getInstance();
		crCalendar.setTime(crDate);
		int crMinute = crCalendar.get(Calendar.MINUTE);
		int crHour = crCalendar.get(Calendar.HOUR_OF_DAY);
		int crDay = crCalendar.get(Calendar.DAY_OF_MONTH);
		int crMonth = crCalendar.get(Calendar.MONTH);
		int crYear = crCalendar.get(Calendar.YEAR);
		
		// With minutes=15 at 10:37, 37/15 = 2, so the key begins m_15_2_h_10 and stays that way
		// until minute 45.
		int spaceMin = crMinute/minutes;
		// Calendar.MONTH is zero-based, so the month field runs from 0 to 11.
		String minutesForCache = String.format("m_%d_%d_h_%d_%d_%d_%d", minutes,spaceMin,crHour,crDay,crMonth,crYear);
		
		return minutesForCache;
	}
	//getting hour for cache data
	public static String getHourForCache(int hours){
		if(hours > 24)
			hours = 24;
		if(hours < 1)
			hours = 1;
		
		Date crDate = new Date();
		Calendar crCalendar = GregorianCalendar.getInstance();
		crCalendar.setTime(crDate);
		int crHour = crCalendar.get(Calendar.HOUR_OF_DAY);
		int crDay = crCalendar.get(Calendar.DAY_OF_MONTH);
		int crMonth = crCalendar.get(Calendar.MONTH);
		int crYear = crCalendar.get(Calendar.YEAR);
		
		// With hours=6 at hour 14, 14/6 = 2, and hours 12 through 17 all share that key.
		int spaceHour = crHour/hours;
		String hoursForCache = String.format("h_%d_%d_%d_%d_%d",hours,spaceHour,crDay,crMonth,crYear);
		
		return hoursForCache;
	}
	//getting a day for cache data
	public static String getDayForCache(int days){
		if(days > 10)
			days = 10;
		if(days < 1)
			days = 1;
		
		Date crDate = new Date();
		Calendar crCalendar = GregorianCalendar.getInstance();
		crCalendar.setTime(crDate);
		int crDay = crCalendar.get(Calendar.DAY_OF_MONTH);
		int crMonth = crCalendar.get(Calendar.MONTH);
		int crYear = crCalendar.get(Calendar.YEAR);
		
		// Day of month starts at 1, so with days=10, bucket 0 covers days 1-9 and bucket 1 covers
		// days 10-19.
		int spaceDay = crDay/days;
		String dayForCache = String.format("d_%d_%d_%d_%d",days,spaceDay,crMonth,crYear);
		
		return dayForCache;
	}
}
