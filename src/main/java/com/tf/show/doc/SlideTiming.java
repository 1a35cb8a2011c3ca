package com.tf.show.doc;

import java.util.List;
import java.util.Map;

import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;

/**
 * The animations of a slide: its timing tree (the time nodes of its effects and the builds of
 * its shapes), as the XML format writes it.
 */
public class SlideTiming implements Cloneable {

    private CTSlideTiming timing;

    private SlideBase document;

    public SlideTiming() {
    }

    public SlideTiming(SlideBase document) {
        this.document = document;
    }

    public CTSlideTiming getTiming() {
        return timing;
    }

    public void setTiming(CTSlideTiming timing) {
        this.timing = timing;
    }

    public SlideBase getDocument() {
        return document;
    }

    public void setDocument(SlideBase document) {
        this.document = document;
    }

    /** The time node list; null when there is no timing. */
    public CTTimeNodeList getTimeNodeList() {
        return timing != null ? timing.getTimeNodeList() : null;
    }

    /** The root time node (the first of the list); null when there is none. */
    public DocElement getTimingRoot() {
        CTTimeNodeList list = getTimeNodeList();
        return list != null ? list.getChildNode(0) : null;
    }

    /** Gives the shape targets and builds the new ids of their shapes (old id to new id). */
    public void updateShapeIds(Map idMap) {
        if (timing != null) {
            remap(timing, idMap);
        }
    }

    private static void remap(DocElement element, Map idMap) {
        if (element.getName().equals("spTgt") || element.getName().equals("bldP")) {
            Object spid = element.getAttributeValue("spid");
            if (spid != null) {
                Object mapped = idMap.get(Long.valueOf(spid.toString().trim()));
                if (mapped != null) {
                    element.setAttributeValue("spid", Integer.valueOf(((Number) mapped).intValue()));
                }
            }
        }
        List children = element.getChildNodes();
        for (int i = 0; i < children.size(); i++) {
            remap((DocElement) children.get(i), idMap);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SlideTiming copy = new SlideTiming(document);
        copy.timing = timing != null ? (CTSlideTiming) timing.clone() : null;
        return copy;
    }
}
