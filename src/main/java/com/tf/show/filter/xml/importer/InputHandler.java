package com.tf.show.filter.xml.importer;

/**
 * The defaultTextStyle element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class InputHandler extends LineParser {

    public InputHandler(ShapeImportHandler context) {
        super(context);
    }
}
