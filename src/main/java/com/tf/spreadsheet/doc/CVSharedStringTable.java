package com.tf.spreadsheet.doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The shared string table of a book (the SST record, or sharedStrings.xml).
 */
public class CVSharedStringTable {
    private final ArrayList<CVUnicodeString> entries = new ArrayList<>();
    private final HashMap<String, Integer> plainIndex = new HashMap<>();
    /** Reads the entries not read yet, while a part is loading; null once all are in. */
    private SharedStringProvider provider;

    /** Adds the string and returns its index; plain strings already present are shared. */
    public int add(CVUnicodeString s) {
        if (s.getFormatRuns() == null) {
            Integer i = plainIndex.get(s.getString());
            if (i != null) {
                return i;
            }
            plainIndex.put(s.getString(), entries.size());
        }
        entries.add(s);
        return entries.size() - 1;
    }

    public int add(String s) {
        return add(new CVUnicodeString(s));
    }

    /** Sets entry i, growing the table as needed. */
    public void set(int i, CVUnicodeString s) {
        ensureCapacity(i + 1);
        while (entries.size() <= i) {
            entries.add(new CVUnicodeString(""));
        }
        CVUnicodeString old = entries.get(i);
        if (old != null) {
            plainIndex.remove(old.getString(), i);
        }
        entries.set(i, s);
        if (s.getFormatRuns() == null && !plainIndex.containsKey(s.getString())) {
            plainIndex.put(s.getString(), i);
        }
    }

    public void ensureCapacity(int n) {
        entries.ensureCapacity(n);
    }

    public CVUnicodeString getEntry(int i) {
        if (i < 0 || i >= entries.size()) {
            return null;
        }
        if (entries.get(i) == null && provider != null && provider.isLoaded()) {
            provider.selectEntry(i);
        }
        return entries.get(i);
    }

    public void setProvider(SharedStringProvider provider) {
        this.provider = provider;
    }

    /** Makes the table n entries long, the entries not set yet empty (read through the provider). */
    public void setSize(int n) {
        entries.ensureCapacity(n);
        while (entries.size() < n) {
            entries.add(null);
        }
    }

    public void setString(int i, CVUnicodeString s) {
        set(i, s);
    }

    /** Reads the entries that the provider has not given yet, then lets the provider go. */
    public void finishLoading() {
        if (provider != null && provider.isLoaded()) {
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i) == null) {
                    provider.selectEntry(i);
                }
            }
        }
        provider = null;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i) == null) {
                entries.set(i, new CVUnicodeString(""));
            }
        }
    }

    public String getString(int i) {
        CVUnicodeString s = getEntry(i);
        return s == null ? "" : s.getString();
    }

    public int size() {
        return entries.size();
    }

    public void clear() {
        entries.clear();
        plainIndex.clear();
    }
}
