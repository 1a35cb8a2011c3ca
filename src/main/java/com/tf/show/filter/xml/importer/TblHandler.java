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
        // addTableShape puts the table in the frame's place on the slide; the frame's context then reads into it
        context.addTableShape(table);
        context.getCurrentShapeContext().setShape(table);
        context.getTableHandler().begin(table);
    }

    @Override
    public void end(String name) throws SAXException {
        context.getTableHandler().finish();
    }
}
