package com.tf.write.model.properties;

import com.tf.write.model.ModelElement;
import com.tf.write.model.PropertiesPool;

/**
 * Reads the attributes and the style of tables. An instance is a caret style holder of the
 * viewer with nothing to release.
 */
public class TablePropertiesLookup {
    private static final TableProperties EMPTY = new TableProperties();

    /** The table's properties; an empty set when it has none. */
    public static TableProperties getTableProperties(ModelElement table) {
        TableProperties props = table.getPropertiesPool().getTableProperties(table.getPropertiesId());
        return props != null ? props : EMPTY;
    }

    public static TableStyle getStyle(PropertiesPool pool, int styleIndex) {
        Style style = pool.getStyle(styleIndex);
        return style instanceof TableStyle ? (TableStyle) style : null;
    }

    public static TableStyle getTableStyle(ModelElement table) {
        return getStyle(table.getPropertiesPool(), getTableProperties(table).getStyleIndex());
    }

    public static int getRowBandSize(ModelElement table) {
        return Math.max(1, getTableProperties(table).getRowBandSize());
    }

    public static int getColumnBandSize(ModelElement table) {
        return Math.max(1, getTableProperties(table).getColumnBandSize());
    }

    public void dispose() {
    }
}
