package com.tf.show.doc.table;

import tfm.table.style.TableStyleTemplate;

/**
 * The style of a table: one of the built-in templates, or the GUID of a style the document
 * defines itself.
 */
public class TableStyleID {

    private final TableStyleTemplate template;

    private final String temporaryId;

    public TableStyleID(TableStyleTemplate template, String temporaryId) {
        this.template = template;
        this.temporaryId = temporaryId;
    }

    public TableStyleTemplate getTableStyleID() {
        return template;
    }

    public String getTemporaryTableStyleID() {
        return temporaryId;
    }

    @Override
    public String toString() {
        return template != null ? template.name() : temporaryId;
    }
}
