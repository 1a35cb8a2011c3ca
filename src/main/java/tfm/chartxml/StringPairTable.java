/*
 * Keeps up to twenty string pairs in parallel arrays; lookup scans them in order and returns the
 * first match, or null if none matches.
 */
package tfm.chartxml;

/**
 * A small table of string pairs.
 */
public class StringPairTable {
    String[] keys;
    String[] values;
    int size;
    
    StringPairTable() {
        keys = new String[20];
        values = new String[20];
        size = 0;
    }
    
    public String lookup(String key) {
        for (int i = 0; i < size; i++) {
            if (key.equals(keys[i])) {
                return values[i];
            }
        }
        return null;
    }
    
    void clear() {
        size = 0;
    }
    
    void add(String key, String value) {
        // The arrays never grow, so a twenty-first add throws ArrayIndexOutOfBoundsException.
        keys[size] = key;
        values[size] = value;
        size++;
    }
}
