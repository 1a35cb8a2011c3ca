package com.tf.write.filter.doc;

import com.tf.write.filter.doc.structure.FieldData;

/** The result of a field that shows an object: the field's data and the key of the object's data. */
public class FieldResult {
    private final FieldData data;
    private final String dataKey;

    public FieldResult(FieldData data, String dataKey) {
        this.data = data;
        this.dataKey = dataKey;
    }

    public FieldData getData() {
        return data;
    }

    public String getDataKey() {
        return dataKey;
    }
}
