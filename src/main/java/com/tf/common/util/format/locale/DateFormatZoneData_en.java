package com.tf.common.util.format.locale;

/**
 * Date format zone data with localized pattern characters.
 */
public final class DateFormatZoneData_en extends DateFormatZoneData {
    /**
     * Nineteen letters; the other locales replace letters at these same positions.
     */
    @Override
    public Object[][] getContents() {
        return new Object[][] { { "localPatternChars", "GyMdkHmsSEDFwWahKzZ" }, };
    }
}
