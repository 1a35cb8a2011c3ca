package com.tf.thinkdroid.calc;

/**
 * Makes the importer of the document that a viewer shows.
 */
public interface ImportFilterFactory {
    ImportFilter createImportFilter(CalcViewerActivity activity);
}
