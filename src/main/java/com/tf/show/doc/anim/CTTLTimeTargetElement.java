/*
 * Wraps the "tgtEl" element: each getter returns the first child of its name, or null when there
 * is none, and each setter replaces that child in place or appends it, with null removing it.
 */
package com.tf.show.doc.anim;

/**
 * The target of a behaviour: the slide, a sound, a shape or ink.
 */
public class CTTLTimeTargetElement extends DocElement {

    public CTTLTimeTargetElement() {
        this("tgtEl");
    }

    public CTTLTimeTargetElement(String name) {
        super(name);
    }

    public CTTLShapeTargetElement getShapeTarget() {
        // The cast assumes that any "spTgt" child was stored as a CTTLShapeTargetElement.
        return (CTTLShapeTargetElement) getChildNode("spTgt");
    }
    public DocElement getSlideTarget() {
        return getChildNode("sldTgt");
    }
    public CTEmbeddedWAVAudioFile getSoundTarget() {
        return (CTEmbeddedWAVAudioFile) getChildNode("sndTgt");
    }
    public DocElement getInkTarget() {
        return getChildNode("inkTgt");
    }
    public void setShapeTarget(CTTLShapeTargetElement value) {
        setChildNode("spTgt", value);
    }
    public void setSlideTarget(DocElement value) {
        setChildNode("sldTgt", value);
    }
    public void setSoundTarget(CTEmbeddedWAVAudioFile value) {
        setChildNode("sndTgt", value);
    }
}
