package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The defined names of a book.
 */
public class NameTable {
    protected final ArrayList<DefinedName> names = new ArrayList<>();

    public int size() {
        return names.size();
    }

    public DefinedName get(int i) {
        return (i >= 0 && i < names.size()) ? names.get(i) : null;
    }

    public DefinedName getName(int i) {
        return get(i);
    }

    public void add(DefinedName name) {
        names.add(name);
        elementAdded(0, name);
    }

    public void addAll(Collection<?> list) {
        for (Object o : list) {
            add((DefinedName) o);
        }
    }

    public DefinedName addName(String name, byte[] formula, int sheetIndex, short flags, boolean global) {
        DefinedName n = new DefinedName(name, formula, global ? -1 : sheetIndex);
        add(n);
        return n;
    }

    /** Removes the names with this text. */
    public void remove(String name) {
        for (int i = names.size() - 1; i >= 0; i--) {
            if (names.get(i).getName().equalsIgnoreCase(name)) {
                elementRemoved(names.remove(i));
            }
        }
    }

    /** The index of the name scoped to the sheet, or -1. */
    public int findNameIndex(String name, int sheetIndex) {
        for (int i = 0; i < names.size(); i++) {
            DefinedName n = names.get(i);
            if (n.getName().equalsIgnoreCase(name) && n.getSheetIndex() == sheetIndex) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the book-level name, or -1. */
    public int findNameIndex(String name) {
        return findNameIndex(name, -1);
    }

    /**
     * Splits name text into its sheet and name: {"Sheet1", "Total"} for Sheet1!Total, {"Total"}
     * for Total, {"INVALID_FIRST_CHAR"} when the name does not start with a letter, '_' or '\'.
     */
    public String[] parse(SheetContext context, String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String sheet = null;
        String name = text;
        int bang = text.lastIndexOf('!');
        if (bang >= 0) {
            sheet = text.substring(0, bang);
            if (sheet.length() >= 2 && sheet.startsWith("'") && sheet.endsWith("'")) {
                sheet = sheet.substring(1, sheet.length() - 1).replace("''", "'");
            }
            name = text.substring(bang + 1);
        }
        if (name.isEmpty()) {
            return null;
        }
        char c = name.charAt(0);
        if (!(Character.isLetter(c) || c == '_' || c == '\\')) {
            return new String[] {"INVALID_FIRST_CHAR"};
        }
        return sheet == null ? new String[] {name} : new String[] {sheet, name};
    }

    protected void elementAdded(int type, BookElement element) {
    }

    protected void elementRemoved(BookElement element) {
    }
}
