package com.tf.write.model.struct;

/** The default tab stops of a run: the interval, the leader and the alignment. */
public class TabStops {
    private final int interval;
    private final String leader;
    private final int alignment;

    public TabStops(int interval, String leader, int alignment) {
        this.interval = interval;
        this.leader = leader;
        this.alignment = alignment;
    }

    public int getInterval() {
        return interval;
    }

    public String getLeader() {
        return leader;
    }

    public int getAlignment() {
        return alignment;
    }
}
