package com.tf.write.filter.doc;

/**
 * A failure while reading a binary Word document; the type says which (0 an older version,
 * 2 and 4 to 9 a damaged file, 10 a wrong password, 11 no password given, 12 an unknown
 * encryption).
 */
public class DocException extends Exception {
    private final int type;

    public DocException(int type) {
        super("doc error " + type);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
