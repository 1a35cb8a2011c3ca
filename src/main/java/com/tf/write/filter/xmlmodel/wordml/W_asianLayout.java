/*
 * Holds the two optional flags of a run's East Asian layout and writes them as one w:asianLayout
 * element. A flag is written only once its setter has run.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/** East Asian layout of a run (w:asianLayout): two lines in one, horizontal in vertical text. */
public class W_asianLayout implements Renderable, Cloneable {
    private Integer combine;
    private Integer vert;

    public void setCombine(int value) {
        combine = value;
    }

    public void setVert(int value) {
        vert = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:asianLayout");
        // Any nonzero value means on, so setCombine(2) writes "on" just as setCombine(1) does, and
        // 0 writes "off".
        if (combine != null) xml.attribute("w:combine", combine != 0 ? "on" : "off");
        if (vert != null) xml.attribute("w:vert", vert != 0 ? "on" : "off");
        xml.endElement();
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
