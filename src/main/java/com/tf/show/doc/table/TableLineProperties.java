package com.tf.show.doc.table;

import app.table.TableLineContext;

/**
 * A border line of a cell (lnL, lnR, lnT, lnB and the diagonals), with its line.
 */
public class TableLineProperties extends TableElement {

    private TableLineContext lineContext;

    public TableLineProperties(String name) {
        super(name);
    }

    public TableLineContext getLineContext() {
        return lineContext;
    }

    public void setLineContext(TableLineContext lineContext) {
        this.lineContext = lineContext;
    }

    @Override
    public TableElement copyElement() {
        TableLineProperties copy = (TableLineProperties) super.copyElement();
        if (lineContext != null) {
            copy.lineContext = lineContext.copy();
        }
        return copy;
    }
}
