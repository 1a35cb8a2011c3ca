/*
 * A movie node, "video" by default, whose only content is its common media data in the
 * "cMediaNode" child.
 */
package com.tf.show.doc.anim;

/**
 * A movie time node.
 */
public class CTTLMediaNodeVideo extends DocElement {

    public CTTLMediaNodeVideo() {
        this("video");
    }

    public CTTLMediaNodeVideo(String name) {
        super(name);
    }

    public void setMediaNodeData(CTTLCommonMediaNodeData value) {
        setChildNode("cMediaNode", value);
    }
}
