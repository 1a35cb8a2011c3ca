package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;

/**
 * The document container (1000): the document atom, the slide, master and notes lists (instances
 * 0, 1 and 2 of SlideListWithText), the drawing group with the pictures' store, the slide show's
 * settings and the program tags.
 */
public class Document extends MContainer {

    public Document() {
        this(new MHeader(0, 0, 0L));
    }

    public Document(MHeader header) {
        super(header);
    }

    /** The picture store's entry at the index from 1, or null. */
    public MsofbtBSE getBlipStoreEntry(int index) {
        MContainer drawingGroup = (MContainer) findChild(1035);
        MContainer dgg = drawingGroup == null ? null : (MContainer) drawingGroup.findChild(0xF000);
        MContainer store = dgg == null ? null : (MContainer) dgg.findChild(0xF001);
        if (store == null || index < 1 || index > store.getChildCount()) {
            return null;
        }
        MRecord r = store.getChildren()[index - 1];
        return r instanceof MsofbtBSE ? (MsofbtBSE) r : null;
    }

    public MsofbtBSE getBse(int index) {
        return getBlipStoreEntry(index);
    }

    public DocumentAtom getDocumentAtom() {
        return (DocumentAtom) findChild(1001);
    }

    private SlideListWithText getList(int instance) {
        for (MRecord r : getChildren()) {
            if (r instanceof SlideListWithText && r.getRecordInstance() == instance) {
                return (SlideListWithText) r;
            }
        }
        return null;
    }

    public SlideListWithText getSlideList() {
        return getList(0);
    }

    public SlideListWithText getMasterList() {
        return getList(1);
    }

    public SlideListWithText getNotesList() {
        return getList(2);
    }

    public int getSlideCount() {
        SlideListWithText list = getSlideList();
        return list == null ? 0 : list.getSlideCount();
    }

    public SSDocInfoAtom getDocInfo() {
        return (SSDocInfoAtom) findChild(1025);
    }

    /** The data of the document's first program tag that has any, or null. */
    public BinaryTagData getTagData() {
        MContainer tags = (MContainer) findChild(5000);
        if (tags != null) {
            for (MRecord r : tags.getChildren()) {
                if (r instanceof ProgBinaryTag && ((ProgBinaryTag) r).getTagData() != null) {
                    return ((ProgBinaryTag) r).getTagData();
                }
            }
        }
        return null;
    }

    /** The pictures of picture bullets (the tag data's container 2040), or null. */
    public MContainer getBulletImages() {
        BinaryTagData data = getTagData();
        return data == null ? null : (MContainer) data.findChild(2040);
    }
}
