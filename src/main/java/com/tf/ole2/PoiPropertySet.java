/*
 * Reads one property set stream with POI's HPSF at construction and answers lookups by property id
 * from its first section. getProperty is the single source of values. The typed getters narrow its
 * result and return null when the value is absent or of another type. FILETIME values are already
 * turned into Date by getProperty.
 */
package com.tf.ole2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.apache.poi.hpsf.Filetime;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.Section;

import com.thinkfree.ole.PropertySet;

/**
 * A property set stream read by Apache POI's HPSF; properties come from its first section.
 */
public class PoiPropertySet implements PropertySet {

    private final org.apache.poi.hpsf.PropertySet propertySet;

    public PoiPropertySet(InputStream in) throws IOException {
        try {
            // The stream is consumed here; a stream that is not a property set becomes an
            // IOException, so callers handle only one exception type.
            propertySet = new org.apache.poi.hpsf.PropertySet(in);
        } catch (NoPropertySetStreamException e) {
            throw new IOException(e);
        }
    }

    @Override
    public Object getProperty(int id) {
        Section section = propertySet.getFirstSection();
        Object value = section == null ? null : section.getProperty(id);
        // Turning Filetime into a Java Date here is what lets getPropertyDate find a Date for time
        // properties.
        return value instanceof Filetime ? ((Filetime) value).getJavaValue() : value;
    }

    @Override
    public String getPropertyString(int id) {
        Object value = getProperty(id);
        return value == null ? null : org.apache.poi.hpsf.PropertySet.getPropertyStringValue(value);
    }

    @Override
    public Integer getPropertyInt(int id) {
        Object value = getProperty(id);
        // Any Number is narrowed with intValue, so a long outside int range wraps rather than
        // failing.
        return value instanceof Number ? Integer.valueOf(((Number) value).intValue()) : null;
    }

    @Override
    public Date getPropertyDate(int id) {
        Object value = getProperty(id);
        return value instanceof Date ? (Date) value : null;
    }

    @Override
    public Boolean getPropertyBoolean(int id) {
        Object value = getProperty(id);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    @Override
    public boolean isDocumentSummaryInformation() {
        return propertySet.isDocumentSummaryInformation();
    }
}
