package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** The border around a run's text (w:bdr). */
public class W_bdr extends BorderSide implements Renderable, Cloneable {
    public W_bdr() {
        super("bdr");
    }
}
