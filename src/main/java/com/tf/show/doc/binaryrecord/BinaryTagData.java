package com.tf.show.doc.binaryrecord;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;

public class BinaryTagData extends MContainer {

    public BinaryTagData() {
        this(new MHeader(0, 0, 0L));
    }

    public BinaryTagData(MHeader header) {
        super(header);
    }

    private BRHashCodeAtom hashCode;
    private BRTimeNode timeNode;
    private BRHashCodeAtom timeNodeHashCode;
    private BRBuildList buildList;

    public void setHashCode(BRHashCodeAtom hashCode) {
        this.hashCode = hashCode;
    }

    /** The root time node of the slide's animations, with the hash code made for it. */
    public void addTimeNode(BRTimeNode node, BRHashCodeAtom hashCode) {
        this.timeNode = node;
        this.timeNodeHashCode = hashCode;
    }

    public BRTimeNode getTimeNode() {
        return timeNode;
    }

    public void setBuildList(BRBuildList buildList) {
        this.buildList = buildList;
    }

    public BRBuildList getBuildList() {
        return buildList;
    }

    /** The outline text properties (4014): pairs of a text's header (4015) and its bullet properties (4012). */
    public MContainer getContainer() {
        return (MContainer) findChild(4014);
    }

    /** The pictures of picture bullets (2040), or null. */
    public MContainer getDocument() {
        return (MContainer) findChild(2040);
    }

    /** Whether the text of the slide, at the index and of the type, has bullet properties here. */
    public boolean hasExBullet(int slideIndex, int textIndex, int textType, com.tf.show.doc.ShowDoc doc) {
        MContainer container = getContainer();
        com.tf.drawing.filter.MRecord[] records = container == null ? new com.tf.drawing.filter.MRecord[0] : container.getChildren();
        for (int a = 0; a + 1 < records.length; a++) {
            if (records[a] instanceof OEExInfoAtom && records[a + 1].getRecordType() == 4012) {
                OEExInfoAtom info = (OEExInfoAtom) records[a];
                if (info.objectId == slideIndex && info.type == textType && info.getRecordInstance() == textIndex) {
                    return true;
                }
            }
        }
        return false;
    }
}
