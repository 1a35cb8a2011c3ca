package com.tf.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class IsoDateUtil {

	/**
	 * 'HH' counts hours 0 to 23 and 'Z' is a literal, so times use the default time zone. Access
	 * is synchronized on ISO_FORMAT because SimpleDateFormat keeps mutable state.
	 */
	private final static SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'", Locale.US);
	private final static SimpleDateFormat ISO_FORMAT_NO_SECONDS = new SimpleDateFormat("yyyy-MM-dd'T'kk':'mm':00Z'", Locale.US);

	public static String format(Date d) {
		synchronized (ISO_FORMAT) {
			return ISO_FORMAT.format(d);
		}
	}

	public static Date parseWithOffset(String s) throws ParseException {
		Date d;
		synchronized (ISO_FORMAT) {
			d = ISO_FORMAT.parse(s);
		}
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(d);
		// At UTC+9 getTimezoneOffset is -540, so 540 minutes are added.
		cal.add(Calendar.MINUTE, -d.getTimezoneOffset());
		return cal.getTime();
	}
	
	public static Date parse(String s) throws ParseException {
		synchronized (ISO_FORMAT) {
			return ISO_FORMAT.parse(s);
		}
	}
}
