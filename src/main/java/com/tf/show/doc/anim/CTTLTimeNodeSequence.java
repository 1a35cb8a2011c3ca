/*
 * A sequence time node, named "seq" by default, whose setters write attributes and condition-list
 * children into the DocElement store; null passed to an object setter removes that attribute or
 * child.
 */
package com.tf.show.doc.anim;

/**
 * A time node whose children run one after another.
 */
public class CTTLTimeNodeSequence extends ShowTimeNode {

    public CTTLTimeNodeSequence() {
        this("seq");
    }

    public CTTLTimeNodeSequence(String name) {
        super(name);
    }

    public void setConcurrent(boolean value) {
        // The boolean is boxed, so this attribute is always stored as a Boolean and can't be
        // removed through this setter.
        setAttributeValue("concurrent", value);
    }
    public void setNextAction(STTLNextActionType value) {
        setAttributeValue("nextAc", value);
    }
    public void setPreviousAction(STTLPreviousActionType value) {
        setAttributeValue("prevAc", value);
    }
    public void setPreviousConditionList(CTTLTimeConditionList value) {
        setChildNode("prevCondLst", value);
    }
    public void setNextConditionList(CTTLTimeConditionList value) {
        setChildNode("nextCondLst", value);
    }
}
