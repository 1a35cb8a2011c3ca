package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_da extends DateFormatZoneData {
    /**
     * Same letters as Czech; year and day use u and t.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GuMtkHmsSEDFwWahKzZ" }, };
    }
}
