package com.tf.cvchart.doc;

/**
 * A node of the chart document: a record or a block of records. Copies are made by clone.
 */
public abstract class Node implements Cloneable {

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
