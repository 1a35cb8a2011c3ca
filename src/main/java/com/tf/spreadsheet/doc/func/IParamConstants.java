package com.tf.spreadsheet.doc.func;

/**
 * The parameter classes of the functions.
 */
public interface IParamConstants {
    int PARAM_VALUE = 1;
    int PARAM_ARRAY = 2;
    int PARAM_REFERENCE = 3;
}
