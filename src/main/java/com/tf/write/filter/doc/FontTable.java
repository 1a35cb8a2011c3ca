/*
 * Holds the document's font faces in the order the font table lists them; loadFonts fills the
 * list, and getFont and getFontName2 look faces up by that index.
 */
package com.tf.write.filter.doc;

import com.tf.write.filter.DebugLog;
import com.tf.write.filter.doc.structure.FontFace;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

public class FontTable {
    private Vector fonts;

    public FontTable() {
        fonts = new Vector();
    }

    public int getFontCount() {
        return this.fonts.size();
    }

    public String getFontName2(int index) {

        if (DebugLog.enabled) {
            DebugLog.check(index < this.fonts.size(), "getFontName() assertion Failed : " + index, true);
        }

        if (index > this.fonts.size()) {
        }

        // 범위를 벗어나면 마지막 font를 사용한다.
        int rIndex = (index >= this.fonts.size()) ? (this.fonts.size() - 1) : (index);

        // An index at or past the count falls back to the last face; with 3 fonts, index 5 reads
        // face 2.
        FontFace key = (FontFace) this.fonts.get(rIndex);

        return key.getFontName();

    }

    /**
     * font 개수를 읽은 뒤 그 개수만큼 font 정보를 차례로 읽는다.
     * 
     * @param b
     * @param index
     */
    public void loadFonts(ByteArrayReader b, int index) {
        // The table starts with a 4-byte count; the entries follow right after it.
        int cFfn = (int) b.readInt(index);
        index = index + 4;

        for (int k = 0; k < cFfn; k++) {
            FontFace tmp = new FontFace();
            tmp.read(index, b);
            this.fonts.add(tmp);
            // The next entry starts totalLength + 1 bytes on, so this relies on FontFace.read
            // having set totalLength.
            index = index + tmp.totalLength + 1;
            if (DebugLog.dumpEnabled) {
                tmp.dump(tmp,  k);
            }
        }

    }

    public FontFace getFont(int i) {
        return (FontFace) this.fonts.get(i);
    }
}
