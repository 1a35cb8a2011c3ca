/*
 * Text-flow value for a table cell, held by the IntElement base and written as w:textFlow, with
 * its w:val looked up in TEXT_FLOW_NAMES by index.
 */
package com.tf.write.filter.xmlmodel.wordml;

import com.tf.write.constant.TextFlowConstants;
import com.tf.write.filter.Assertions;
import tfm.xml.XmlWriter;

public class W_textFlow extends IntElement implements TextFlowConstants, Cloneable {

    public W_textFlow() {
        super();
    }

    public W_textFlow(int value) {
        super(value);
    }

    @Override
    public void writeProps(WordDocumentWriter docWriter, XmlWriter xml) {
        Integer value = getValue();
        if (value == null) {
            return;
        }

        // Only codes 0 to 4 are written. A null value writes nothing, and any other code writes
        // nothing beyond the failed assertion.
        switch (value.intValue()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
            xml.startElement("w:textFlow");
            xml.attribute("w:val", TEXT_FLOW_NAMES[value.intValue()]);
            xml.endElement();
            break;
        default:
            if (Assertions.enabled) {
                Assertions.check(false, "invalid", true);
            }
            break;
        }
    }

    @Override
    public Object clone() {
        // A fresh instance receives the same code; an unset value stays unset in the copy.
        W_textFlow o = new W_textFlow();
        if (getValue() != null) {
            o.setValue(getValue().intValue());
        }
        return o;
    }

    /**
     * value가 같은 W_textFlow인지 비교를 한다.
     * 
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object o) {
        // Only another W_textFlow can compare equal; two unset values count as equal.
        if (o instanceof W_textFlow) {
            W_textFlow w = (W_textFlow) o;
            if ((w.getValue() == null && getValue() == null) || (w.getValue() != null && getValue() != null && w.getValue() == getValue())) {
                return true;
            }
        }
        return false;
        
    }
}
