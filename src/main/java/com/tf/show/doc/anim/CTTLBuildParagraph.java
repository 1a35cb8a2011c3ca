/*
 * Sets the attributes of a paragraph build: the background animation flags, the build level and
 * type, and the group and shape ids it applies to.
 */
package com.tf.show.doc.anim;

/**
 * How the text of a shape is built.
 */
public class CTTLBuildParagraph extends DocElement {

    public CTTLBuildParagraph() {
        this("bldP");
    }

    public CTTLBuildParagraph(String name) {
        super(name);
    }

    public void setAnimateBackground(boolean value) {
        setAttributeValue("animBg", value);
    }
    public void setAutoUpdateAnimationBackground(boolean value) {
        setAttributeValue("autoUpdateAnimBg", value);
    }
    /**
     * Takes a boxed Long, so null can be passed, while the ids below take primitive longs.
     */
    public void setBuildLevel(Long value) {
        setAttributeValue("bldLvl", value);
    }
    public void setBuildTypes(STTLParaBuildType value) {
        setAttributeValue("build", value);
    }
    public void setGroupID(long value) {
        setAttributeValue("grpId", value);
    }
    public void setShapeID(long value) {
        setAttributeValue("spid", value);
    }
}
