package com.tf.spreadsheet.doc.formula;

/**
 * A formula error value. getValue gives the error code: 0 #NULL!, 1 #DIV/0!, 2 #VALUE!, 3 #REF!,
 * 4 #NAME?, 5 #NUM!, 6 #N/A.
 */
public interface IErr {
    byte getValue();
}
