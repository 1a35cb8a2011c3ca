package com.tf.write.model;

import com.tf.write.model.TextRange;

/**
 * What the view shows of a story besides its text: the range with the focus (where the caret
 * markers go), a highlighted range, and the ranges whose tab leaders are drawn.
 */
public interface ModelStory {
    TextRange getFocusedRange();

    TextRange getHighlightRange();

    TextRange[] getTabRanges();

    /** The marker at the start of the focused range: 0 none, 1 a bar, 2 a bracket. */
    int getStartMarkerStyle();

    int getEndMarkerStyle();

    boolean isTabRangeVisible();
}
