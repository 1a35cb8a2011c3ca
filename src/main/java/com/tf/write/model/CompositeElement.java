package com.tf.write.model;

import java.util.ArrayList;

/** A branch element: a section, paragraph, table, row or cell. It spans its children. */
public class CompositeElement extends ModelElement {
    private final ArrayList children = new ArrayList();

    public CompositeElement(TextModel model, ElementType type, ModelElement parent) {
        super(model, type, parent);
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public ModelElement getChild(int index) {
        return index >= 0 && index < children.size() ? (ModelElement) children.get(index) : null;
    }

    @Override
    public void addChild(ModelElement child) {
        child.setParentElement(this);
        children.add(child);
    }

    public void insertChild(int index, ModelElement child) {
        child.setParentElement(this);
        children.add(index, child);
    }

    public void removeChild(ModelElement child) {
        children.remove(child);
    }

    public void setProperties(int id) {
        setPropertiesIndex(id);
    }

    /** The first child's start; the stored start while the element has no children. */
    @Override
    public int getStartOffset() {
        return children.isEmpty() ? start : ((ModelElement) children.get(0)).getStartOffset();
    }

    /** The last child's end; the stored end while the element has no children. */
    @Override
    public int getEndOffset() {
        return children.isEmpty() ? end : ((ModelElement) children.get(children.size() - 1)).getEndOffset();
    }

    /** Sets where an empty element sits in the story. */
    public void setOffsets(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
