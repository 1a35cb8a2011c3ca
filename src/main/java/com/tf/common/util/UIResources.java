package com.tf.common.util;

import com.tf.common.i18n.LocaleUtil;

import java.util.regex.Matcher;

/**
 * A utility class to help the UI resource bundles be fetched.
 *
 */
public class UIResources
    {    
    /**
     * Return the common UI resource bundle.
     * @return the common UI resource bundle
     */
    public static TFResourceBundle getCommonUIBundle()
        {
        return getBundle("com.tf.common.resources.CommonUIResource");
        }

    /**
     * Get a locale-specific bundle for the given bundle name, using the TFResourceBundle
     * class's ClassLoader.
     * @param bundleName the name of the bundle to load
     * @return a TFResourceBundle for that name
     */
    public static final TFResourceBundle getBundle(String bundleName)
        {
        // Uses TFResourceBundle's class loader, not the caller's; bundles that only another loader
        // can see need the two-argument form.
        return getBundle(bundleName, TFResourceBundle.class.getClassLoader());
        }
    
    /**
     * Get a locale-specific bundle for the given bundle name, using the specified ClassLoader.
     * @param bundleName the name of the bundle to load
     * @param loader the ClassLoader to use to load this bundle
     * @return a TFResourceBundle for that name
     */
    public static final TFResourceBundle getBundle(String bundleName, ClassLoader loader)
        {
        // The UI locale is read on every call.
        return TFResourceBundle.getBundle(bundleName, LocaleUtil.getUILocale(), loader);
        }

    /**
     * Gets a UI formatted string from the resources which replaces %s with the passed in value
     * @return the formatted string
     */
    public static String getFormattedString(String key, String value)
    {
    	String ui = getString(key);
    	// Every %s gets the same value; quoteReplacement keeps '$' and '\' literal, so "Open %s"
    	// with "a$1" gives "Open a$1".
    	if(ui.indexOf("%s") > -1){
    		ui = ui.replaceAll("%s", Matcher.quoteReplacement(value));
    	}
    	return ui;
    }
    
    /**
     * This method searches the common UI bundle for a property, whose key is given as argument.
     * 
     * @param key key to the property to be returned.
     * 
     * @return the property as String.
     */
    public static String getString(String key)
    {
        // Unlike CommonResources.getString, the value is not trimmed.
        return UIResources.getCommonUIBundle().getString(key);
    }
    
    public static String getBundleString(String bundleName, String key)
    {
        // The bundle is fetched for the current UI locale on each call.
        TFResourceBundle bundle = getBundle(bundleName);
        return bundle.getString(key);
    }
    }
