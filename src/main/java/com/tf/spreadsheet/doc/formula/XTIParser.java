package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.Workbook;

/**
 * Reads a sheet prefix (Sheet1, 'My Sheet', Sheet1:Sheet3) into the index of its XTI entry.
 */
public class XTIParser {
    protected final Workbook book;

    public XTIParser(Book book) {
        this.book = book.getBook();
    }

    /** The XTI index of the prefix, or -1 when a sheet does not exist. */
    protected int parse(String prefix) {
        String p = prefix;
        if (p.endsWith("!")) {
            p = p.substring(0, p.length() - 1);
        }
        String first;
        String last;
        if (p.length() >= 2 && p.startsWith("'") && p.endsWith("'")) {
            p = p.substring(1, p.length() - 1).replace("''", "'");
        }
        int colon = p.indexOf(':');
        if (colon > 0) {
            first = p.substring(0, colon);
            last = p.substring(colon + 1);
        } else {
            first = last = p;
        }
        int f = book.getSheetIndex(first);
        int l = book.getSheetIndex(last);
        if (f < 0 || l < 0) {
            return -1;
        }
        return book.getLocalXTIIndex(f, l);
    }

    public int getXtiIndex(String prefix) {
        return parse(prefix);
    }
}
