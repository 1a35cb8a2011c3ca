/*
 * Atom for a picture bullet with public ints for blip type, flags and shape type, an int array
 * that starts empty rather than null, and one private picture that either setter stores and both
 * getters return.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

public class ImageBulletDataAtom extends MAtom {

    public ImageBulletDataAtom() {
        this(new MHeader(0, 0, 0L));
    }

    public ImageBulletDataAtom(MHeader header) {
        super(header);
    }
    public int blipType;
    public int flags;
    public int[] rawData = new int[0];
    public int shapeType;
    private MsofbtBlip blip;

    public void setBlip(MsofbtBlip blip) {
        this.blip = blip;
    }

    /**
     * Overload for metafile pictures that fills the same field, so whichever setter runs last
     * wins.
     */
    public void setBlip(MsofbtBlipMeta blip) {
        this.blip = blip;
    }

    /** The picture of the bullet. */
    public MsofbtBlip getBlipRecord() {
        return blip;
    }

    public MsofbtBlip getBlipStoreEntry() {
        return blip;
    }
}
