/*
 * getBundle lists candidate resource names from most to least specific, loads each one that
 * exists, links each loaded bundle to the next as its parent, and returns the most specific.
 * getStringElements splits a looked-up string into items.
 */
package com.tf.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The program's resource bundles: properties files in UTF-8 on the class path
 * ("com/tf/x/Name_ko_KR.properties", then "Name_ko", then "Name"), each falling back to the next.
 */
public abstract class TFResourceBundle extends ResourceBundle {

    public static TFResourceBundle getBundle(String baseName, Locale locale, ClassLoader loader) {
        String path = baseName.replace('.', '/');
        List<String> names = new ArrayList<String>();
        // Base name "com.tf.x.Name" with ko_KR gives "com/tf/x/Name_ko_KR", "com/tf/x/Name_ko" and
        // "com/tf/x/Name"; a locale without a language gives only the last.
        if (locale != null && !locale.getLanguage().isEmpty()) {
            if (!locale.getCountry().isEmpty()) {
                names.add(path + "_" + locale.getLanguage() + "_" + locale.getCountry());
            }
            names.add(path + "_" + locale.getLanguage());
        }
        names.add(path);
        if (loader == null) {
            loader = TFResourceBundle.class.getClassLoader();
        }
        TFPropertyResourceBundle result = null;
        TFPropertyResourceBundle last = null;
        // Missing files are skipped, so when only the "_ko" and plain files exist, the "_ko"
        // bundle is returned with the plain one as its parent.
        for (String name : names) {
            InputStream in = loader.getResourceAsStream(name + ".properties");
            if (in == null) {
                continue;
            }
            Properties properties = new Properties();
            try {
                try {
                    // A Reader is used so the file is read as UTF-8 rather than the ISO-8859-1
                    // that Properties.load assumes for a stream.
                    properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                throw new MissingResourceException(e.getMessage(), baseName, name);
            }
            TFPropertyResourceBundle bundle = new TFPropertyResourceBundle(properties);
            if (last == null) {
                result = bundle;
            } else {
                last.setParentBundle(bundle);
            }
            last = bundle;
        }
        if (result == null) {
            throw new MissingResourceException("Can't find bundle " + baseName, baseName, "");
        }
        return result;
    }

    /** The comma-separated items of a string resource, each trimmed. */
    public String[] getStringElements(String key) {
        // split drops trailing empty items, so "a, b," gives {"a", "b"}, while "a,,b" keeps an
        // empty middle item; a missing key throws MissingResourceException from getString.
        String[] items = getString(key).split(",");
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        return items;
    }
}
