/*
 * Names note placement, note kinds and number restarts, each array indexed by its stored value;
 * several fields are aliases of the same array.
 */
package com.tf.write.constant;

/** Value names of note and list settings. */
public final class ListConstants {

    public static final String[] NOTE_POSITIONS = {"page-bottom", "beneath-text", "sect-end", "doc-end"};
    public static final String[] NOTE_TYPES = {"normal", "separator", "continuation-separator", "continuation-notice"};
    /**
     * This is the same array object as NOTE_TYPES, so both fields always read the same names.
     */
    public static final String[] typeNames = NOTE_TYPES;
    public static final String[] NUMBER_RESTARTS = {"continuous", "each-sect", "each-page"};
    public static final String[] RESTART_VAL = NUMBER_RESTARTS;
    public static final String[] POSITION_TYPE_MAP = NOTE_POSITIONS;

    private ListConstants() {
    }
}
