package com.tf.common.util.format.locale;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Date format data of a locale (its localized pattern characters), as a resource bundle whose
 * contents the locale's subclass gives; keys it lacks come from its parent bundle.
 */
public class DateFormatZoneData extends ResourceBundle {

    Map lookup;

    /** The default data: the pattern characters of the JDK's date formats. */
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, };
    }

    private synchronized void load() {
        if (lookup == null) {
            Map map = new HashMap();
            for (Object[] entry : getContents()) {
                map.put(entry[0], entry[1]);
            }
            lookup = map;
        }
    }

    @Override
    protected Object handleGetObject(String key) {
        load();
        return lookup.get(key);
    }

    @Override
    public Enumeration getKeys() {
        load();
        return new ZoneKeyEnumeration(this, Collections.enumeration(lookup.keySet()),
                parent != null ? parent.getKeys() : Collections.emptyEnumeration());
    }
}
