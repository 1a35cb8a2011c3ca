/*
 * Holds a section's line numbering settings, as the counting step, starting number, distance from
 * the text and restart mode. Each is optional until its setter runs, and only the set ones are
 * written as w:lnNumType attributes. The restart mode is an index that is turned into its WordML
 * name at write time.
 */
package com.tf.write.filter.xmlmodel.wordml;

import app.convert2.Renderable;
import app.text.format.NumberFormats;
import tfm.xml.XmlWriter;

/** The w:lnNumType element of a section: only the values that were set are written. */
public class W_lnNumType implements Renderable, Cloneable {
    private Integer countBy;
    private Integer start;
    private Integer distance;
    private Integer restart;

    public Integer getCountBy() {
        return countBy;
    }

    public void setCountBy(int value) {
        this.countBy = value;
    }

    public Integer getStart() {
        return start;
    }

    public void setStart(int value) {
        this.start = value;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(int value) {
        this.distance = value;
    }

    public Integer getRestart() {
        return restart;
    }

    public void setRestart(int value) {
        this.restart = value;
    }

    @Override
    public void writeProps(WordDocumentWriter writer, XmlWriter xml) {
        xml.startElement("w:lnNumType");
        // Numbers are written as plain decimal text with no range check, so a zero or negative
        // value is written as given.
        if (countBy != null) xml.attribute("w:count-by", String.valueOf(countBy));
        if (start != null) xml.attribute("w:start", String.valueOf(start));
        if (distance != null) xml.attribute("w:distance", String.valueOf(distance));
        if (restart != null) {
            // 0 is new-page, 1 is new-section and 2 is continuous, and any index outside 0 to 2
            // writes "new-page".
            String[] names = new String[] {"new-page", "new-section", "continuous"};
            xml.attribute("w:restart", restart >= 0 && restart < names.length ? names[restart] : names[0]);
        }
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
