package com.tf.show.doc.table.style;

/**
 * The border lines that a part of a table style gives.
 */
public enum BorderType {
    LeftBorder, RightBorder, TopBorder, BottomBorder, InsideHorizontalBorder, InsideVerticalBorder
}
