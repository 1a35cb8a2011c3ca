package com.tf.common.util.format;

import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Privileged action to load the resource bundles
 */
final class PrivilegedBundleAction implements PrivilegedAction{
    final String resourceClass;
    final Locale locale;

    /**
     * Create a new instance of PrivilegedBundleAction.
     */
    PrivilegedBundleAction(String resourceClass, Locale locale) {
        this.resourceClass = resourceClass;
        this.locale = locale;
    }

    @Override
    public Object run() {
        // Throws MissingResourceException if no bundle is found for this base name and locale.
        return ResourceBundle.getBundle(resourceClass, locale);
    }
}
