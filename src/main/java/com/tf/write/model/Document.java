package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;

/** The operations the find and replace actions need of a document. */
public interface Document {
    SelectionModel getSelectionModel();

    RunProperties getRunProperties();

    PropertiesPool getRunPropertiesPool();

    tfm.numbering.ListNumbering getUndoManager();

    /** Puts the text in place of the range, with the given run properties. */
    void replace(TextRange range, String text, int propertiesId) throws ModelException;
}
