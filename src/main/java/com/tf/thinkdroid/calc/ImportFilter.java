package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVCalcBook;
import com.tf.cvcalc.filter.CalcImportFilters;
import com.tf.spreadsheet.filter.SpreadsheetFilter;

import office.docio.DocumentSession;
import office.docio.RoBinary;

/**
 * Reads a spreadsheet document into a book with the reader that its first bytes call for.
 */
public class ImportFilter {
    private final ImportSource source;

    public ImportFilter(ImportSource source) {
        this.source = source;
    }

    public ImportSource getSource() {
        return source;
    }

    /** Whether the document is text, whose charset may have to be asked for. */
    public boolean isText() throws java.io.IOException {
        return detect() == CalcImportFilters.TEXT;
    }

    private int detect() throws java.io.IOException {
        return CalcImportFilters.detect(RoBinary.createFileRoBinary(source.getInput()));
    }

    /** Reads the document into the book, with the charset of a text file. */
    public void importInto(CVCalcBook book, DocumentSession session, String charset) throws Exception {
        RoBinary binary = RoBinary.createFileRoBinary(source.getInput());
        int kind = CalcImportFilters.detect(binary);
        source.setFormat(kind == CalcImportFilters.XLSX ? 202 : kind == CalcImportFilters.XLS ? 201 : -1);
        SpreadsheetFilter filter = CalcImportFilters.create(book, session, source.getPath(), binary, charset,
                source.getPassword());
        filter.doFilter();
    }
}
