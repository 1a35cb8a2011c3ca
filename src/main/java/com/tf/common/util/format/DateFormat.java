/*
 * Formats a date by handing a fresh buffer to the subclass's subformat, with a state whose field
 * handler ignores every report, so only the text comes back.
 */
package com.tf.common.util.format;

import java.util.Calendar;
import java.util.Date;

/**
 * A date format that writes through a calendar and a number format.
 */
public abstract class DateFormat {

    protected Calendar calendar;
    protected NumberFormat numberFormat;

    public abstract StringBuffer subformat(Date date, StringBuffer buffer, PropertyLookupState state)
            throws ChineseNumberFormatException;

    public String format(Date date) throws ChineseNumberFormatException {
        // Field positions are not wanted here, so the handler does nothing.
        PropertyLookupState state = new PropertyLookupState(new FieldHandler() {
            @Override
            public void addAttribute(int fieldId, Object attribute, Object value, int begin, int end, StringBuffer b) {
            }
        });
        return subformat(date, new StringBuffer(), state).toString();
    }
}
