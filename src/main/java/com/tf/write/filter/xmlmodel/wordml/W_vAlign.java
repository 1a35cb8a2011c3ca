/*
 * Holds a single vertical-alignment code and writes it as w:vAlign, mapping codes 0 to 3 onto top,
 * center, bottom and both.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.VerticalAlignConstants;
import com.tf.write.filter.Assertions;
import app.convert2.Renderable;
import tfm.xml.XmlWriter;

/**
 * Vertical alignment value, written as w:vAlign.
 * 
 */
public class W_vAlign implements VerticalAlignConstants, Cloneable, Renderable {
    /**
     * Null until setValue is called; writeProps writes nothing while it is null.
     */
    private Integer value;

    public Integer getValue() {
        return value;
    }

    public void setValue(int val) {
        if (Assertions.enabled) {
            // Assertions accept only codes 0 to 3, but the value is stored either way.
            Assertions.check((val == 0) || (val == 1) || (val == 3) || (val == 2), "invalid val(" + val + ")", true);
        }

        value = val;
    }

    @Override
    public void writeProps(WordDocumentWriter docWriter, XmlWriter xml) {
        if (getValue() == null)
            return;

        // Unlike W_tcPr.writeVAlign, code 0 is written out explicitly as top.
        switch (getValue().intValue()) {
        case 0:
            xml.startElement("w:vAlign");
            xml.attribute("w:val", "top");
            xml.endElement();
            break;
        case 1:
            xml.startElement("w:vAlign");
            xml.attribute("w:val", "center");
            xml.endElement();
            break;
        case 2:
            xml.startElement("w:vAlign");
            xml.attribute("w:val", "bottom");
            xml.endElement();
            break;
        case 3:
            xml.startElement("w:vAlign");
            xml.attribute("w:val", "both");
            xml.endElement();
            break;
        default:
            if (Assertions.enabled)
                Assertions.check(false, "invalid", true);
            break;
        }
    }

    @Override
    public Object clone() {
        // The copy gets the same code through setValue; an unset value stays unset.
        W_vAlign o = new W_vAlign();
        if (getValue() != null)
            o.setValue(getValue().intValue());
        return o;
    }
}
