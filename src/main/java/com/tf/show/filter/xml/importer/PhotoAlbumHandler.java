package com.tf.show.filter.xml.importer;

/**
 * The photoAlbum element: read by the DrawingML handlers or by the part reader where it matters; nothing of it is kept in the model.
 */
public class PhotoAlbumHandler extends LineParser {

    public PhotoAlbumHandler(ShapeImportHandler context) {
        super(context);
    }
}
