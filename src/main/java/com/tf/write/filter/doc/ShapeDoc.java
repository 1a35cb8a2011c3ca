package com.tf.write.filter.doc;

import com.tf.write.filter.CommandSet;
import com.tf.write.filter.doc.structure.FloatingShapeAnchor;
import com.tf.write.model.struct.ByteArrayReader;

import java.util.Vector;

/**
 * The floating shapes of the main text (PlcfSpaMom) and of the headers (PlcfSpaHdr): the
 * character position of each one's anchor, then a 26-byte FSPA each. The converter writes them
 * in order: the primary list is the main text's, the secondary the headers'.
 */
public class ShapeDoc {
    private final WordDoc doc;
    private int[] cps = new int[0];
    private final Vector shapes = new Vector();
    private int[] hdrCps = new int[0];
    private final Vector headerShapes = new Vector();
    private int primary;
    private int secondary;

    public ShapeDoc(WordDoc doc) {
        this.doc = doc;
    }

    private static int[] load(ByteArrayReader r, int offset, int count, Vector into) {
        int[] cps = new int[count];
        for (int i = 0; i < count; i++) {
            cps[i] = (int) r.readInt(offset + i * 4);
            FloatingShapeAnchor fspa = new FloatingShapeAnchor();
            fspa.read(r, offset + (count + 1) * 4 + i * 26);
            into.add(fspa);
        }
        return cps;
    }

    public void loadShapes(ByteArrayReader r, int offset, int count) {
        cps = load(r, offset, count, shapes);
    }

    public void loadHeaderShapes(ByteArrayReader r, int offset, int count) {
        hdrCps = load(r, offset, count, headerShapes);
    }

    public Vector getShapes() {
        return shapes;
    }

    public Vector getHeaderShapes() {
        return headerShapes;
    }

    /** whether the next shape of the main text is anchored at character index of the range */
    public boolean isPrimaryShapeAt(CpRange range, int index) {
        return primary < cps.length && cps[primary] == range.getCp() + index;
    }

    public FloatingShapeAnchor getPrimaryShape() {
        return (FloatingShapeAnchor) shapes.get(primary);
    }

    public void nextPrimaryShape() {
        primary++;
    }

    /** whether the next shape of the headers is anchored at character index of the range */
    public boolean isSecondaryShapeAt(CpRange range, int index) {
        return secondary < hdrCps.length && doc.get_FC_header(hdrCps[secondary]) == range.getCp() + index;
    }

    public FloatingShapeAnchor getSecondaryShape() {
        return (FloatingShapeAnchor) headerShapes.get(secondary);
    }

    public void nextSecondaryShape() {
        secondary++;
    }

    /**
     * @param header 1 for the headers' shapes, else the main text's first, then the headers'
     * @return the anchor of the shape, null when no FSPA names it
     */
    public FloatingShapeAnchor findFloatingAnchor(int header, int shapeId) {
        FloatingShapeAnchor a = header == 1 ? null : find(shapes, shapeId);
        return a != null ? a : find(headerShapes, shapeId);
    }

    public FloatingShapeAnchor getAnchor(int header, int shapeId) {
        return findFloatingAnchor(header, shapeId);
    }

    private static FloatingShapeAnchor find(Vector list, int shapeId) {
        for (Object o : list) {
            if (((FloatingShapeAnchor) o).getShapeId() == shapeId) {
                return (FloatingShapeAnchor) o;
            }
        }
        return null;
    }

    /** where the kinds of content met in the drawings are noted */
    public CommandSet getCommandTarget() {
        return doc.getUCS();
    }
}
