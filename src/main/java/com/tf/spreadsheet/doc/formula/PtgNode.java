package com.tf.spreadsheet.doc.formula;

import java.util.ArrayList;

/**
 * A node of a formula tree: a token with its operands as children. Attribute nodes (spaces) may
 * sit among the children of the token they belong to.
 */
public abstract class PtgNode implements PtgTokens {
    protected byte id;
    private PtgNode parent;
    private final ArrayList<PtgNode> children = new ArrayList<>(2);

    protected PtgNode(byte id) {
        this.id = id;
    }

    public byte getId() {
        return id;
    }

    public PtgNode getParent() {
        return parent;
    }

    public int getChildCount() {
        return children.size();
    }

    public PtgNode getChild(int i) {
        return children.get(i);
    }

    public void addChild(PtgNode child) {
        children.add(child);
        child.parent = this;
    }

    public void addChild(int index, PtgNode child) {
        children.add(index, child);
        child.parent = this;
    }

    public void removeChild(PtgNode child) {
        if (children.remove(child)) {
            child.parent = null;
        }
    }

    public int indexOfChild(PtgNode child) {
        return children.indexOf(child);
    }

    /** The size of the BIFF token, as PtgNodeUtil.getPtgSize gives it. */
    public int size() {
        short s = PtgNodeUtil.getPtgSize(PtgManager.getBaseId(id));
        return s < 0 ? 0 : s;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + id + ")";
    }
}
