/*
 * Static entry points that pass a locale to ResourceBundleLoader and return the locale-elements or
 * date-format zone-data bundle it loads.
 */
package com.tf.common.util.format;

import java.util.Locale;
import java.util.ResourceBundle;

public class FormatResourceBundles {
    public static ResourceBundle getLocaleElements(Locale locale) {
        return ResourceBundleLoader.getLocaleElements(locale);
    }

    public static ResourceBundle getDateFormatZoneData(Locale locale) {
        return ResourceBundleLoader.getDateFormatZoneData(locale);
    }
}
