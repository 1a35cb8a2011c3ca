package com.tf.write.constant;

/** Value names of the parts a table style formats; the index is the override slot. */
public interface StyleConstants {

    String[] OVERRIDE_TYPES = {"wholeTable", "firstRow", "lastRow", "firstCol", "lastCol", "band1Vert", "band2Vert", "band1Horz", "band2Horz", "neCell", "nwCell", "seCell", "swCell"};

}
