package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.SchemeColor;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Medium Style 2 in the text colour; the accent styles extend it with their colour.
 */
public class TableStyle_Medium2 extends DefaultTableStyle {

    public TableStyle_Medium2(StyleSource styleSource) {
        this(styleSource, SchemeColor.dk1);
    }

    protected TableStyle_Medium2(StyleSource styleSource, RearGestureHandler color) {
        super(styleSource, true);
        defineMediumStyle2(color);
    }
}
