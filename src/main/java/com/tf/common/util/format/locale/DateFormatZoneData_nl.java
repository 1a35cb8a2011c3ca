package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_nl extends DateFormatZoneData {
    /**
     * Identical to the English letters, so patterns use the standard characters.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, };
    }
}
