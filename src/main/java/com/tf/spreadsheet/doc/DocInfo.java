package com.tf.spreadsheet.doc;

/**
 * Information about a book kept while it is viewed.
 */
public class DocInfo {
    protected final Workbook book;

    public DocInfo(Workbook book) {
        this.book = book;
    }

    public Workbook getBook() {
        return book;
    }
}
