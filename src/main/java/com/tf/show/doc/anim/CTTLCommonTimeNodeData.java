/*
 * Holds the shared data of a time node, "cTn" by default. Scalar settings are attributes read back
 * through typed helpers: ints through intValue, enums through enumValue, percentages through
 * percentage, and times by parsing the attribute's text into an AnimTime. Children hold the child
 * and sub time node lists, the start and end condition lists and the iteration data. Setters store
 * values as given, with no checks.
 */
package com.tf.show.doc.anim;

/**
 * The data every time node has: id, preset, duration, fill, speed and conditions.
 */
public class CTTLCommonTimeNodeData extends DocElement {

    public CTTLCommonTimeNodeData() {
        this("cTn");
    }

    public CTTLCommonTimeNodeData(String name) {
        super(name);
    }

    public STTLTimeNodePresetClassType getPresetClass() {
        return (STTLTimeNodePresetClassType) enumValue("presetClass", STTLTimeNodePresetClassType.class);
    }
    public int getPresetID() {
        return intValue("presetID", 0);
    }

    public int getPresetSubtype() {
        return intValue("presetSubtype", 0);
    }

    /**
     * Passes -1 as the fallback argument, where the preset getters pass 0.
     */
    public int getID() {
        return intValue("id", -1);
    }

    /**
     * Converts the stored value through its text, so a String, a number or an AnimTime all work:
     * "indefinite" gives an indefinite time and "500" gives 500. Returns null when the attribute
     * is unset.
     */
    public AnimTime getDuration() {
        Object v = getAttributeValue("dur");
        return v != null ? AnimTime.valueOf(v.toString()) : null;
    }

    public AnimTime getRepeatCount() {
        Object v = getAttributeValue("repeatCount");
        return v != null ? AnimTime.valueOf(v.toString()) : null;
    }

    /**
     * Returned as an AnimPercentage, where 100000 is 100%.
     */
    public AnimPercentage getSpeed() {
        return percentage("spd");
    }

    public AnimPercentage getAcceleration() {
        return percentage("accel");
    }

    public AnimPercentage getDeceleration() {
        return percentage("decel");
    }

    /**
     * Returns a boxed Boolean, so an absent attribute reads as null and not as false.
     */
    public Boolean getAutoReverse() {
        Object v = getAttributeValue("autoRev");
        return v == null ? null : Boolean.valueOf(booleanOf(v));
    }

    public STTLTimeNodeFillType getFill() {
        return (STTLTimeNodeFillType) enumValue("fill", STTLTimeNodeFillType.class);
    }
    public STTLTimeNodeType getNodeType() {
        return (STTLTimeNodeType) enumValue("nodeType", STTLTimeNodeType.class);
    }
    public String getTimeFilter() {
        Object v = getAttributeValue("tmFilter");
        return v != null ? v.toString() : null;
    }

    /**
     * Takes any object; getDuration later reads it back through toString, so an AnimTime, a number
     * or text all come back the same way.
     */
    public void setDuration(Object value) {
        setAttributeValue("dur", value);
    }
    public void setFill(STTLTimeNodeFillType value) {
        setAttributeValue("fill", value);
    }
    public void setAfterEffect(boolean value) {
        setAttributeValue("afterEffect", value);
    }
    public void setRestart(STTLTimeNodeRestartType value) {
        setAttributeValue("restart", value);
    }
    public void setMasterRelation(STTLTimeNodeMasterRelation value) {
        setAttributeValue("masterRel", value);
    }
    public void setNodeType(STTLTimeNodeType value) {
        setAttributeValue("nodeType", value);
    }
    public void setPresetClass(STTLTimeNodePresetClassType value) {
        setAttributeValue("presetClass", value);
    }
    public void setPresetID(int value) {
        setAttributeValue("presetID", value);
    }
    public void setPresetSubtype(int value) {
        setAttributeValue("presetSubtype", value);
    }
    public void setID(int value) {
        setAttributeValue("id", value);
    }
    public void setGroupID(long value) {
        setAttributeValue("grpId", value);
    }
    /**
     * As with setDuration, any value whose text AnimTime can parse, such as "indefinite" or 3, is
     * read back by getRepeatCount.
     */
    public void setRepeatCount(Object value) {
        setAttributeValue("repeatCount", value);
    }
    public CTTimeNodeList getChildTimeNodeList() {
        return (CTTimeNodeList) getChildNode("childTnLst");
    }
    public void setChildTimeNodeList(CTTimeNodeList value) {
        setChildNode("childTnLst", value);
    }
    public void setSubTimeNodeList(CTTimeNodeList value) {
        setChildNode("subTnLst", value);
    }
    public void setStartConditionList(CTTLTimeConditionList value) {
        setChildNode("stCondLst", value);
    }
    public void setEndConditionList(CTTLTimeConditionList value) {
        setChildNode("endCondLst", value);
    }
    public void setIterate(CTTLIterateData value) {
        setChildNode("iterate", value);
    }
}
