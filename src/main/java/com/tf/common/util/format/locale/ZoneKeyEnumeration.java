/*
 * Walks the primary keys, then the fallback keys not found in the zone data's lookup, with a
 * one-key look-ahead in pendingElement that hasMoreElements prepares and nextElement hands out.
 */
package com.tf.common.util.format.locale;

import java.util.Enumeration;

/**
 * Enumeration over the primary keys followed by the fallback keys
 * that the zone data does not contain itself.
 */
class ZoneKeyEnumeration implements Enumeration {
    
    final DateFormatZoneData zoneData;
    final Enumeration primaryKeys;
    final Enumeration fallbackKeys;
    /**
     * Next key to return; null means none is prepared yet or all keys are used up.
     */
    Object pendingElement;
    
    /**
     * Constructor for ZoneKeyEnumeration
     */
    ZoneKeyEnumeration(DateFormatZoneData zoneData,
                       Enumeration primaryKeys,
                       Enumeration fallbackKeys) {

        this.zoneData = zoneData;
        this.primaryKeys = primaryKeys;
        this.fallbackKeys = fallbackKeys;

        pendingElement = null;
    }
    
    @Override
    public boolean hasMoreElements() {
        // Nothing is prepared yet, so advance once and drop the null returned; callers must call
        // this before their first nextElement.
        if (pendingElement == null) {
            nextElement();
        }
        return pendingElement != null;
    }
    
    @Override
    public Object nextElement() {
        Object result = pendingElement;
        if (primaryKeys.hasMoreElements()) {
            pendingElement = primaryKeys.nextElement();
        } else {
            pendingElement = null;
            // Keeps reading fallback keys until one is not in lookup, leaving null when none
            // remain.
            while (pendingElement == null &&
                   fallbackKeys.hasMoreElements()) {
                pendingElement = fallbackKeys.nextElement();
                if (zoneData.lookup.containsKey(pendingElement)) {
                    // skip keys the zone data already contains
                    pendingElement = null;
                }
            }
        }
        return result;
    }
}
