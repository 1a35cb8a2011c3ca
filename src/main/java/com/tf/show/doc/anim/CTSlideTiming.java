package com.tf.show.doc.anim;

/**
 * The timing of a slide: its time node list and its build list.
 */
public class CTSlideTiming extends DocElement {

    public CTSlideTiming() {
        this("timing");
    }

    public CTSlideTiming(String name) {
        super(name);
    }

    public CTTimeNodeList getTimeNodeList() {
        return (CTTimeNodeList) getChildNode("tnLst");
    }
    public CTBuildList getBuildList() {
        return (CTBuildList) getChildNode("bldLst");
    }
}
