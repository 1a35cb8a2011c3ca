/*
 * Holds a data table's record and the legend block that formats it. The four has-methods read
 * straight from whatever dataTableRec currently holds.
 */
package com.tf.cvchart.doc;

import com.tf.cvchart.doc.rec.DataTableRec;

/**
 * The data table block: its options and the legend that formats it.
 */
public class DataTableDoc extends NodeDoc {

    public DataTableRec dataTableRec = new DataTableRec();
    public LegendDoc legend;

    public DataTableDoc(ChartDoc chartDoc) {
        super(chartDoc);
        // Built with the same chart document, so a new data table never has a null legend, though
        // that legend's frame starts null.
        legend = new LegendDoc(chartDoc);
    }

    public boolean hasHorizontalBorder() {
        return dataTableRec.hasHorizontalBorder();
    }

    public boolean hasVerticalBorder() {
        return dataTableRec.hasVerticalBorder();
    }

    public boolean hasOutline() {
        return dataTableRec.hasOutline();
    }

    public boolean hasKeys() {
        return dataTableRec.hasKeys();
    }

    @Override
    public Object clone() {
        DataTableDoc copy = (DataTableDoc) super.clone();
        copy.dataTableRec = (DataTableRec) copyOf(dataTableRec);
        copy.legend = (LegendDoc) copyOf(legend);
        return copy;
    }
}
