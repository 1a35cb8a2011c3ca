package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * The style sheet's header (STSHI): the number of styles, the size of each style's fixed base,
 * whether built-in style names were written, and the highest built-in style id.
 */
public class StyleContext {
    private int styleCount;
    private int stdBaseSize = 10;
    private int styleNamesWritten;
    private int maxBuiltinStyleId;

    public void read(ByteArrayReader r, int offset, int size) {
        styleCount = r.readUShort(offset);
        stdBaseSize = r.readUShort(offset + 2);
        styleNamesWritten = r.readUShort(offset + 4) & 1;
        maxBuiltinStyleId = r.readUShort(offset + 6);
    }

    public int getStyleCount() {
        return styleCount;
    }

    public int getStdBaseSize() {
        return stdBaseSize;
    }

    public int getStyleNamesWritten() {
        return styleNamesWritten;
    }

    public int getMaxBuiltinStyleId() {
        return maxBuiltinStyleId;
    }
}
