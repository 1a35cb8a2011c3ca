package com.tf.write.filter.doc.structure;

import com.tf.write.model.struct.ByteArrayReader;

/**
 * A revision mark of the binary format: the mark flag, the index of the author in the revision
 * authors' table (ibst) and the date and time of the change (DTTM).
 */
public class RevisionMark {
    private Integer mark = Integer.valueOf(0);
    private int ibst;
    private Dttm dttm = new Dttm();

    /** reads fPropRMark (1 byte), ibst (2 bytes) and the DTTM (4 bytes) */
    public void read(ByteArrayReader r, int offset) {
        mark = Integer.valueOf(r.readUByte(offset));
        ibst = r.readShort(offset + 1);
        readDttm(r, offset + 3);
    }

    public void readDttm(ByteArrayReader r, int offset) {
        dttm = new Dttm();
        dttm.read(r, offset);
    }

    /** the copy shares the DTTM, which read replaces and nothing changes in place */
    public RevisionMark copy() {
        RevisionMark c = new RevisionMark();
        c.mark = mark;
        c.ibst = ibst;
        c.dttm = dttm;
        return c;
    }

    public Integer getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = Integer.valueOf(mark);
    }

    public Integer getFPropRMark() {
        return mark;
    }

    public Integer getValue() {
        return mark;
    }

    public int getIbst() {
        return ibst;
    }

    public void setIbst(int ibst) {
        this.ibst = ibst;
    }

    public Dttm getDttm() {
        return dttm;
    }

    /** the same author and time as the other mark */
    public boolean matches(RevisionMark other) {
        return other != null && ibst == other.ibst && dttm.getValue() == other.dttm.getValue();
    }

    public String describe(String name) {
        return toDebugString(name);
    }

    public String toDebugString(String name) {
        return name + " mark: " + mark + " ibst: " + ibst + " dttm: " + dttm.toDate();
    }
}
