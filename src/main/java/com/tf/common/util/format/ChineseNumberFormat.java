package com.tf.common.util.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts numbers to Chinese numerals and formats dates with a user-defined
 * pattern and locales.
 */
public class ChineseNumberFormat {
	final static private char simpleDigits[] = { '\u3007', '\u4e00', '\u4e8c', '\u4e09', '\u56db', '\u4e94', '\u516d', '\u4e03', '\u516b', '\u4e5d' };
	
	/**
	 * Parser for date strings in the format produced by Date.toString().
	 */
	private static final SimpleDateFormat dateParser = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
	
	/**
	 * Convert a number to the capital format of Chinese.
	 * @param number a non-negative number, rounded to an integer.
	 */
	final static public String toCapitalChinese(double number) throws ChineseNumberFormatException {
		// Rounds half up, so 2.5 becomes 3 and 2.4 becomes 2.
		long rounded = Math.round(number);
		int in = (int) rounded;

		if ((rounded < 0) || (rounded > Integer.MAX_VALUE)) {
			throw new ChineseNumberFormatException(1, ChineseNumberFormatException.errorMessage);
		}
		// The largest int needs 19 chars: ten digits, seven unit signs and two group signs.
		int len = 20; // guaranteed to be big enough
		char[] buf = new char[len];

		int charPos = len;
		int index = 0;
		int rest = in;

		// Digits are taken lowest first and written right to left, so the output reads highest
		// first.
		do {
			index++;
			int dig = rest % 10;
			rest = rest / 10;
			// The ten-thousand sign is skipped when digits five to eight are all zero, as in
			// 100000000.
			if (index == 5) {
				if (((in / 10000) % 10000) != 0) {
					buf[--charPos] = '\u4e07';
				}
			} else if (index == 9) {
				buf[--charPos] = '\u4ebf';
			}

			// Zero digits write nothing, so 1005 gives one, thousand sign, five; only 0 itself
			// writes a zero.
			if(dig != 0) {
				// Written before its digit because the buffer fills backwards, so it follows the
				// digit in the output.
				if (index == 2 || index == 6 || index == 10) {
					buf[--charPos] = '\u62fe';
				} else if (index == 3 || index == 7) {
					buf[--charPos] = '\u4f70';
				} else if (index == 4 || index == 8) {
					buf[--charPos] = '\u4edf';
				}
				buf[--charPos] = capitalDigits[dig];
			} else if(in == 0) {// the number itself is zero
				buf[--charPos] = capitalDigits[dig];
			}
		} while (rest != 0);

		return new String(buf, charPos, len - charPos);
	}
	
	final static private char capitalDigits[] = { '\u96f6', '\u58f9', '\u8d30', '\u53c1', '\u8086', '\u4f0d', '\u9646', '\u67d2', '\u634c', '\u7396' };
	
	/**
	 * Convert a number to the plain format of Chinese.
	 * @param number a non-negative number, rounded to an integer.
	 */
	final static public String toChineseNumeral(double number) throws ChineseNumberFormatException {		
		long rounded = Math.round(number);
		int in = (int) rounded;
		if ((rounded < 0) || (rounded > Integer.MAX_VALUE)) {
			throw new ChineseNumberFormatException(1, ChineseNumberFormatException.errorMessage);
		}
		int len = 20; // guaranteed to be big enough
		char[] buf = new char[len];
		int charPos = len;
		int index = 0;
		int rest = in;
		do {
			index++;
			int dig = rest % 10;
			rest = rest / 10;
			if (index == 5) {
				if (((in / 10000) % 10000) != 0) {
					buf[--charPos] = '\u4e07';
				}
			} else if (index == 9) {
				buf[--charPos] = '\u4ebf';
			}

			if (dig != 0) {
				if (index == 2 || index == 6 || index == 10) {
					buf[--charPos] = '\u5341';
				} else if (index == 3 || index == 7) {
					buf[--charPos] = '\u767e';
				} else if (index == 4 || index == 8) {
					buf[--charPos] = '\u5343';
				}

				// numbers below 100 omit the leading one before the tens sign
				if((in >= 100) || (index != 2 || dig != 1)) {
					// For 15 only the tens sign and five appear; 115 keeps the one.
					buf[--charPos] = plainDigits[dig];
				}
			} else if (in == 0) {
				buf[--charPos] = plainDigits[dig]; // zero
			}
		} while (rest != 0);
		return new String(buf, charPos, len - charPos);
	}

	final static private char plainDigits[] = { '\u96f6', '\u4e00', '\u4e8c', '\u4e09', '\u56db', '\u4e94', '\u516d', '\u4e03', '\u516b', '\u4e5d' };

	/**
	 * Convert a number to the simple format of Chinese,
	 * @param number a non-negative number, rounded to an integer.
	 */
	final public static String toSimpleChinese(double number) throws ChineseNumberFormatException {
		long rounded = Math.round(number);
		int in = (int) rounded;

		if ((rounded < 0) || (rounded > Integer.MAX_VALUE)) {
			throw new ChineseNumberFormatException(1, ChineseNumberFormatException.errorMessage);
		}
		int len = 20; // guaranteed to be big enough
		char[] buf = new char[len];
		int charPos = len;

		// Below 100: 10 gives the tens sign alone, 25 gives two, tens sign, five.
		if (in < 100) {
			int tens = in / 10;
			int units = in % 10;

			if ((tens == 0) || units != 0) {
				buf[--charPos] = simpleDigits[units];
			}
			if (tens != 0) {
				buf[--charPos] = '\u5341';
			}
			if (tens > 1) {
				buf[--charPos] = simpleDigits[tens];
			}
		} else {
			// From 100 up digits appear without unit signs, so 105 gives one, zero, five.
			do {
				int dig = in % 10;
				in = in / 10;
				buf[--charPos] = simpleDigits[dig];
			} while (in != 0);
		}
		return new String(buf, charPos, len - charPos);
	}
	
	/**
	 * Use to DateTime formatting.
	 * @param pattern A non-localized pattern string.
	 * @param aDateTime A date-time in the format produced by Date.toString().
	 * @param locale Desired locales.
	 * @param localeId Locale identifier passed to the date format.
	 * @return A formatted date-time string, or aDateTime itself if it cannot be parsed.
	 */
	final public static String formatDateString(String pattern, String aDateTime, Locale[] locale, int localeId) throws ChineseNumberFormatException {
		Date date = null;
		if (aDateTime != null) {
			try {
				// SimpleDateFormat is not thread-safe, so calls on the shared parser are
				// serialized.
				synchronized (dateParser) {
					date = dateParser.parse(aDateTime);
				}
			} catch (ParseException e) {
				// Unparseable input is returned unchanged.
				return aDateTime;
			}
		}

		if (date != null) {
			aDateTime = formatDate(pattern, date, locale, localeId);
		}
		return aDateTime;
	}

	final public static String formatDate(String pattern, Date date, Locale[] locale, int localeId) throws ChineseNumberFormatException {
		try {
			String result = null;

			try {
				FieldDateFormat dateFormat = new FieldDateFormat(pattern, locale, localeId);
				
				if(dateFormat != null) {
					result = dateFormat.format(date);
				}			
			} catch (ChineseNumberFormatException e) {
				throw new ChineseNumberFormatException(e.getCode(), e.getMessageKey());
			}

			// Falls back to Date.toString() when formatting produced nothing.
			return (result == null) ? date.toString() : result;
		} catch (Throwable t) {
			// rethrows whatever formatting threw, unchanged
			throw sneakyThrow(t);
		}
	}

	/**
	 * Erasure makes the cast unchecked, so checked exceptions are thrown without being declared.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
