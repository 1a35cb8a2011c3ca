package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * A table: it takes the place of its frame's shape, and its rows and cells are read by the table handler.
 */
public class TblHandler extends LineParser {

    public TblHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        com.tf.show.doc.table.ShowTableShape table = new com.tf.show.doc.table.ShowTableShape();
        context.addTableShape(table);
        context.replaceShape(table);
        context.getTableHandler().begin(table);
    }

    @Override
    public void end(String name) throws SAXException {
        context.getTableHandler().finish();
    }
}
