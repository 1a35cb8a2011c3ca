package com.tf.show.doc.table.style.template;

import com.tf.show.doc.ShowSlide;
import com.tf.show.doc.StyleSource;

/**
 * A table style that a document defines under its own id; its text takes the current slide
 * master's text styles.
 */
public class TemporaryTableStyle extends DefaultTableStyle {

    private ShowSlide masterTextStyle;

    public TemporaryTableStyle(StyleSource styleSource) {
        super(styleSource);
    }

    public void setMasterTextStyle(ShowSlide master) {
        masterTextStyle = master;
    }

    public ShowSlide getMasterTextStyle() {
        return masterTextStyle;
    }
}
