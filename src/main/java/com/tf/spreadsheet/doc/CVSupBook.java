package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A supporting book (SUPBOOK): this book itself, an add-in, or another file with the sheets that
 * references into it use and the cached values of those sheets.
 */
public class CVSupBook {
    private final Book owner;
    private boolean selfRef;
    private boolean addIn;
    private boolean analysisAddIn;
    private CVEncodedUnicodeString fileName;
    private String[] sheetNames = new String[0];
    private int sheetCount;
    private final ArrayList<String> names = new ArrayList<>();
    private final HashMap<Integer, Sheet> cachedSheets = new HashMap<>();

    public CVSupBook(Book owner) {
        this.owner = owner;
    }

    /** Another book with sheetCount sheets. */
    public CVSupBook(Book owner, int sheetCount) {
        this(owner);
        this.sheetCount = sheetCount;
    }

    public CVSupBook(Book owner, boolean selfRef) {
        this(owner);
        this.selfRef = selfRef;
    }

    public void setSelfRef(boolean b) { selfRef = b; }
    public boolean isInternal() { return selfRef; }
    public boolean isSelfRef() { return selfRef; }
    public void setAddIn(boolean b) { addIn = b; }
    public boolean isAddIn() { return addIn; }
    public void setAnalysisAddIn(boolean b) { analysisAddIn = b; }
    public boolean isAnalysisAddIn() { return analysisAddIn; }
    public void setFileName(CVEncodedUnicodeString name) { fileName = name; }
    public CVEncodedUnicodeString getFileName() { return fileName; }

    public void setSheetNames(String[] names) {
        sheetNames = names == null ? new String[0] : names;
        sheetCount = sheetNames.length;
    }

    public String[] getSheetNames() { return sheetNames.clone(); }
    public void setSheetCount(int count) { sheetCount = count; }
    public int getSheetCount() { return selfRef ? owner.getSheetCount() : sheetCount; }

    public String getSheetName(int i) {
        if (selfRef) {
            Sheet s = owner.getSheet(i);
            return s == null ? null : s.getName();
        }
        return (i >= 0 && i < sheetNames.length) ? sheetNames[i] : null;
    }

    public int getSheetIndex(String name) {
        if (selfRef) {
            return owner.getSheetIndex(name);
        }
        for (int i = 0; i < sheetNames.length; i++) {
            if (sheetNames[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Adds an external name and returns its index. */
    public int addName(String name) {
        names.add(name);
        return names.size() - 1;
    }

    public String getName(int i) {
        return (i >= 0 && i < names.size()) ? names.get(i) : null;
    }

    private final HashMap<Integer, ExternalCellBlock[]> cachedRows = new HashMap<>();

    /** The cached cell blocks of sheet index of this (external) book. */
    public void setRows(ExternalCellBlock[] rows, int index) {
        cachedRows.put(index, rows);
    }

    public ExternalCellBlock[] getRows(int index) {
        return cachedRows.get(index);
    }

    public void setCachedSheet(int index, Sheet sheet) {
        cachedSheets.put(index, sheet);
    }

    /** The sheet at index: of this book for the self reference, else the cached one. */
    public Sheet a(int index, Book book) {
        return selfRef ? book.getSheet(index) : cachedSheets.get(index);
    }
}
