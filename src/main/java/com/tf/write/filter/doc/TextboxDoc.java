package com.tf.write.filter.doc;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * The text boxes of the main text and of the headers: where each one's text begins in its story
 * (PlcftxbxTxt, PlcfHdrtxbxTxt: positions, then a 22-byte FTXBXS each whose fifth field is the id
 * of the shape that shows the text).
 */
public class TextboxDoc {
    private int[] cps = new int[0];
    private int[] shapeIds = new int[0];
    private int[] hdrCps = new int[0];
    private int[] hdrShapeIds = new int[0];

    public void loadTextboxes(ByteArrayReader r, int offset, int count) {
        cps = readCps(r, offset, count + 1);
        shapeIds = readShapeIds(r, offset + (count + 1) * 4, count);
    }

    public void loadHeaderTextboxes(ByteArrayReader r, int offset, int count) {
        hdrCps = readCps(r, offset, count + 1);
        hdrShapeIds = readShapeIds(r, offset + (count + 1) * 4, count);
    }

    private static int[] readCps(ByteArrayReader r, int offset, int count) {
        int[] v = new int[count];
        for (int i = 0; i < count; i++) {
            v[i] = (int) r.readInt(offset + i * 4);
        }
        return v;
    }

    private static int[] readShapeIds(ByteArrayReader r, int offset, int count) {
        int[] v = new int[count];
        for (int i = 0; i < count; i++) {
            v[i] = (int) r.readInt(offset + i * 22 + 14);
        }
        return v;
    }

    /** where the text of text box i begins in the text box story */
    public int getTextboxFc(int i) {
        return cps[Math.min(i, cps.length - 1)];
    }

    public int getHeaderTextboxFc(int i) {
        return hdrCps[Math.min(i, hdrCps.length - 1)];
    }

    /**
     * @param shapeId the id of the shape that shows the text
     * @param mode 1 for a header's text box, else the main text's
     * @return the text box's index, -1 when no text box belongs to the shape
     */
    public int getTextboxIndex(int shapeId, int mode) {
        int[] ids = mode == 1 ? hdrShapeIds : shapeIds;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == shapeId) {
                return i;
            }
        }
        return -1;
    }
}
