package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_mk extends DateFormatZoneData {
    /**
     * Year uses u and day uses t; other letters match English.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GuMtkHmsSEDFwWahKzZ" }, };
    }
}
