package com.tf.xcom.filleffect;

/**
 * A pattern fill. The images of the patterns (pattern2.bmp to pattern18.bmp, the spreadsheet
 * fill patterns) are resources of the class path under /com/tf/xcom/control/images.
 */
public class PatternFillEffect {
}
