package com.tf.write.filter.doc.structure;

import com.tf.write.filter.doc.WordDoc;
import com.tf.write.model.struct.ByteArrayReader;

/**
 * The formatting of one style: its property exceptions (UPX) read after the style's name, as
 * many as the style says (cupx), in the order of its kind: a paragraph style holds paragraph then
 * character properties, a character style character properties, a table style table, paragraph
 * then character properties, a list style paragraph properties. Each UPX is its size, then its
 * sprms (a paragraph UPX begins with the style index), padded to an even size.
 */
public class StyleProperties {
    private CharacterProperties runProperties;
    private PAP paragraphProperties;
    private TAP tableProperties;

    public void read(ByteArrayReader r, int offset, WordDoc wordDoc, StyleDefinition style) {
        int[] kinds;
        switch (style.getStyleGroup()) {
            case 1:
                kinds = new int[] {1, 2};
                break;
            case 2:
                kinds = new int[] {2};
                break;
            case 3:
                kinds = new int[] {5, 1, 2};
                break;
            case 4:
                kinds = new int[] {1};
                break;
            default:
                kinds = new int[0];
                break;
        }
        int count = Math.min(style.getCupx(), kinds.length);
        for (int k = 0; k < count; k++) {
            int size = r.readUShort(offset);
            int p = offset + 2;
            int end = p + size;
            if (kinds[k] == 1) {
                paragraphProperties = new PAP(wordDoc);
                p += 2;
                while (p + 2 <= end) {
                    int sprm = r.readUShort(p);
                    p += 2;
                    p += paragraphProperties.applySprm(sprm, r, p);
                }
            } else if (kinds[k] == 2) {
                runProperties = new CharacterProperties();
                while (p + 2 <= end) {
                    int sprm = r.readUShort(p);
                    p += 2;
                    p += runProperties.applySprm(sprm, r, p);
                }
            } else {
                tableProperties = new TAP();
                while (p + 2 <= end) {
                    int sprm = r.readUShort(p);
                    p += 2;
                    p += tableProperties.applySprm(sprm, r, p, wordDoc);
                }
            }
            offset = end + (size & 1);
        }
    }

    public CharacterProperties getRunProperties() {
        return runProperties;
    }

    public PAP getParagraphProperties() {
        return paragraphProperties;
    }

    public TAP getTableProperties() {
        return tableProperties;
    }
}
