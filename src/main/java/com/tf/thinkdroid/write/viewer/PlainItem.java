package com.tf.thinkdroid.write.viewer;

import com.tf.write.model.Run;

/** A piece of a run on a line, drawn in the run's text style. */
public class PlainItem extends LineItem {
    private TextStyle textStyle;

    PlainItem(Run run) {
        super(run);
    }

    @Override
    void setHighlight(TextStyle style) {
        textStyle = style;
    }

    @Override
    TextStyle getBorder() {
        return textStyle != null ? textStyle : super.getBorder();
    }
}
