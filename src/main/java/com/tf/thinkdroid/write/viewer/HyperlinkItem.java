package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;

/** A piece of the result of a hyperlink field. */
public class HyperlinkItem extends DecoratedItem {
    HyperlinkItem(Run run) {
        super(run);
    }
}
