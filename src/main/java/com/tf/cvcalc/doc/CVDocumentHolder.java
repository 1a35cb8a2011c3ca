package com.tf.cvcalc.doc;

/**
 * A class that has a reference of Document.
 */
public class CVDocumentHolder {
    /**
     * Document.
     */
    protected CVCalcSheet document;

    /**
     * Constructor.
     * 
     * @param document the target document.
     */
    public CVDocumentHolder(CVCalcSheet document) {
        // The sheet is kept for subclasses to reach.
        this.document = document;
    }
}
