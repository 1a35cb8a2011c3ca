package com.tf.show.filter.xml.importer;

/**
 * The modifyVerifier element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class ModifyVerifierHandler extends LineParser {

    public ModifyVerifierHandler(ShapeImportHandler context) {
        super(context);
    }
}
