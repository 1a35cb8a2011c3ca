package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_pt extends DateFormatZoneData {
    /**
     * Pattern letters equal the English ones at every position.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, };
    }
}
