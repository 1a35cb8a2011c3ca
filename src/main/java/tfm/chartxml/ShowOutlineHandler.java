package tfm.chartxml;

import org.xml.sax.Attributes;

/**
 * Stores the "val" flag of showOutline on the data table's record: the table has an outline. The
 * data table must already exist.
 */
class ShowOutlineHandler extends ElementHandler {
    private final ChartXmlReader context;

    ShowOutlineHandler(ChartXmlReader context) {
        this.context = context;
    }

    @Override
    public void startElement(String name, Attributes attributes) {
        boolean val = CellStyleConverter.isTrueValue(attributes.getValue("val"));
        context.chartDoc.dataTable.dataTableRec.setOutline(val);
    }
}
