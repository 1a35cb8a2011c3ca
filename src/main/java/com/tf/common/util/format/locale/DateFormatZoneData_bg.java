package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_bg extends DateFormatZoneData {
    /**
     * Year, month, day and am/pm letters differ from the English string.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GanjkHmsSEDFwWxhKzZ" }, };
    }
}
