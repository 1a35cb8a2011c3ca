package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.record.MsofbtBlip;
import com.tf.drawing.filter.record.MsofbtBlipMeta;
import office.docio.RoBinary;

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
    public int rawData;
    public int shapeType;
    private RoBinary blipRecord;

    public RoBinary getBlipRecord() {
        return blipRecord;
    }
    private RoBinary blipStoreEntry;

    public RoBinary getBlipStoreEntry() {
        return blipStoreEntry;
    }
    private MsofbtBlip blip;

    public void setBlip(MsofbtBlip a0) {
        this.blip = a0;
    }

    public void setBlip(MsofbtBlipMeta a0) {
        this.blip = a0;
    }
}
