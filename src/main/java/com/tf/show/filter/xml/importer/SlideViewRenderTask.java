package com.tf.show.filter.xml.importer;

/**
 * The id element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class SlideViewRenderTask extends LineParser {

    public SlideViewRenderTask(ShapeImportHandler context) {
        super(context);
    }
}
