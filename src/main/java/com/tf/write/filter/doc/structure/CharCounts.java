package com.tf.write.filter.doc.structure;

import com.tf.write.filter.DebugLog;
import com.tf.write.model.struct.ByteArrayReader;

/** The document's counts kept in its properties: characters, words and lines (12 bytes). */
public class CharCounts {
    private long characters;
    private long words;
    private long lines;

    public void read(ByteArrayReader r, int offset) {
        characters = r.readInt(offset);
        words = r.readInt(offset + 4);
        lines = r.readInt(offset + 8);
    }

    public void dump() {
        DebugLog.print(1, "characters: " + characters + " words: " + words + " lines: " + lines);
    }
}
