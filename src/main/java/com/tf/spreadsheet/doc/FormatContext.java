package com.tf.spreadsheet.doc;

import java.util.HashMap;

/**
 * The texts of the sheet model, by key.
 */
public final class FormatContext {
    private static final HashMap<String, String> TEXTS = new HashMap<>();
    static {
        TEXTS.put("ID_OBJECT_SHEET_NAME", "Sheet");
        TEXTS.put("ID_COMBOITEM_NONE", "(none)");
        TEXTS.put("ID_MSG_NAME_IS_NOT_VALID", "The name is not valid.");
        TEXTS.put("ID_MSG_FORMULA_ERROR", "The formula contains an error.");
    }

    private FormatContext() {
    }

    /** The text of the key, or the key itself when there is none. */
    public static String getString(String key) {
        String s = TEXTS.get(key);
        return s == null ? key : s;
    }
}
