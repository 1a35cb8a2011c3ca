package com.tf.write.model.struct;

/** A tab stop: position in twips, alignment, leader and flags. */
public class Tab implements Cloneable {
    private int position;
    private int alignment;
    private int leader;
    private int clear;
    private int flags;

    public Tab() {
    }

    public Tab(int alignment, int position) {
        this.alignment = alignment;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** A copy of the stop, to add to another list. */
    public Tab getValue() {
        return copy();
    }

    /** The alignment: 0 left, 1 center, 2 right, 3 decimal, 4 bar. */
    public int getType() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setAlignment(byte alignment) {
        setAlignment((int) alignment);
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public void setLeader(byte leader) {
        setLeader((int) leader);
    }

    public int getClear() {
        return clear;
    }

    public void setClear(int clear) {
        this.clear = clear;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** Obfuscated names: a(int) sets the position, c(int) the leader, a() clears the stop. */
    public void a(int position) {
        setPosition(position);
    }

    public void c(int leader) {
        setLeader(leader);
    }

    public void a() {
        setClear(1);
    }

    public Tab copy() {
        try {
            return (Tab) clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }

    /** A tab stop with its alignment, position (twips) and leader (0 none, 1 dots, ...). */
    public Tab(int alignment, int position, int leader) {
        this(alignment, position);
        this.leader = leader;
    }
}
