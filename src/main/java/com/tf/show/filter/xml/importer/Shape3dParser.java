package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The timing of a slide: its tree of time nodes is read by the timing handler and kept with the slide.
 */
public class Shape3dParser extends LineParser {

    public Shape3dParser(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        com.tf.show.doc.anim.CTSlideTiming timing = new com.tf.show.doc.anim.CTSlideTiming("timing");
        context.getSpTgtHandler().begin(timing);
    }

    @Override
    public void end(String name) throws SAXException {
        com.tf.show.doc.anim.DocElement root = context.getSpTgtHandler().finish();
        com.tf.show.doc.SlideBase container = context.getCurrentContainer();
        if (container != null && root instanceof com.tf.show.doc.anim.CTSlideTiming) {
            com.tf.show.doc.SlideTiming timing = new com.tf.show.doc.SlideTiming(container);
            timing.setTiming((com.tf.show.doc.anim.CTSlideTiming) root);
            container.setTiming(timing);
        }
    }
}
