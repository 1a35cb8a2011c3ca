package com.tf.cvchart.doc;

/**
 * A block of chart records that belongs to a chart document.
 */
public abstract class NodeDoc extends Node {

    public ChartDoc chartDoc;

    protected NodeDoc(ChartDoc chartDoc) {
        this.chartDoc = chartDoc;
    }

    /**
     * A copy of this block for the given document.
     */
    public NodeDoc copy(ChartDoc target) {
        NodeDoc copy = (NodeDoc) clone();
        copy.chartDoc = target;
        return copy;
    }

    /** Clones a node that may be null. */
    protected static Node copyOf(Node node) {
        return node == null ? null : (Node) node.clone();
    }
}
