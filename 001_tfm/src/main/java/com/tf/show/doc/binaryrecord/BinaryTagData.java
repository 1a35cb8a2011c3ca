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
}
