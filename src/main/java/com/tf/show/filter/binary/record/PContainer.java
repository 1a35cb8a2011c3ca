package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;

public class PContainer extends MContainer {

    public PContainer() {
        this(new MHeader(0, 0, 0L));
    }

    public PContainer(MHeader header) {
        super(header);
    }

    private int loadId;

    /** The id of the slide the container was read for (its persist atom's slide id). */
    public int getLoadId() {
        return loadId;
    }

    public void setLoadId(int loadId) {
        this.loadId = loadId;
    }
}
