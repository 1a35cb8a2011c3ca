package com.tf.spreadsheet.doc.format;

/**
 * A number format table shared by books loaded as external references.
 */
public class FormatStrMgr extends FormatManager {
    private final FormatContext context;

    public FormatStrMgr(FormatContext context) {
        this.context = context;
    }

    @Override
    public byte[] lookup(String formatString) {
        return context.resolve(formatString);
    }
}
