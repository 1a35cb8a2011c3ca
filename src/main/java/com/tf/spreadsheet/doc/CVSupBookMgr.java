package com.tf.spreadsheet.doc;

import java.util.ArrayList;

/**
 * The supporting books of a book; one of them is the book itself.
 */
public class CVSupBookMgr {
    private final ArrayList<CVSupBook> books = new ArrayList<>();
    private int selfIndex = -1;
    private final Book owner;

    public CVSupBookMgr(Book owner) {
        this.owner = owner;
    }

    public int addSupBook(CVSupBook book) {
        books.add(book);
        if (book.isSelfRef() && selfIndex < 0) {
            selfIndex = books.size() - 1;
        }
        return books.size() - 1;
    }

    /** The index of the self reference, added when there is none yet. */
    public int getSelfIndex() {
        if (selfIndex < 0) {
            addSupBook(new CVSupBook(owner, true));
        }
        return selfIndex;
    }

    public int getInternalIndex() {
        return getSelfIndex();
    }

    public int b() {
        return getSelfIndex();
    }

    public CVSupBook get(int i) {
        return (i >= 0 && i < books.size()) ? books.get(i) : null;
    }

    public CVSupBook a(int i) {
        return get(i);
    }

    public int size() {
        return books.size();
    }

    public void clear() {
        books.clear();
        selfIndex = -1;
    }

    /** Once the workbook part is read: the self reference is there for references to local sheets. */
    public void completeLinks() {
        getSelfIndex();
    }
}
