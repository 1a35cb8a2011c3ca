package com.tf.common.util;

import com.tf.base.CategoryLog;
import com.tf.base.LogCategory;
import com.tf.common.i18n.LocaleUtil;

import java.util.Locale;

public class CommonResources{
	
	private static TFResourceBundle bundle;

	/**
	 * This method searches bundle for a property, whose key is given as argument. If property is found it is returned as trimmed String. 
	 * 
	 * @param key key to the property to be returned.
	 * 
	 * @return the property as String.
	 */
	public static String getString(String key) {
		
		// Loaded on first use for the UI locale; a later loadBundle call replaces the shared
		// bundle for all callers.
		if(bundle == null)
			loadDefaultBundle();
				
		String value =  bundle.getString(key);		
		// A null value is returned as is.
		return value != null ? value.trim() : value;
	}
	
	/**
	 * This method loads the resource bundle for the UI locale.
	 * @return true if the bundle was loaded, false otherwise.
	 */
	public static boolean loadDefaultBundle()
	{
		return loadBundle(LocaleUtil.getUILocale());
	}
	
	/**
	 * This method loads the resource bundle for the specified locale.
	 * @return true if the bundle was loaded, false otherwise.
	 */
	public static boolean loadBundle(Locale locale)
	{
		try
		{
			bundle = TFResourceBundle.getBundle("com.tf.common.util.resources.CommonUtilResource", locale, CommonResources.class.getClassLoader());
			return true;
		}
		catch(Exception ex)
		{
			// Failure is only logged; any previously loaded bundle stays in place.
			CategoryLog.debug(LogCategory.COMMON, "", ex);
			return false;
		}
	}
}
