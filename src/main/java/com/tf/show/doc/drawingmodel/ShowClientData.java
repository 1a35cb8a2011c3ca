package com.tf.show.doc.drawingmodel;

import com.tf.drawing.IClientData;

/**
 * What a shape of a presentation carries besides its formats: its placeholder property, the
 * hyperlink actions on a click (start value) and on the mouse over (end value), and the links
 * and flags read from the binary format.
 */
public class ShowClientData implements IClientData {

    private PlaceholderProperty placeholderProperty;

    private Integer startValue;

    private Integer endValue;

    private boolean hasAction;

    private Integer linkId;

    private Integer linkIndex;

    private Object hyperlinkAction;

    private Object actionInfo;

    private int flags;

    public ShowClientData() {
    }

    public ShowClientData(PlaceholderProperty placeholderProperty) {
        this.placeholderProperty = placeholderProperty;
    }

    public PlaceholderProperty getPlaceholderProperty() {
        return placeholderProperty;
    }

    public void setPlaceholderProperty(PlaceholderProperty placeholderProperty) {
        this.placeholderProperty = placeholderProperty;
    }

    /** The id of the action on a click. */
    public Integer getStartValue() {
        return startValue;
    }

    public void setStartValue(Integer startValue) {
        this.startValue = startValue;
    }

    /** The id of the action on the mouse over. */
    public Integer getEndValue() {
        return endValue;
    }

    public void setEndValue(Integer endValue) {
        this.endValue = endValue;
    }

    /** The id of the hyperlink action on a click; null or -1 when there is none. */
    public Integer getHyperlinkId() {
        return startValue;
    }

    public boolean hasAction() {
        return hasAction;
    }

    public void setHasAction(boolean hasAction) {
        this.hasAction = hasAction;
    }

    public Integer getLinkId() {
        return linkId;
    }

    public void setLinkId(Integer linkId) {
        this.linkId = linkId;
    }

    public Integer getLinkIndex() {
        return linkIndex;
    }

    public void setLinkIndex(Integer linkIndex) {
        this.linkIndex = linkIndex;
    }

    public Object getHyperlinkAction() {
        return hyperlinkAction;
    }

    public void setHyperlinkAction(Object hyperlinkAction) {
        this.hyperlinkAction = hyperlinkAction;
    }

    public Object getActionInfo() {
        return actionInfo;
    }

    public void setActionInfo(Object actionInfo) {
        this.actionInfo = actionInfo;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    @Override
    public Object clone() {
        try {
            ShowClientData copy = (ShowClientData) super.clone();
            if (placeholderProperty != null) {
                copy.placeholderProperty = (PlaceholderProperty) placeholderProperty.clone();
            }
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }

    private com.tf.show.doc.binaryrecord.ExObjRefAtom objRef;

    /** The external object (embedded object, movie, sound) the shape shows. */
    public com.tf.show.doc.binaryrecord.ExObjRefAtom getObjRef() {
        return objRef;
    }

    public void setObjRef(com.tf.show.doc.binaryrecord.ExObjRefAtom objRef) {
        this.objRef = objRef;
    }
}
