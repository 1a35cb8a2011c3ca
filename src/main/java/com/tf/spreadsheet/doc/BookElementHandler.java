package com.tf.spreadsheet.doc;

/**
 * The defined names of a book, which tell their owner book when one is added or removed.
 */
public class BookElementHandler extends DefinedNameList {
    private final SpreadsheetBook owner;

    public BookElementHandler(SpreadsheetBook owner) {
        this.owner = owner;
    }

    protected SpreadsheetBook getOwnerBook() {
        return owner;
    }

    @Override
    protected void elementAdded(int type, BookElement element) {
    }

    @Override
    protected void elementRemoved(BookElement element) {
    }
}
