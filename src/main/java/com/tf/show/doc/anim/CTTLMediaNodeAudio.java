/*
 * A sound node, "audio" by default, whose only content is its common media data in the
 * "cMediaNode" child.
 */
package com.tf.show.doc.anim;

/**
 * A sound time node.
 */
public class CTTLMediaNodeAudio extends DocElement {

    public CTTLMediaNodeAudio() {
        this("audio");
    }

    public CTTLMediaNodeAudio(String name) {
        super(name);
    }

    public void setMediaNodeData(CTTLCommonMediaNodeData value) {
        setChildNode("cMediaNode", value);
    }
}
