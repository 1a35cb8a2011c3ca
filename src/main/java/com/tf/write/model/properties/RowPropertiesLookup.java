package com.tf.write.model.properties;

import com.tf.write.model.ModelElement;
import com.tf.write.model.struct.TrHeight;

/** Reads the attributes of table rows. */
public final class RowPropertiesLookup {
    private static final TableRowProperties EMPTY = new TableRowProperties();

    private RowPropertiesLookup() {
    }

    /** The row's properties; an empty set when it has none. */
    public static TableRowProperties lookup(ModelElement row) {
        TableRowProperties props = row.getPropertiesPool().getTableRowProperties(row.getPropertiesId());
        return props != null ? props : EMPTY;
    }

    public static TableRowProperties getRowProperties(ModelElement row) {
        return lookup(row);
    }

    public static int getGridBefore(ModelElement row) {
        return lookup(row).getGridBefore();
    }

    /** The row's height; a row that gives none is of automatic height (rule 0, height 0). */
    public static TrHeight getTrHeight(ModelElement row) {
        TrHeight height = lookup(row).getHeight();
        return height != null ? height : new TrHeight();
    }

    public static String getFlagString(ModelElement row) {
        return lookup(row).getConditionalFlags();
    }
}
