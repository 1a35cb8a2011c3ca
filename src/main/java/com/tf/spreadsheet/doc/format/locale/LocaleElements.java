package com.tf.spreadsheet.doc.format.locale;

import java.util.ListResourceBundle;

/**
 * Localized digit tables of the [DBNum1] to [DBNum4] format codes. Each group of four strings
 * gives the ten digits (empty for the plain ones), the six place separators, and whether zeros
 * and zero groups are skipped. The root bundle keeps plain digits.
 */
public class LocaleElements extends ListResourceBundle {
    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            {"NumDB", new String[] {
                "", "", "N", "N",
                "", "", "N", "N",
                "", "", "N", "N",
                "", "", "N", "N"}},
        };
    }
}
