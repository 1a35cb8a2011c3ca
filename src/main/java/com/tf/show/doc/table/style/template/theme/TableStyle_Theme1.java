package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.SchemeColor;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Themed Style 1 in the text colour; the accent styles extend it with their colour.
 */
public class TableStyle_Theme1 extends DefaultTableStyle {

    public TableStyle_Theme1(StyleSource styleSource) {
        this(styleSource, SchemeColor.dk1);
    }

    protected TableStyle_Theme1(StyleSource styleSource, RearGestureHandler color) {
        super(styleSource, true);
        defineThemedStyle1(color);
    }
}
