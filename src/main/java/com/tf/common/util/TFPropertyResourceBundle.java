/*
 * TFResourceBundle.getBundle builds one of these per properties file it finds and chains them
 * through setParentBundle; lookups consult this bundle's map first.
 */
package com.tf.common.util;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A resource bundle read from a properties file; keys it lacks come from its parent.
 */
public class TFPropertyResourceBundle extends TFResourceBundle {

    final Map lookup;

    TFPropertyResourceBundle(Properties properties) {
        lookup = new HashMap(properties);
    }

    /**
     * setParent is protected in ResourceBundle; this package-level wrapper lets getBundle link the
     * bundles.
     */
    void setParentBundle(ResourceBundle parentBundle) {
        setParent(parentBundle);
    }

    @Override
    protected Object handleGetObject(String key) {
        return lookup.get(key);
    }

    @Override
    public Enumeration getKeys() {
        // Passes this bundle's keys together with the parent's keys, or an empty enumeration when
        // there is no parent.
        return new PropertyKeyEnumeration(this, Collections.enumeration(lookup.keySet()),
                parent != null ? parent.getKeys() : Collections.emptyEnumeration());
    }
}
