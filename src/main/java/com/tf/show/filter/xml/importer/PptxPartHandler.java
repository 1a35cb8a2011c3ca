package com.tf.show.filter.xml.importer;

import java.io.InputStream;
import java.net.URI;

/**
 * Reads the parts of a presentation: the presentation part, its masters and layouts, and slides
 * on demand.
 */
public interface PptxPartHandler {

    /** The reader of the presentation part, which knows the masters, layouts and slides. */
    PptxPartHandler getPresentationParser();

    /** Parses the masters the presentation names. */
    void parseMasters();

    /** Parses the layouts the masters name. */
    void parseLayouts();

    /** The relationship id of the slide of the index; null for an index that is no slide's. */
    String getSlideRelationId(int slideIndex);

    /** Parses one part (a slide, layout, master or theme) from its stream. */
    void parseSlidePart(InputStream in, URI partName);

    /** Whether an element of the name is open. */
    boolean isInElement(String tag);
}
