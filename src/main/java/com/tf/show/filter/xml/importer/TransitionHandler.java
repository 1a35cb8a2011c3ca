package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The transition of a slide: the element and its effect are read by the timing handler and kept with the slide.
 */
public class TransitionHandler extends LineParser {

    public TransitionHandler(ShapeImportHandler context) {
        super(context);
    }

    @Override
    public void start(String name, Attributes attrs) throws SAXException {
        com.tf.show.doc.anim.DocElement transition = new com.tf.show.doc.anim.DocElement("transition");
        ImageReceiver.copyAttributes(transition, attrs);
        context.getSpTgtHandler().begin(transition);
    }

    @Override
    public void end(String name) throws SAXException {
        com.tf.show.doc.anim.DocElement root = context.getSpTgtHandler().finish();
        com.tf.show.doc.SlideBase container = context.getCurrentContainer();
        if (container != null && root != null) {
            container.setTransition(new com.tf.show.doc.SlideTransition(root));
        }
    }
}
