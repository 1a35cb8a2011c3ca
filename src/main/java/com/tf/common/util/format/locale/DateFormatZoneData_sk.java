package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_sk extends DateFormatZoneData {
    /**
     * Same localized letters as Bulgarian, Russian and Romanian.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GanjkHmsSEDFwWxhKzZ" }, };
    }
}
