package com.tf.write.model;

/** The story of a table cell's text when a cell is edited on its own. */
public class CellTextModel extends TextModel {
    public CellTextModel(ElementType type, BaseWriteModel document, int index) {
        super(type, document, index);
    }
}
