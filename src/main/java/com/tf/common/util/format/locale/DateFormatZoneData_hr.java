package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public class DateFormatZoneData_hr extends DateFormatZoneData {
    /**
     * Same substitutions as Bulgarian; positions match the English string.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GanjkHmsSEDFwWxhKzZ" }, };
    }
}
