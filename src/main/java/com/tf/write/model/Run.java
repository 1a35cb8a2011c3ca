package com.tf.write.model;

import com.tf.write.model.properties.RunProperties;

/** A leaf element: a stretch of a story's text with one set of run properties. */
public class Run extends ModelElement implements RunElement {
    private ModelElement wrapped;

    public Run(TextModel model, ElementType type, ModelElement parent) {
        super(model, type, parent);
    }

    @Override
    public boolean isLeaf() {
        return true;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setStartOffset(int start) {
        this.start = start;
    }

    public void setEndOffset(int end) {
        this.end = end;
    }

    public int getStartPosition() {
        return start;
    }

    public int getEndPosition() {
        return end;
    }

    /** Offsets are plain numbers here, so there is nothing to update. */
    public void updatePosition() {
    }

    /** Called once the story is read. */
    public void finish() {
    }

    public void setPropertyId(int id) {
        setPropertiesIndex(id);
    }

    @Override
    public ModelElement getParagraph() {
        return getParent(DocumentConstants.PARAGRAPH);
    }

    /** The pool the run's properties are in. */
    public PropertiesPool getFlags() {
        return getPropertiesPool();
    }

    public PropertiesPool getObjectTable() {
        return getPropertiesPool();
    }

    /** The run's properties id. */
    @Override
    public int getIndex() {
        return propertiesId;
    }

    public RunProperties getRunProperties() {
        return getPropertiesPool().getRunProperties(propertiesId);
    }

    public void setWrapped(ModelElement wrapped) {
        this.wrapped = wrapped;
    }

    public ModelElement getWrapped() {
        return wrapped;
    }

    /** Puts the run in the given paragraph. */
    public void setParagraph(ModelElement paragraph) {
        setParentElement(paragraph);
    }
}
