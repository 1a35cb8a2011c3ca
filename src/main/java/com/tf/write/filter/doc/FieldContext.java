package com.tf.write.filter.doc;

import java.util.ArrayList;

/**
 * The fields open at the current character while a story is converted, innermost last: each
 * one's data, whether its code has ended (the separator was met), and the result that an embedded
 * object's field gives.
 */
public class FieldContext {
    protected final ArrayList<OpenField> open = new ArrayList<OpenField>();
    private FieldResult result;
    private EmbeddedObject embeddedObject;

    /** a field open at the current character */
    protected static final class OpenField {
        final com.tf.write.filter.doc.structure.FieldData data;
        boolean separated;

        OpenField(com.tf.write.filter.doc.structure.FieldData data) {
            this.data = data;
        }
    }

    /** whether a field is open inside another one */
    public boolean isNested() {
        return open.size() > 1;
    }

    public FieldResult getResult() {
        return result;
    }

    public void setResult(FieldResult result) {
        embeddedObject = null;
        this.result = result;
    }

    public boolean isResultEmpty() {
        return result == null;
    }

    public EmbeddedObject getEmbeddedObject() {
        if (embeddedObject == null) {
            embeddedObject = new EmbeddedObject(result == null ? null : result.getDataKey());
        }
        return embeddedObject;
    }

    public boolean isMetaInfoLoaded() {
        return embeddedObject != null && embeddedObject.getMetaInfo() != null;
    }
}
