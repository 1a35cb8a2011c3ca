package com.tf.common.util.format;

import java.security.AccessController;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * {@link ResourceBundleLoader} class loads the resource bundles used for date formatting.
 *
 */
public class ResourceBundleLoader {
    private static Vector bundleCache = new Vector();

    /**
     * load the resource bundle
     * @param resourceClass resource bundle for the specific language
     * @param locale the object which contains locale information
     * @return the resource bundle for the specific language
     */
    private static ResourceBundle loadBundle(String resourceClass,
            Locale locale) {

    	// Runs getBundle inside doPrivileged, so the lookup uses this class's own permissions, not
    	// its callers'.
    	return (ResourceBundle) AccessController
        .doPrivileged(new PrivilegedBundleAction(resourceClass, locale));
    }

    /**
     * load the LocaleElements bundle.
     * @param locale the object which contains locale information
     * @return the resource bundle for the specific language
     */
    public static ResourceBundle getLocaleElements(Locale locale) {
        // Base name only; ResourceBundle.getBundle adds the locale suffix itself.
        String localeClassName = "com.tf.common.util.format.locale.LocaleElements";
        return loadBundle(localeClassName, locale);
    }

    /**
     * load the DateFormatZoneData bundle.
     * @param locale the object which contains locale information
     * @return the resource bundle for the specific language
     */
    public static ResourceBundle getDateFormatZoneData(Locale locale) {
        // With locale bg this resolves to DateFormatZoneData_bg in the same package.
        String localeClassName = "com.tf.common.util.format.locale.DateFormatZoneData";
        return loadBundle(localeClassName, locale);
    }
}
