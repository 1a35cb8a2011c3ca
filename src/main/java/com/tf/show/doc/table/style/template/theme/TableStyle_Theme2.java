package com.tf.show.doc.table.style.template.theme;

import com.tf.drawing.RearGestureHandler;
import com.tf.drawing.SchemeColor;
import com.tf.show.doc.StyleSource;
import com.tf.show.doc.table.style.template.DefaultTableStyle;

/**
 * Themed Style 2 in the text colour; the accent styles extend it with their colour.
 */
public class TableStyle_Theme2 extends DefaultTableStyle {

    public TableStyle_Theme2(StyleSource styleSource) {
        this(styleSource, SchemeColor.dk1);
    }

    protected TableStyle_Theme2(StyleSource styleSource, RearGestureHandler color) {
        super(styleSource, true);
        defineThemedStyle2(color);
    }
}
