/*
 * Turns an XTI index into the sheet prefix of formula text. It looks the entry up in the book's
 * XTI manager, finds its supporting book, names the first and last sheets, and quotes the joined
 * text once at the end. Sheets of this book come from the book itself, and sheets of another book
 * come from its CVSupBook. nameXtiIndex and globalName are only stored and returned.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.Book;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.Sheet;

/**
 * Writes the sheet prefix of an XTI entry: Sheet1, 'My Sheet', Sheet1:Sheet3, or [book]Sheet1 for
 * another book.
 */
public class XTIUnparser {
    protected final Book book;
    private int nameXtiIndex = -1;
    private boolean globalName = true;

    public XTIUnparser(Book book) {
        this.book = book;
    }

    /** Quotes a sheet name that is not a plain word. */
    public static String quote(String name) {
        // An empty name, or one that does not start with a letter, is quoted.
        boolean plain = !name.isEmpty() && Character.isLetter(name.charAt(0));
        for (int i = 0; plain && i < name.length(); i++) {
            char c = name.charAt(i);
            // Any character other than a letter, digit, underscore or dot means quotes are needed,
            // so "Sheet1:Sheet3" and "[b.xls]Sheet1" built by unparse are quoted.
            plain = Character.isLetterOrDigit(c) || c == '_' || c == '.';
        }
        // Names that read like a cell address, one to three letters followed by digits such as
        // "A1" or "abc12", are quoted too.
        if (plain && name.matches("(?i)[A-Z]{1,3}[0-9]+")) {
            plain = false;
        }
        // Inner quotes are doubled: "It's" gives "'It''s'".
        return plain ? name : "'" + name.replace("'", "''") + "'";
    }

    private String sheetName(CVSupBook supBook, int index) {
        // A null or internal supporting book uses this book's sheets; a missing sheet gives null,
        // which unparse turns into "#REF".
        if (supBook == null || supBook.isInternal()) {
            Sheet s = book.getSheet(index);
            return s == null ? null : s.getName();
        }
        String n = supBook.getSheetName(index);
        return n == null ? "#REF" : n;
    }

    public String unparse(int xtiIndex) {
        CVXTI x = book.getXTIMgr().get(xtiIndex);
        if (x == null || x.isInvalid()) {
            return "#REF";
        }
        CVSupBook sb = book.getSupBookMgr().get(x.getSupBookIndex());
        if (sb != null && sb.isAddIn()) {
            // Add-in entries write no prefix at all.
            return "";
        }
        String first = sheetName(sb, x.getFirstSheet());
        String last = x.getFirstSheet() == x.getLastSheet() ? first : sheetName(sb, x.getLastSheet());
        if (first == null || last == null) {
            return "#REF";
        }
        String text = x.getFirstSheet() == x.getLastSheet() ? first : first + ":" + last;
        if (sb != null && !sb.isInternal() && sb.getFileName() != null) {
            // The file name is added before quoting, so the brackets end up inside the quotes.
            text = "[" + sb.getFileName().getString() + "]" + text;
        }
        return quote(text);
    }

    public int getNameXtiIndex() {
        return nameXtiIndex;
    }

    public void setNameXtiIndex(int i) {
        nameXtiIndex = i;
    }

    public boolean isGlobalName() {
        return globalName;
    }

    public void setGlobalName(boolean b) {
        globalName = b;
    }
}
