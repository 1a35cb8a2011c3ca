package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.TextModel;

/** A floating frame of a side story, laid out beside the text of the block it floats in. */
public class FloatItem extends BoxNode {

    public FloatItem(FlowBlock owner, TextModel story) {
        super(owner, story);
    }

    /** Lays the frame's story out from the offset in the given width. */
    public int layout(int startOffset, float x, float width, boolean updateMode) {
        setLayoutX(x);
        return breakLine(startOffset, width, Float.NaN, updateMode);
    }
}
