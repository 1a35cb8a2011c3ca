package com.tf.write.model.properties;

import com.tf.write.model.ModelElement;

/** Reads where a floating table is placed. */
public final class TablePositionProps {
    private TablePositionProps() {
    }

    /** The positioning id of a table, -1 for a table in the text flow. */
    public static int getPositioningIndex(ModelElement table) {
        return TablePropertiesLookup.getTableProperties(table).getPositioningId();
    }
}
