package com.tf.common.util.format;

import com.tf.common.i18n.LocaleResolver;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Locale;
import tfm.datefmt.DateTimeFormatResources;

/**
 * A {@link SimpleDateFormat} that takes its month names from the program's
 * own resources when they are available for the locale.
 * 
 * @exclude
 */
public class TFSimpleDateFormat extends SimpleDateFormat
	{
	/**
	 * @exclude
	 */
	public TFSimpleDateFormat(String pattern, Locale locale)
		{
		super(pattern, getSymbols(locale));
		}


	@SuppressWarnings("deprecation")
	private static DateFormatSymbols getSymbols(Locale locale)
		{
		DateFormatSymbols ret = new DateFormatSymbols(locale);
		
		String arr[] = DateTimeFormatResources.getOrdinalMonthNames(LocaleResolver.resolve(locale));
		if (arr != null)
			{
			ret.setMonths(arr);
			}
		
		return ret;
		}
	}
