package com.tf.show.filter.xml.importer;

import java.net.URI;

/**
 * A part waiting to be parsed: its name as the relationship gives it, and the part whose
 * relationships resolve that name.
 */
class PartEntry {

    final String partName;

    final URI sourceUri;

    PartEntry(ShapeImportHandler context, String partName, URI sourceUri) {
        this.partName = partName;
        this.sourceUri = sourceUri;
    }
}
