package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/** Reads a list's data (LSTF, 28 bytes) from the table stream. */
public class ListDefinition extends ListData {
    public void read(ByteArrayReader r, int offset) {
        listId = (int) r.readInt(offset);
        templateId = (int) r.readInt(offset + 4);
        for (int i = 0; i < 9; i++) {
            styleIds[i] = r.readUShort(offset + 8 + i * 2);
        }
        simpleList = (r.readUByte(offset + 26) & 1) != 0;
    }
}
